/*
 * Switches a text field and its toggle button between an editable state (toggle selected, red
 * label, text selected and focused) and a sealed state (toggle cleared, black label, field
 * disabled and unfocusable). normalize and sealed force one state, while flop follows the toggle's
 * current selection.
 */
package fennora.synapse.desk.utils;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class Toggler {

    public static void normalize(JTextField input, JToggleButton tog, String normalTitle) {
        tog.setSelected(true);
        tog.setText(normalTitle);
        tog.setForeground(Color.RED);
        input.setEnabled(true);
        input.setEditable(true);
        input.setEnabled(true);
        input.setFocusable(true);

        input.setSelectionStart(0);
        input.setSelectionEnd(input.getText().length());
        input.requestFocusInWindow();
    }

    /**
     * The field's editable flag is left as it was; disabling it alone blocks input.
     */
    public static void sealed(JTextField input, JToggleButton tog, String sealedTitle) {
        tog.setSelected(false);
        tog.setText(sealedTitle);
        tog.setForeground(Color.BLACK);
        input.setEnabled(false);
        input.setEnabled(false);
        input.setFocusable(false);

    }

    /**
     * Call this after the toggle changes selection. The tooltip shows only while unsealed, and the
     * method returns true when the field was made editable.
     */
    public static boolean flop(JTextField input, JToggleButton tog, String sealedTitle, String unsealedTitle,  String tooltip) {
        boolean selected = tog.isSelected();

        if (selected) {
            
            tog.setText(unsealedTitle);
            tog.setForeground(Color.RED);
            tog.setToolTipText(tooltip);
            input.setEditable(true);
            input.setEnabled(true);
            input.setFocusable(true);

            input.setSelectionStart(0);
            input.setSelectionEnd(input.getText().length());
            input.requestFocusInWindow();

        }
        else {
            
            tog.setText(sealedTitle);
            tog.setForeground(Color.BLACK);
            tog.setToolTipText(null);
            input.setEditable(false);
            input.setEnabled(false);
            input.setFocusable(false);

        }
        return selected;
    }

}
