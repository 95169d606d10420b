/*
 * Dialog that sizes itself to its contents and centres itself on the screen when locate is called.
 */
package fennora.synapse.desk.utils;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class CenterViewDialog extends JDialog {

    public CenterViewDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    public CenterViewDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
    }

    public void locate() {
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size is clamped to the screen only for the position math, so an oversized dialog is
        // placed at 0 rather than off screen; with a screen 1366 wide, an 800-wide dialog gets x =
        // 283 and a 1600-wide one gets x = 0.
        Dimension frameSize = new Dimension((this.getWidth() > screenSize.width) ? screenSize.width : this.getWidth(), (this.getHeight() > screenSize.height) ? screenSize.height : this.getHeight());
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }
}
