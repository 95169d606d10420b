/*
 * Document that accepts an insert only when the whole resulting text fully matches the regular
 * expression through String.matches. A rejected insert is logged, passed to the listener if one is
 * set, and leaves the document unchanged. Removals are not checked, and prepareStr lets subclasses
 * change the inserted text after the check.
 */
package fennora.synapse.desk.utils;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RegexpDocument extends PlainDocument {

    String regularExpression;
    RegexpDocumentListener regExListener;

    public RegexpDocument(String regularExpression) {
        setRegularExpression(regularExpression);
    }

    @Override
    public void insertString(int offset, String insertedText, AttributeSet attrs) throws BadLocationException {
        if (insertedText == null) {
            return;
        }

        AbstractDocument.Content c = getContent();
        // Content always ends with an implicit newline, hence length() - 1. The candidate is the
        // text as it would read with the insert at offset.
        String text = c.getString(0, offset) + insertedText + c.getString(offset, c.length() - 1 - offset);
        // Example with "\\d{0,3}": typing "3" into "12" gives "123", which is kept. Typing "4"
        // next gives "1234", which is refused and passed to the listener.
        if (!text.matches(getRegularExpression())) {
            String message = text + " does not correspond to " + getRegularExpression();
            Lg.$.info(message);
            if (getRegexpDocumentListener() != null) {
                getRegexpDocumentListener().setCorruptedText(text);
            }
            return;
        }

        // prepareStr receives the current text without the trailing newline, and its result is
        // inserted without a second match check.
        super.insertString(offset, prepareStr(c.getString(0, c.length() - 1), insertedText), attrs);
    }

    protected String prepareStr(String currText, String newText) {
        return newText;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public final void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public RegexpDocumentListener getRegexpDocumentListener() {
        return regExListener;
    }

    public void setRegexpDocumentListener(RegexpDocumentListener regExListener) {
        this.regExListener = regExListener;
    }
}
