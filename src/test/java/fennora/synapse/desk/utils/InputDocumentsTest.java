/*
 * Checks the Swing Document filters in two ways: by typing into a JTextField backed by each
 * document, one character at a time on the event thread, and by calling insertString directly at
 * chosen offsets. The numeric documents drop characters that don't fit. LengthLimitDocument and
 * RegexpDocument refuse any insert that would break their limit or pattern and report it through
 * their callbacks. The callbacks write to one list, so its final contents also fix the order of
 * the reports.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

public class InputDocumentsTest {

    /** Types each character at the caret, as a keystroke would. */
    static String type(Document doc, String keys) throws Exception {
        // The field shares the given document, so its text after typing is the document's filtered
        // content.
        JTextField f = new JTextField(doc, "", 10);
        SwingUtilities.invokeAndWait(() -> {
            for (char c : keys.toCharArray()) {
                f.replaceSelection(String.valueOf(c));
            }
        });
        return f.getText();
    }

    @Test
    public void numeric_documents_filter_typing() throws Exception {
        assertEquals("123", type(new CurrencyDocument(false), "12a3"));
        // Once a leading zero is typed, the 5 is refused and the text stays "0".
        assertEquals("0", type(new CurrencyDocument(false), "05"));
        // With the argument 3, typing "1.2345" leaves "123": the point and every digit after the
        // third kept character are refused.
        assertEquals("123", type(new DoubleOnlyDocument(3), "1.2345"));
        // decimal mode: one point, two decimals, a leading point becomes "0."
        assertEquals("12.34", type(new CurrencyDocument(true), "12.3.45"));
        assertEquals("0.5", type(new DoubleOnlyDocument(), ".5"));
    }

    @Test
    public void length_and_regexp_documents_refuse_and_report() throws Exception {
        final List<Object> told = new ArrayList<Object>();
        // The fourth character would exceed the limit of 3, so it is refused and the callback
        // receives the limit itself.
        assertEquals("abc", type(new LengthLimitDocument(3, new LengthLimitDocumentCallback() {
            public void limitExceed(int limit) {
                told.add(limit);
            }
        }), "abcd"));
        RegexpDocument rd = new RegexpDocument("[0-9]{0,3}");
        rd.setRegexpDocumentListener(new RegexpDocumentListener() {
            public void setCorruptedText(String illegal) {
                told.add(illegal);
            }
        });
        // Adding x would make the whole text "12x", which fails the pattern. The insert is refused
        // and the listener gets that full would-be text, not the single character.
        assertEquals("12", type(rd, "12x"));
        assertEquals("[3, 12x]", told.toString());
    }

    @Test
    public void length_and_regexp_documents_check_inserts_before_the_end() throws Exception {
        final List<Object> told = new ArrayList<Object>();
        LengthLimitDocument ld = new LengthLimitDocument(3, new LengthLimitDocumentCallback() {
            public void limitExceed(int limit) {
                told.add(limit);
            }
        });
        type(ld, "abc");
        // Inserting at offset 0 of a full three-character document is also refused and reported.
        // The check is on the resulting length, not on where the insert lands.
        ld.insertString(0, "x", null);
        LengthLimitDocument pasted = new LengthLimitDocument(3, (LengthLimitDocumentCallback) null);
        // A single insert longer than the limit is refused whole, and a null callback causes no
        // failure.
        pasted.insertString(0, "abcd", null);
        RegexpDocument rd = new RegexpDocument("-?[0-9]{0,3}");
        rd.setRegexpDocumentListener(new RegexpDocumentListener() {
            public void setCorruptedText(String illegal) {
                told.add(illegal);
            }
        });
        type(rd, "12");
        // "-" at the front gives "-12", which matches the pattern. The x at offset 1 would give
        // "-x12", which does not match, so it is refused and reported as that full text.
        rd.insertString(0, "-", null);
        rd.insertString(1, "x", null);
        assertEquals("abc", ld.getText(0, ld.getLength()));
        assertEquals("", pasted.getText(0, pasted.getLength()));
        assertEquals("-12", rd.getText(0, rd.getLength()));
        assertEquals("[3, -x12]", told.toString());
    }
}
