/*
 * Checks ForAWhileDialog and CenterViewDialog. ForAWhileDialog is a modal busy dialog with an
 * indeterminate bar: start shows it without blocking the caller and stop disposes it.
 * CenterViewDialog centres itself on the screen. Because the busy dialog appears asynchronously,
 * showing polls the owner's windows and drains the event queue between looks.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class ForAWhileDialogTest {

    /**
     * Polls up to 100 times at 50 ms, about five seconds, flushing pending events before each
     * look. Returns null if no CenterViewDialog owned by the frame ever shows.
     */
    private CenterViewDialog showing(JFrame owner) throws Exception {
        for (int i = 0; i < 100; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            for (Window w : owner.getOwnedWindows()) {
                if (w instanceof CenterViewDialog && w.isShowing()) {
                    return (CenterViewDialog) w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test(timeout = 20000)
    public void startShowsTheDialogWithoutBlockingAndStopDisposesIt() throws Exception {
        JFrame frame = new JFrame();
        JButton button = new JButton();
        frame.add(button);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // start is called off the event thread with the button, and the dialog that appears is
        // owned by the button's frame.
        ForAWhileDialog.start(button, "Working");
        CenterViewDialog dialog = showing(frame);
        assertNotNull(dialog);
        assertEquals("Working", dialog.getTitle());
        assertTrue(dialog.isModal());
        JProgressBar bar = (JProgressBar) ((JPanel) dialog.getContentPane().getComponent(0)).getComponent(0);
        assertTrue(bar.isIndeterminate());
        try {
            // A second start while a dialog is showing throws IllegalArgumentException.
            ForAWhileDialog.start(frame, "Again");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        ForAWhileDialog.stop();
        // Flushing the queue lets stop's work run before the dialog is checked as disposed.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(dialog.isDisplayable());
        // started and stopped at once, the dialog never stays behind
        ForAWhileDialog.start(frame, "Quick");
        ForAWhileDialog.stop();
        // The sleep and the flush give a late show time to happen, so a dialog left behind would
        // be caught.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : frame.getOwnedWindows()) {
            assertFalse(w.isShowing());
        }
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void centerViewDialogIsCentredOnScreen() throws Exception {
        // The dialog is non-modal and has no owner, so locate centres it on the whole screen.
        CenterViewDialog d = new CenterViewDialog((JFrame) null, "t", false);
        d.getContentPane().setPreferredSize(new Dimension(200, 100));
        d.pack();
        Thread.sleep(300); // lets the new window's first placement by the X server arrive
        SwingUtilities.invokeAndWait(d::locate);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals((screen.width - d.getWidth()) / 2, d.getX());
        assertEquals((screen.height - d.getHeight()) / 2, d.getY());
    }
}
