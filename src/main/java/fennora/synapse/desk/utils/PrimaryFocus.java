/*
 * Requests focus for the first focusable direct child of the panel, in component order; nested
 * children are not searched.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;

import javax.swing.JPanel;

public class PrimaryFocus {

    public static void setPanel(JPanel panel) {
        Component comps[] = panel.getComponents();
        System.out.println(comps);
        for (Component comp : comps) {
            if (comp.isFocusable()) {
                comp.requestFocusInWindow();
                break;
            }
        }
    }

}
