/*
 * Validates Swing text components against a regular expression fixed at construction and reports
 * each check. verify matches the whole current text, stores the outcome in approved, then notifies
 * the optional ValidatorLinker and ErrorCallback; on a mismatch it also selects all of the text.
 * One Matcher is reset for every input, so isApproved reflects only the latest verify call.
 */
package fennora.synapse.desk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class RegexpInputVerifier extends InputVerifier {

    /**
     *
     * @param regex_pattern_constrait use as the regex pattern to verify.
     */
    public RegexpInputVerifier(String regex_pattern_constrait) {
        Pattern regexPattern = Pattern.compile(regex_pattern_constrait);
        // A pattern that is empty or only whitespace is rejected with IllegalArgumentException;
        // invalid syntax already fails in Pattern.compile.
        checkForContent(regexPattern.pattern());
        fMatcher = regexPattern.matcher("");
    }
   
    public RegexpInputVerifier setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public void setValidatorLinker(ValidatorLinker linker) {
        this.linker = linker;
    }

    private void checkForContent(String aText) {
        if (!textHasContent(aText)) {
            throw new IllegalArgumentException("Text has no visible content");
        }
    }

    public boolean textHasContent(String aText) {
        return (aText != null) && (aText.trim().length() > 0);
    }

    public boolean isApproved() {
        return approved;
    }

    @Override
    public boolean verify(JComponent aComponent) {
        // Only text components are accepted; any other component fails this cast with
        // ClassCastException.
        JTextComponent tc = (JTextComponent) aComponent;
        String inputVal = tc.getText();
        fMatcher.reset(inputVal);
        // matches requires the entire text to fit the pattern, so with [0-9]+ the input 12a fails.
        if (fMatcher.matches()) {
            approved = true;
            if (linker != null) {
                linker.check();
            }
            if (errorCallback != null) {
                errorCallback.notifyEntry(inputVal, true);
            }
            return true;
        } else {
            if (errorCallback != null) {
                errorCallback.notifyEntry(inputVal, false);
            }
        }
        tc.setSelectionStart(0);
        tc.setSelectionEnd(inputVal.length());
        approved = false;
        if (linker != null) {
            linker.check();
        }
        return false;
    }
    // PRIVATE //
    private Matcher fMatcher;
    private ErrorCallback errorCallback;
    private ValidatorLinker linker;
    private boolean approved;

    public interface ErrorCallback {

        public void notifyEntry(String value, boolean valid);
    }
}
