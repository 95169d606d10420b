/*
 * Checks that TerminalNo starts an unknown key at 0, keeps a separate number per key, writes them
 * to a file under user.home, and that a second JVM started on the same home reads the saved value
 * back.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** TerminalNo keeps its counters in ~/Terminal.yap (user.home points at a temp folder). */
public class TerminalNoTest {

    @Test(timeout = 60000)
    public void savedNumberSurvivesANewJvm() throws Exception {
        File home = Files.createTempDirectory("terminalno").toFile();
        // This must be set before TerminalNo is first used, so its file is created in the temp
        // folder and not in the real home.
        System.setProperty("user.home", home.getPath());
        assertEquals(0L, TerminalNo.get("C1"));
        TerminalNo.save("C1", 5);
        TerminalNo.save("C2", 7);
        assertEquals(5L, TerminalNo.get("C1"));
        assertEquals(7L, TerminalNo.get("C2"));
        assertTrue(new File(home, "Terminal.yap").length() > 0);

        // TerminalNo.main in a child JVM prints C1, saves it plus one and prints it again.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
                TerminalNo.class.getName()).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a full pipe cannot stall the child.
        // stderr is merged in, so any error text would break the exact "5\n6\n" match.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        assertEquals("5\n6\n", out);
    }
}
