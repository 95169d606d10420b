/*
 * A Swing document that filters typed or inserted text so a field holds only a whole number or, in
 * decimal mode, a number with at most two places after the point, optionally capped at maximumChar
 * characters. insertString runs each insertion through isValidInput, which checks the length rule
 * and then isValidNumber; the latter writes the text to insert into a buffer, which may differ
 * from what was typed. The static decimalInserter and decimalAccepter helpers push text through
 * that same filter and refuse any document of another type.
 */
package fennora.synapse.desk.utils;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

public final class CurrencyDocument extends PlainDocument {
    
    public static void decimalInserter(Document currencyDocument, String dcmString) {
        if(currencyDocument instanceof CurrencyDocument) {   
            try {                
                // Only single characters are appended, because insertString examines just the
                // first character of what it receives.
                if(dcmString.length() > 1) {
                    throw new RuntimeException("One Number Only");
                }
                // Appends at the end of the text, so the character must pass the same filter as a
                // keystroke.
                currencyDocument.insertString(currencyDocument.getLength(), dcmString, SimpleAttributeSet.EMPTY);
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }
            return;
        }
        throw new RuntimeException("not an instanceof CurrencyDocument");
    }
    
    public static void decimalInserter(JTextField textField, String dcmString) {
        Document document = textField.getDocument();
        CurrencyDocument.decimalInserter(document, dcmString);
    }
    
    public void decimalInserter(String dcmString) {
        CurrencyDocument.decimalInserter(this, dcmString);
    }
    
    public static void decimalAccepter(Document currencyDocument, String dcmString) {
        if(currencyDocument instanceof CurrencyDocument) {
            try {
                // A string that does not parse as a number throws NumberFormatException here,
                // before anything is inserted.
                Double.parseDouble(dcmString);
                int n = dcmString.length();
                for(int i=0; i<n; i++) {
                    CharSequence cs = dcmString.subSequence(i, i+1);
                    // Inserting one character at a time lets each pass the filter in turn: "12.5"
                    // goes in as "1", "2", ".", "5" at offsets 0 to 3.
                    currencyDocument.insertString(i, cs.toString(), SimpleAttributeSet.EMPTY);
                }
            } catch(BadLocationException ex) {
                ex.printStackTrace();
            }
            return;
        }
        throw new RuntimeException("not an instanceof CurrencyDocument");
    }
    
    public static void decimalAccepter(JTextField textField, String dcmString) {
        Document document = textField.getDocument();
        CurrencyDocument.decimalAccepter(document, dcmString);
    }
    
    public void acceptDecimal(String dcmString) {
        CurrencyDocument.decimalAccepter(this, dcmString);
    }
    
    private boolean isDecimal;
    /** If 0 this is not validated*/
    private int maximumChar;
    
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
    
    public CurrencyDocument() {
        
    }
    
    public CurrencyDocument(boolean isDecimal) {
        this(isDecimal,0);
    }
    
    public CurrencyDocument(int maximumChar) {
        this(false,maximumChar);
    }
    
    public CurrencyDocument(boolean isDecimal, int maximumChar) {
        this.isDecimal = isDecimal;
        this.maximumChar = maximumChar;
    }
    
    /**
     * Rejects once offset or the text's length reaches maximumChar, or if str is empty. With
     * maximumChar 5, offsets 0 to 4 are accepted while the text is shorter than 5.
     */
    public boolean isOnAllowableLength(String str, int offset) {
        if (maximumChar != 0 && (offset >= maximumChar || getLength() >= maximumChar)) {
            return false;
        }     
        if (str.length() < 1) {
            return false;
        }
        return true;
    }
    
    /**
     * Judges ch against the whole current text doc, not the insert position, and on success
     * appends the text to insert to bufChangeTo. Nothing is appended when it returns false.
     */
    public boolean isValidNumber(String doc, StringBuffer bufChangeTo, char ch) {
        if(isDecimal){
          boolean isDigit = Character.isDigit(ch);
          boolean isPoint = (ch == '.');
          if (isDigit || isPoint) {
                int docLength = doc.length();
                if(docLength>0){
                    // Checks the whole text for a point so that a second point is refused.
                    boolean hasPoint = (doc.substring(0,docLength).indexOf('.') > -1);
                    boolean startsWithZero = doc.substring(0,docLength).startsWith("0");
                    if(startsWithZero){
                        // After a leading zero only a point or, once a point exists, decimals may
                        // follow, so "0" may become "0." but never "05".
                        if(isPoint && !hasPoint){
                            bufChangeTo.append(ch);
                            return true;
                        }
                        else if(isDigit && hasPoint){
                            String text = doc.substring(0,docLength);
                            int startWithTheDot = text.indexOf('.');
                            // The count includes the point itself: "1.2" gives ".2", length 2, so
                            // another digit is allowed; "1.25" gives 3, so a third decimal is
                            // refused.
                            int digitCount = text.substring(startWithTheDot, docLength).length();                               
                            if(isDigit && digitCount<3){
                               bufChangeTo.append(ch);
                               return true;
                            }
                        }
                    }else if(hasPoint){
                        String text = doc.substring(0,docLength);
                        int startWithTheDot = text.indexOf('.');
                        int digitCount = text.substring(startWithTheDot, docLength).length();
                        if(isDigit && digitCount<3){
                           bufChangeTo.append(ch);
                           return true;
                        }
                    }
                   else{
                       // With no point and no leading zero, either a digit or the first point is
                       // accepted.
                       if(isPoint){
                           bufChangeTo.append(ch);
                           return true;
                       }else if(isDigit){
                           bufChangeTo.append(ch);
                           return true;
                       }
                   }
                }
                if(docLength < 1){
                    if(isPoint){
                        // A point typed into an empty field is inserted as "0." so the value never
                        // starts with a bare point.
                        String changeTo = "0.";
                        bufChangeTo.append(changeTo);
                        return true;
                    }else if(isDigit){
                        bufChangeTo.append(ch);
                        return true;
                    }
                }
            }
            return false;
        }            
        else{
            int docLength = doc.length();
            char zeroChar = (docLength > 0) ? doc.substring(0,docLength).toCharArray()[0] : 0;
            // In whole-number mode, once the text starts with "0" nothing more is accepted, which
            // blocks leading zeros such as "07".
            if(docLength > 0 && zeroChar == '0'){
                return false;
            }
            boolean isDigit = Character.isDigit(ch);
            if(!isDigit){
                return false;
            }
            bufChangeTo.append(ch);
            return true;
        }
    }
    
    public boolean isValidInput(String doc, StringBuffer bstr, char ch, int offset) {
        // The length rule is checked first; isValidNumber fills the buffer only when it also
        // succeeds.
        if(!isOnAllowableLength(String.valueOf(ch), offset)) {
            return false;
        }    
        if(!isValidNumber(doc,bstr,ch)) {
            return false;
        }
        return true;
    }
    
    @Override
    public void insertString(int offset, String str, AttributeSet attr) 
                                      throws BadLocationException {
        StringBuffer bufChangeTo = new StringBuffer();
        // Only the first character of str is checked, and only the buffer is inserted, so a pasted
        // "123" contributes at most "1" (or "0." for a leading point).
        boolean ok = isValidInput(getText(0,getLength()), bufChangeTo, str.toCharArray()[0], offset);
        if (!ok) {
            return;
        }
        super.insertString(offset, bufChangeTo.toString(), attr);
    }
}
