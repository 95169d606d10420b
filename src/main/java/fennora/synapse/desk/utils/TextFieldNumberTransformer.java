/*
 * Reads a text field's or label's text as a double and returns 0 when it does not parse, e.g.
 * empty text or "1,5", so 0 also stands for bad input.
 */
package fennora.synapse.desk.utils;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextFieldNumberTransformer {

    public static double transform(JTextField field) {
        double retval = 0d;
        try {
            retval = Double.parseDouble(field.getText());
        } catch (Exception e) {
        }
        return retval;
    }

    public static double transform(JLabel field) {
        double retval = 0d;
        try {
            retval = Double.parseDouble(field.getText());
        } catch (Exception e) {
        }
        return retval;
    }
}
