/*
 * Replaces every child of a container with one given view, then calls updateUI to refresh it.
 */
package fennora.synapse.desk.utils;

import javax.swing.JComponent;

public class JPanelFlipper {

    private JPanelFlipper() {
    }

    public static void changeSurfaceView(JComponent surface, JComponent view) {
        surface.removeAll();
        surface.add(view);
        surface.updateUI();
    }
}
