/*
 * Exercises Application's Swing helpers on a real display. The tests launch the main frame with
 * its status bar, centre windows on the screen and on a parent, set cursors through a container
 * tree, switch the look and feel, and open a file through the desktop. The frame test polls until
 * the status-bar clock has text, because the clock is filled after launch; the timeout stops the
 * test if the text never comes.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;
import org.jdesktop.swingx.JXFrame;
import org.junit.Test;

public class ApplicationTest {

    @Test(timeout = 20000)
    public void mainFrameShowsWithItsStatusBarAndClock() throws Exception {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(300, 200));
        JXFrame frame = Application.launchMainFrame2(panel, "Main");
        // Waiting on an empty task drains the events queued by the launch, so the frame is showing
        // before the asserts run.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.isShowing());
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        assertSame(frame.getContentPane(), panel.getParent());
        Component[] slots = frame.getRootPaneExt().getStatusBar().getComponents();
        assertEquals(4, slots.length);
        JLabel clock = (JLabel) slots[0];
        // The clock label starts empty and is filled by a later update; the year check only proves
        // it shows the current date.
        while (clock.getText() == null || clock.getText().isEmpty()) {
            Thread.sleep(100);
        }
        assertTrue(clock.getText().contains(String.valueOf(java.time.Year.now().getValue())));
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    public void windowsAreCentred() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        JWindow parent = new JWindow(), child = new JWindow();
        parent.setBounds(100, 50, 400, 300);
        child.setSize(600, 100);
        Application.locateOnScreenCenter(child);
        // Screen centring: a 600-wide window on a 1920-wide screen lands at x = 660.
        assertEquals((screen.width - 600) / 2, child.getX());
        Application.locateOnParentCenter(parent, child);
        // The parent is at x 100 with width 400, so plain centring would give 100 + (400 - 600) /
        // 2 = 0, yet x stays at the parent's left edge; y is 50 + (300 - 100) / 2 = 150.
        assertEquals(100, child.getX());
        assertEquals(150, child.getY());
        Application.locateOnParentCenter2(parent, child);
        // The second variant gives the plain centred value, 0, with no clamping.
        assertEquals(0, child.getX());
        try {
            // A null parent throws NullPointerException.
            Application.locateOnParentCenter(null, child);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void cursorsLookAndFeelAndOpenFile() throws Exception {
        JPanel outer = new JPanel(), inner = new JPanel();
        JButton button = new JButton();
        inner.add(button);
        outer.add(inner);
        Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        // The cursor reaches every nested component, checked here two levels down.
        Application.setCursorContainer(outer, wait);
        assertSame(wait, button.getCursor());
        assertSame(wait, inner.getCursor());

        Application.setSystemLookAndFeel();
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        String synth = "<synth><style id='s'><font name='Dialog' size='13'/></style><bind style='s' type='region' key='.*'/></synth>";
        // A minimal Synth file that binds one font style to every region; the class argument is
        // the resource base that Synth resolves against.
        Application.setSynthLookAndFeel(new ByteArrayInputStream(synth.getBytes()), ApplicationTest.class);
        assertTrue(UIManager.getLookAndFeel() instanceof SynthLookAndFeel);
        try {
            // Truncated XML must surface as a RuntimeException.
            Application.setSynthLookAndFeel(new ByteArrayInputStream("<synth".getBytes()), ApplicationTest.class);
            fail();
        } catch (RuntimeException expected) {
        }
        // a missing file is refused by the desktop before anything is launched
        try {
            // Either the desktop is unsupported and the call returns quietly, or it throws with an
            // IllegalArgumentException cause for the missing file.
            Application.open_file("/nonexistent/none.txt");
            assertFalse(Desktop.isDesktopSupported());
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }
}
