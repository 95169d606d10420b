/*
 * Checks that Terminal.exec returns a command's output and throws on an unknown command, while
 * NativeExec.exec starts a command and returns without waiting or throwing.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** Terminal runs a command for its output; NativeExec starts one and does not wait. */
public class TerminalTest {

    @Test(timeout = 10000)
    public void runsCommands() throws Exception {
        // printf writes "a" and "b" on separate lines, so the expected "ab" shows that exec joins
        // the output lines without their line breaks.
        assertEquals("ab", Terminal.exec("printf", "a\\nb\\n"));
        // more on the error stream than the OS pipe buffer holds
        assertEquals("ok", Terminal.exec("sh", "-c", "seq 30000 >&2; echo ok"));
        try {
            Terminal.exec("no-such-command-here");
            fail();
        } catch (RuntimeException expected) {
        }
        File mark = new File(Files.createTempDirectory("exec").toFile(), "mark");
        // NativeExec returns at once, so the loop below polls until the started touch has made the
        // file. The test timeout ends the loop if the file never appears.
        NativeExec.exec("touch " + mark);
        NativeExec.exec("no-such-command-here");
        while (!mark.exists()) {
            Thread.sleep(50);
        }
    }
}
