/*
 * A plain text document that checks every insert against a character limit before passing it on,
 * and reports refusals to a callback. insertString asks isOnAllowableLength and only hands
 * accepted text to the superclass; a refused insert is dropped whole, never cut down to fit. Built
 * with a component, the document is its own callback and shows an information dialog over that
 * component.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
public final class LengthLimitDocument extends PlainDocument implements LengthLimitDocumentCallback{
 
    private int lengthLimit;
    private LengthLimitDocumentCallback callback;
    private Component parentComponent;

    @Override
    public void limitExceed(int lengthLimit) {
        JOptionPane.showMessageDialog(parentComponent, "Maximum Only Of "+lengthLimit+" Character(s)", "Info", JOptionPane.INFORMATION_MESSAGE);
    }

    public LengthLimitDocument(int lengthLimit, LengthLimitDocumentCallback callback) {
        this.lengthLimit = lengthLimit;
        this.callback = callback;
    }
    
    public LengthLimitDocument(int lengthLimit, Component parentComponent) {
        this.lengthLimit = lengthLimit;
        // Using itself as the callback routes refusals to limitExceed above.
        this.callback = this;
        this.parentComponent = parentComponent;
    }
 
    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (isOnAllowableLength(str, offset)) {
            super.insertString(offset, str, attr);
        } else {
            // With the callback constructor and a null callback, refused text is dropped silently.
            if (callback != null) {
                callback.limitExceed(lengthLimit);
            }
        }
    }

    /**
     * A limit of 0 turns off the limit. Inserts are also refused when they would take the document
     * past lengthLimit characters, or when str is empty.
     */
    public boolean isOnAllowableLength(String str, int offset){
        
        if(lengthLimit != 0 && offset >= lengthLimit) return false;
        // Example: limit 10, current length 8, inserting "abc" gives 11, so all three characters
        // are refused.
        if(lengthLimit != 0 && (getLength() + str.length()) > lengthLimit) return false;
        if(str.length() < 1) return false;
        return true;        
    }
   
}
