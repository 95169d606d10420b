/*
 * Swing input verifier that holds focus on a text component until its text is empty or accepted by
 * Round2.withZeroBack. On rejection it notifies the callback and selects all the text so new
 * typing replaces it.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public final class DoubleOnlyInputVerifier extends InputVerifier implements DoubleOnlyInputVerfierCallback {

    private DoubleOnlyInputVerfierCallback callback;

    private Component parentComponent;
    

    @Override
    public void notADouble() {
        JOptionPane.showMessageDialog(parentComponent, "Please Enter Numbers Only ", "Info", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The verifier acts as its own callback, showing an info dialog over parentComponent.
     */
    public DoubleOnlyInputVerifier(Component parentComponent) {
        this.callback = this;
        this.parentComponent = parentComponent;
    }

    /**
     * parentComponent stays null with this constructor.
     */
    public DoubleOnlyInputVerifier(DoubleOnlyInputVerfierCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean verify(final JComponent input) {
        if ((input instanceof JTextComponent)) {
            final JTextComponent textComponent = (JTextComponent) input;
            final String inputVal = textComponent.getText();
            if (inputVal.equals("")) {
                return true;
            }
            if (!isNumber(inputVal)) {
                if (callback != null) {
                    callback.notADouble();
                }
                textComponent.selectAll();
                return false;
            }
        } else {
            // Components that are not text components throw IllegalArgumentException.
            throw new IllegalArgumentException("component is not an instanceof JTextComponent");
        }
        return true;
    }

    /**
     * Any exception from Round2.withZeroBack counts as not a number; its result is otherwise
     * ignored.
     */
    private boolean isNumber(final String inputVal) {
        try {
            Round2.withZeroBack(inputVal);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
