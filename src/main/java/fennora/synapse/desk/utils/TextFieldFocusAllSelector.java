/*
 * Makes a text component select all its text whenever it gains focus, so typing replaces the whole
 * content.
 */
package fennora.synapse.desk.utils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public class TextFieldFocusAllSelector {

    public static void set(final JTextComponent comp) {
        comp.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent fe) {
                comp.selectAll();
            }
        });
    }
}
