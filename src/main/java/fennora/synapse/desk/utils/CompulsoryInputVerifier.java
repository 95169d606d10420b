/*
 * An InputVerifier that rejects empty text components. On empty text it calls the callback, which
 * by default is the verifier itself and shows a message, and returns false, which Swing uses to
 * keep focus in the field.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public final class CompulsoryInputVerifier extends InputVerifier implements CompulsoryInputVerfierCallback {

    private CompulsoryInputVerfierCallback callback;
    private Component parentComponent;

    @Override
    public void empty() {
        JOptionPane.showMessageDialog(parentComponent, "Please Enter Something ", "Info",
                JOptionPane.INFORMATION_MESSAGE);
    }

    public CompulsoryInputVerifier(Component parentComponent) {
        callback = this;
        this.parentComponent = parentComponent;
    }

    /**
     * Here the given callback replaces the message, and parentComponent stays null. A null
     * callback makes empty input fail without any message.
     */
    public CompulsoryInputVerifier(CompulsoryInputVerfierCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean verify(JComponent input) {
        // A component that is not a text component makes verify throw rather than return false.
        if (!(input instanceof JTextComponent)) {
            throw new IllegalArgumentException("component is not an instanceof JTextComponent");
        }
        JTextComponent textComponent = (JTextComponent) input;
        String inputVal = textComponent.getText();
        if (!isValid(inputVal)) {
            if (callback != null) {
                callback.empty();
            }
            textComponent.setSelectionStart(0);
            textComponent.setSelectionEnd(inputVal.length());
            return false;
        } else {
            return true;
        }
    }

    private boolean isValid(String inputVal) {
        // Only the exact empty string fails. Input such as " " counts as filled.
        return !inputVal.equals("");
    }
}
