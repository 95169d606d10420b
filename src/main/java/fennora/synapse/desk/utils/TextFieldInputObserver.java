/*
 * Calls an Observer's no-argument update on every insertion, removal or attribute change in a text
 * component's current document; the observer gets no event details.
 */
package fennora.synapse.desk.utils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextFieldInputObserver {

    public static void observe(JTextComponent txc, final Observer o) {
        txc.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent de) {
                o.update();
            }

            @Override
            public void removeUpdate(DocumentEvent de) {
                o.update();
            }

            @Override
            public void changedUpdate(DocumentEvent de) {
                o.update();
            }
        });
    }

    /**
     * A document later swapped in with setDocument is not watched.
     */
    public interface Observer {

        public void update();
    }
}
