/*
 * Checks two expiry guards: Expirator run as a separate process, and the warning dialog shown by
 * SubscriptionCheck. The first test seeds the usage counter file in a temporary working directory
 * and reads the process's output. The second test calls checkSubscription on the event thread and
 * afterwards inspects the open dialogs.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Expirator and SubscriptionCheck stay in force. */
public class ExpiratorTest {

    @Test(timeout = 30000)
    public void expiratorExitsOnceTheCountReachesTheDays() throws Exception {
        // Expirator.main allows 20 checks, one a second, counted in ./exp.ser; 19 are used.
        File dir = Files.createTempDirectory("expirator").toFile();
        // ObjectSerPersister writes the counter into the directory that becomes the child's
        // working directory, so Expirator finds it at ./exp.ser.
        ObjectSerPersister count = new ObjectSerPersister(new File(dir, "exp.ser").getPath());
        count.openSerFile();
        count.persist(19L);
        // The child uses the same JVM and class path as the test. Its stdout and stderr go to one
        // file, so the assertions can print what it said.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Expirator.class.getName())
                .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out")).start();
        boolean exited = p.waitFor(10, TimeUnit.SECONDS);
        // destroyForcibly ends the process even when waitFor timed out.
        p.destroyForcibly();
        String out = new String(Files.readAllBytes(new File(dir, "out").toPath()));
        assertTrue(out, exited);
        // The output must show one check still under the limit and then one over it, with the
        // process exiting on its own.
        assertTrue(out, out.contains("expired: false usage: 1"));
        assertTrue(out, out.contains("expired: true usage: 0"));
    }

    @Test(timeout = 20000)
    public void subscriptionNagsDaysBeforeExpiry() throws Exception {
        final JFrame frame = new JFrame();
        long day = 24 * 3600 * 1000L;
        final Date soon = new Date(System.currentTimeMillis() + 5 * day);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // An expiry 60 days ahead raises nothing, but 5 days ahead does, so exactly one
                // dialog is expected.
                SubscriptionCheck.checkSubscription(frame, new Date(System.currentTimeMillis() + 60 * day));
                SubscriptionCheck.checkSubscription(frame, soon);
            }
        });
        // The warning is expected to appear after checkSubscription has returned, so the test
        // waits before looking for it.
        Thread.sleep(2500);
        final List<String> shown = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // The message is read from the JOptionPane inside the dialog, and the
                        // dialog is disposed so it does not outlive the test.
                        shown.add((String) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        w.dispose();
                    }
                }
            }
        });
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("You have only 5 days"));
        // The expiry date appears in the default locale's long date format.
        assertTrue(shown.get(0), shown.get(0).contains(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(soon)));
    }
}
