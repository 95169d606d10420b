/*
 * Runs a command as a child process and returns its standard output with line breaks dropped, e.g.
 * lines "a" and "b" give "ab"; stderr is discarded, stdin is closed at once, and any failure is
 * rethrown as a RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Terminal {
    public static String exec(String... cmd) {
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd);
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            p.getOutputStream().close();

            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String s = null;
            StringBuilder retval = new StringBuilder();
            while ((s = input.readLine()) != null) {
                retval.append(s);
            }
            input.close();
            // Output is read to the end before waiting, so the child cannot block on a full pipe;
            // the exit code is ignored.
            p.waitFor();
            return retval.toString();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
