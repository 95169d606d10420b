/*
 * Checks the view-swapping helpers on the event thread. Flipper replaces a dialog's content and
 * centres the dialog on its owner. JPanelFlipper replaces a panel's children. CloseDialog hides a
 * dialog together with the one it wraps.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.Dimension;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class FlipperTest {

    @Test
    public void panelsAreFlippedAndDialogsFitAndClose() throws Exception {
        JFrame owner = new JFrame();
        owner.setBounds(100, 50, 600, 400);
        JDialog dialog = new JDialog(owner), inner = new JDialog(dialog);
        dialog.getContentPane().add(new JLabel("old"));
        dialog.pack();
        Thread.sleep(300); // lets the new window's first placement by the X server arrive
        SwingUtilities.invokeAndWait(() -> {
            JPanel view = new JPanel();
            view.setPreferredSize(new Dimension(200, 100));
            // The old label is gone and the content pane takes the view's preferred 200 by 100.
            // With the owner at 100,50 and sized 600 by 400, the dialog sits in the middle of the
            // owner.
            Flipper.dlg_content_center(dialog, view);
            assertEquals(1, dialog.getContentPane().getComponentCount());
            assertSame(view, dialog.getContentPane().getComponent(0));
            assertEquals(new Dimension(200, 100), dialog.getContentPane().getSize());
            assertEquals(100 + (600 - dialog.getWidth()) / 2, dialog.getX());
            assertEquals(50 + (400 - dialog.getHeight()) / 2, dialog.getY());

            JPanel surface = new JPanel();
            surface.add(new JLabel("a"));
            surface.add(new JLabel("b"));
            JLabel label = new JLabel("c");
            JPanelFlipper.changeSurfaceView(surface, label);
            assertArrayEquals(new Object[]{label}, surface.getComponents());

            dialog.setVisible(true);
            inner.setVisible(true);
            // The outer CloseDialog wraps the inner one, so ok hides both dialog and inner. A
            // CloseDialog built on null does nothing and does not throw.
            new CloseDialog(new CloseDialog(inner), dialog).ok();
            assertFalse(dialog.isVisible());
            assertFalse(inner.isVisible());
            new CloseDialog(null).ok();
            owner.dispose();
        });
    }
}
