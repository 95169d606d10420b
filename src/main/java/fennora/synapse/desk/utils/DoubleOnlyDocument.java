/*
 * Swing document that filters inserts so the text stays a non-negative number. In decimal mode it
 * allows digits with one point and at most two decimals, turning a leading point into 0.; in
 * whole-number mode it allows only digits and nothing after a leading 0. insertString judges just
 * the first character of each insert against the current text and inserts the text isValidNumber
 * chose, so the static helpers feed strings one character at a time. A maximumChar of zero means
 * no length limit.
 */
package fennora.synapse.desk.utils;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

public class DoubleOnlyDocument extends PlainDocument {

    private boolean isDecimal;
    private int maximumChar;

    /**
     * Appends one character at the end through the filter, where a refused character is dropped
     * silently; longer strings and documents of another class throw RuntimeException.
     */
    public static void decimalInserter(Document doubleOnlyDocument,String dcmString){
        if(doubleOnlyDocument instanceof DoubleOnlyDocument){
            try {
                if(dcmString.length()>1){
                    throw new RuntimeException("One Number Only");
                }
                doubleOnlyDocument.insertString(doubleOnlyDocument.getLength(),dcmString,SimpleAttributeSet.EMPTY);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        }else{
            throw new RuntimeException("not an instanceof CurrencyDocument");
        }
    }
    public static void decimalInserter(JTextField textField,String dcmString){
        Document document = textField.getDocument();
        decimalInserter(document, dcmString);
    }
    public void decimalInserter(String dcmString){
        decimalInserter(this, dcmString);
    }
    
    /**
     * Parsing first makes non-numeric text throw NumberFormatException before anything is
     * inserted. Each character then goes in at position i, building the text in order on an empty
     * document, and characters the filter refuses are dropped, so 1.234 becomes 1.23.
     */
    public static void decimalAccepter(Document doubleOnlyDocument,String dcmString){
        if(doubleOnlyDocument instanceof DoubleOnlyDocument){
            try {
                //guard
                Double.parseDouble(dcmString);
                
                int n = dcmString.length();
                for(int i=0;i<n;i++){
                    CharSequence cs = dcmString.subSequence(i, i+1);
                    doubleOnlyDocument.insertString(i,cs.toString(),SimpleAttributeSet.EMPTY);
                }
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
        }
        else{
            throw new RuntimeException("not an instanceof CurrencyDocument");
        }
    }
    public static void decimalAccepter(JTextField textField,String dcmString){
        Document document = textField.getDocument();
        decimalAccepter(document,dcmString);        
    } 
    
    public void acceptDecimal(String dcmString) {
        decimalAccepter(this, dcmString);
    }
    
    public boolean isDecimal() {
        return isDecimal;
    }

    public void setDecimal(boolean isDecimal) {
        this.isDecimal = isDecimal;
    }


    public int getMaximumChar() {
        return maximumChar;
    }

    public void setMaximumChar(int maximumChar) {
        this.maximumChar = maximumChar;
    }

    /**
     * Defaults to decimal mode with no length limit; the int constructor gives whole-number mode
     * with a limit.
     */
    public DoubleOnlyDocument() {
        this(true);
    }

    public DoubleOnlyDocument(boolean isDecimal) {
        this(isDecimal, 0);
    }

    public DoubleOnlyDocument(int maximumChar) {
        this(false, maximumChar);
    }

    public DoubleOnlyDocument(boolean isDecimal, int maximumChar) {
        this.isDecimal = isDecimal;
        this.maximumChar = maximumChar;
    }

    /**
     * An offset at or past maximumChar is refused, as is any insert once the text holds
     * maximumChar characters, and an empty string.
     */
    public boolean isOnAllowableLength(String str, int offset) {
        if (maximumChar != 0) {
            if (offset >= maximumChar || getLength() >= maximumChar) {
                return false;
            }
        }
        if (str.length() < 1) {
            return false;
        }
        return true;
    }

    /**
     * Checks ch against the whole current text, not the insert position, and on success puts the
     * text to insert into bufChangeTo.
     */
    public boolean isValidNumber(String doc, StringBuffer bufChangeTo, char ch) {
        if (isDecimal) {
            boolean isDigit = Character.isDigit(ch);
            boolean isPoint = ch == '.';
            if (!isDigit && !isPoint) {
                return false;
            }
            int docLength = doc.length();
            if(docLength>0){
                boolean hasPoint = doc.substring(0, docLength).indexOf('.') > -1;
                boolean startsWithZero = doc.substring(0, docLength).startsWith("0");
                // After a leading 0 only a first point may follow, and once a point exists digits
                // are taken while the text from the point is under three characters: 0.5 takes one
                // more, 0.55 none.
                if (startsWithZero) {
                    if (isPoint && !hasPoint) {
                        bufChangeTo.append(ch);
                        return true;
                    } else {
                        if (isDigit && hasPoint) {
                            String text = doc.substring(0, docLength);
                            int startWithTheDot = text.indexOf('.');
                            int digitCount = text.substring(startWithTheDot, docLength).length();
                            if (isDigit && digitCount < 3) {
                                bufChangeTo.append(ch);
                                return true;
                            }
                        }
                    }
                } else {
                    // Without a leading zero the same two-decimal limit applies after a point;
                    // before one, any digit or the first point is accepted, so 12 can become 12.5.
                    if (hasPoint) {
                        String text = doc.substring(0, docLength);
                        int startWithTheDot = text.indexOf('.');
                        int digitCount = text.substring(startWithTheDot, docLength).length();
                        if (isDigit && digitCount < 3) {
                            bufChangeTo.append(ch);
                            return true;
                        }
                    } else {
                        if(isPoint){
                            bufChangeTo.append(ch);
                            return true;
                        }
                        if(isDigit){
                            bufChangeTo.append(ch);
                            return true;
                        }
                    }
                } 
            }
            // An empty field turns a point into 0. and accepts any digit, including a lone 0.
            if (docLength < 1 ) {
                if (isPoint) {
                    String changeTo = "0.";
                    bufChangeTo.append(changeTo);
                    return true;
                }
                if (isDigit) {
                    bufChangeTo.append(ch);
                    return true;
                }                 
            }
            return false;
        } else {
            char firstChar;
            int docLength = doc.length();
            if(docLength>0){
                firstChar = doc.substring(0, docLength).toCharArray()[0];
            }
            else{
                firstChar = 0;
            }
            // Whole-number mode: a field starting with 0 refuses everything, so entries like 05
            // cannot form.
            if (docLength > 0 && firstChar == '0') {
                return false;
            }
            boolean isDigit = Character.isDigit(ch);
            if (!isDigit) {
                return false;
            }
            bufChangeTo.append(ch);
        }
        return true;
    }

    /**
     * The length check runs first, so bstr is only written when the length passes and the
     * character is valid.
     */
    public boolean isValidInput(String doc, StringBuffer bstr, char ch, int offset) {
        if (!isOnAllowableLength(String.valueOf(ch), offset)) {
            return false;
        }
        if (!isValidNumber(doc, bstr, ch)) {
            return false;
        }
        return true;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        StringBuffer bufChangeTo = new StringBuffer();
        // Only the first character of str is judged and only the replacement in bufChangeTo is
        // inserted, so pasting 123 into an empty field inserts just 1.
        boolean ok = isValidInput(getText(0, getLength()), bufChangeTo, str.toCharArray()[0], offset);
        if (!ok) {
            return;
        }
        super.insertString(offset, bufChangeTo.toString(), attr);
    }
}
