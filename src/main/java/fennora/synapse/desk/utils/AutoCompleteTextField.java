/*
 * A text field that completes typed text against a sorted list of possibilities. After each edit
 * it finds the first entry that starts with the typed prefix and paints the untyped rest and a
 * hint in a faint color; Enter or Right arrow then copies that entry into the field. The same list
 * model feeds a popup JList shown below the field and an optional outside JList, and the Up and
 * Down keys move the popup selection into the text. Enter, through the action event, or losing
 * focus hides the popup and reports getValue() to a Callback. currentGuess (an index into the
 * list, or -1) and areGuessing hold the completion state: document edits switch guessing on, and
 * setText switches it off.
 */
package fennora.synapse.desk.utils;

import com.jgoodies.binding.list.ArrayListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AutoCompleteTextField extends JTextField implements KeyListener,
        FocusListener,
        ActionListener,
        DocumentListener {

    /**
     * Shared model for the popup list and any list passed to setJList. Collections.sort in
     * addPossibility requires its entries to be mutually Comparable, or it throws
     * ClassCastException.
     */
    public final ArrayListModel possibilities;
    /**
     * Index into possibilities of the first prefix match, or -1 when there is none. Removing an
     * entry shifts later indexes, which is why removePossibility resets it.
     */
    private int currentGuess;
    private Color incompleteColor;
    /**
     * True while a completion should be drawn and accepted. It is cleared by setText, by accepting
     * a guess, by emptying the field, and while painting when the guess no longer extends the
     * text.
     */
    private boolean areGuessing;
    private boolean caseSensitive;
    private JPanel pnl_popup_container;
    private JScrollPane sp_popup_container;
    private JList lst_popup;
    private Popup popup;

    public AutoCompleteTextField() {
        this(5, false);
    }

    public AutoCompleteTextField(int columns) {
        this(columns, false);
    }

    /**
     * The field acts as its own key, document, focus and action listener. The popup panel is built
     * once here, with its list bound to possibilities, and is reused by every popup_show.
     */
    public AutoCompleteTextField(int columns, boolean caseSensitive) {
        super.setColumns(columns);
        possibilities = new ArrayListModel();
        incompleteColor = Color.GRAY.brighter();

        currentGuess = -1;
        areGuessing = false;

        this.caseSensitive = caseSensitive;

        addKeyListener(this);

        getDocument().addDocumentListener(this);

        pnl_popup_container = new JPanel();
        pnl_popup_container.setBorder(BorderFactory.createEtchedBorder());
        pnl_popup_container.setLayout(new BorderLayout());
        lst_popup = new JList();
        sp_popup_container = new JScrollPane();
        lst_popup.setModel(possibilities);
        sp_popup_container.setViewportView(lst_popup);
        pnl_popup_container.add(sp_popup_container);

        addFocusListener(this);
        this.addActionListener(this);
    }

    /**
     * Sorting after each add keeps the natural order, so findCurrentGuess's first match is the
     * smallest entry that fits the prefix.
     */
    public void addPossibility(Object possibility) {
        possibilities.add(possibility);
        Collections.sort(possibilities);
    }

    public void removePossibility(Object possibility) {
        possibilities.remove(possibility);
        // The guess is an index into the list, so it is found again in the shorter list.
        currentGuess = -1;
        if (areGuessing) {
            findCurrentGuess();
        }
    }

    public void setIncompleteColor(Color incompleteColor) {
        this.incompleteColor = incompleteColor;
    }

    /**
     * Never returns null. With no match it returns the trimmed typed text, so callers can always
     * call toString() on the result.
     */
    private Object getCurrentGuess() {
        if (currentGuess != -1) {
            return possibilities.get(currentGuess);
        }
        return getText().trim();
    }

    /**
     * A row selected in the popup list wins. With no selection, the guess or the free typed text
     * is returned, so a value not in the list can come out.
     */
    public Object getValue() {
        Object retval = lst_popup.getSelectedValue();
        if (retval != null) {
            return retval;
        }

        return getCurrentGuess();
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * Scans linearly and keeps the first entry whose toString() starts with the untrimmed text.
     * For example, with [Apple, Apricot] and "ap" typed case-insensitively, the result is index 0.
     * With no match the popup selection is cleared, so getValue falls back to the typed text.
     */
    private void findCurrentGuess() {
        String entered = getText();

        if (!caseSensitive) {
            entered = entered.toLowerCase();
        }

        currentGuess = -1;
        for (int i = 0; i < possibilities.size(); i++) {
            String possibility = possibilities.get(i).toString();

            if (!caseSensitive) {
                possibility = possibility.toLowerCase();
            }

            if (possibility.startsWith(entered)) {
                currentGuess = i;
                break;
            }
        }
        if (currentGuess == -1) lst_popup.clearSelection();
    }

    @Override
    public void setText(String text) {
        // super.setText replaces the document, which fires removeUpdate and insertUpdate and can
        // switch guessing on. Resetting afterwards makes a programmatically set value show without
        // a completion.
        super.setText(text);

        areGuessing = false;
        currentGuess = -1;
    }
    /**
     * Hints painted after the typed text. Each setter trims its argument and adds back three
     * leading spaces as a visual gap.
     */
    private String msg_enter_to_select = "   Enter to Select";
    private String msg_enter_to_register = "   Enter to Register";
    private String msg_type_to_search = "   Type to Search";
    private Callback callback;
    private boolean popup_visible;
    private JList lst_field;

    public void set_msg_enter_to_select(String msg_enter_to_select) {
        this.msg_enter_to_select = "   " + msg_enter_to_select.trim();
    }

    public void set_msg_enter_to_register(String msg_enter_to_register) {
        this.msg_enter_to_register = "   " + msg_enter_to_register.trim();
    }

    public void set_msg_type_to_search(String msg_type_to_search) {
        this.msg_type_to_search = "   " + msg_type_to_search.trim();
    }

    // Draws the rest of the guessed text and a hint message after the typed text
    @Override
    public void paintComponent(Graphics g) {
        // The guess is read before super paints. drawGuess keeps the original case for display,
        // while guess may be lowercased below for comparison.
        String guess = getCurrentGuess().toString().trim();
        String drawGuess = guess;

        super.paintComponent(g);

        String entered = getText().trim();
        Rectangle2D bounds = g.getFontMetrics().getStringBounds(entered, g);


        if (!this.caseSensitive) {
            entered = entered.toLowerCase();
            guess = guess.toLowerCase();
        }

        // If the stored guess no longer extends the trimmed text, no completion is drawn for this
        // paint.
        if (!guess.startsWith(entered)) {
            areGuessing = false;
        }

        if (entered != null && !entered.equals("") && areGuessing) {
            // subGuess is the untyped tail of the guess: "ap" typed against "Apricot" gives
            // "ricot". This relies on the startsWith check above, which guarantees the guess is at
            // least as long as the typed text.
            String subGuess = drawGuess.substring(entered.length(), drawGuess.length());
            Rectangle2D bounds2 = g.getFontMetrics().getStringBounds(drawGuess, g);

            int centeredY = getHeight() / 2 + (int) (bounds2.getHeight() / 2);
            String message = "";
            // An empty tail means the typed text equals the guess. The select hint shows if that
            // text is an entry in the list; otherwise the register hint shows, since the guess is
            // then just the typed text.
            if (subGuess.isEmpty()) {
                if (this.contains(drawGuess)) {
                    message = msg_enter_to_select;
                } else {
                    message = msg_enter_to_register;
                }

            } else {
                message = msg_enter_to_select;
            }


            g.setColor(this.incompleteColor);
            // Drawn starting at the typed text's width plus the left inset, so the tail appears to
            // continue the typed text.
            g.drawString(subGuess + message, (int) bounds.getWidth() + getInsets().left,
                    centeredY - 2);
        }
        // Without guessing, only a hint is drawn: the type-to-search hint while the field is
        // empty, the select hint otherwise.
        if (!areGuessing) {
            String message = msg_enter_to_select;
            if (guess.isEmpty()) {
                message = msg_type_to_search;
            }
            g.setColor(this.incompleteColor);
            Rectangle2D bounds2 = g.getFontMetrics().getStringBounds(drawGuess, g);
            int centeredY = getHeight() / 2 + (int) (bounds2.getHeight() / 2);

            g.drawString(message, (int) bounds.getWidth() + getInsets().left,
                    centeredY - 2);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Key listeners run before the field's Enter binding, so the guess is already in the text
        // when the action event reaches actionPerformed.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && this.areGuessing) {
            setText(getCurrentGuess().toString().trim());
            this.areGuessing = false;
        }
        // Consuming the Right arrow stops the field's own binding from also moving the caret.
        if (e.getKeyCode() == KeyEvent.VK_RIGHT && this.areGuessing) {
            setText(getCurrentGuess().toString().trim());
            this.areGuessing = false;
            e.consume();
        }

    }

    @Override
    public void keyReleased(KeyEvent e) {
        // After each key while guessing, the popup is shown, except when the whole typed text is a
        // value not in the list, which hides it. Afterwards Up and Down move the list selection.
        String drawGuess = getCurrentGuess().toString().trim();


        String entered = getText().trim();
        if (entered != null && !entered.isEmpty() && this.areGuessing) {
            String subGuess = drawGuess.substring(entered.length(), drawGuess.length());

            if (subGuess.isEmpty()) {
                if (this.contains(drawGuess)) {
                    popup_show();
                } else {
                    popup_hide();
                }
            } else {
                this.popup_show();
            }
        }

        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            move_selection_down();
        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            move_selection_up();
        }
    }

    private void move_selection_down() {
        int selIdx = lst_popup.getSelectedIndex();
        // From no selection (-1) this selects row 0. Past the last row, JList ignores the index
        // and the selection stays put. setText then copies the row into the field and ends
        // guessing.
        lst_popup.setSelectedIndex(selIdx + 1);
        if (lst_popup.getSelectedValue() == null) {
            return;
        }
        setText(lst_popup.getSelectedValue().toString());
        lst_popup.ensureIndexIsVisible(lst_popup.getSelectedIndex());
    }

    private void move_selection_up() {
        int selIdx = lst_popup.getSelectedIndex();
        // From no selection, UP selects the first row, as DOWN does.
        lst_popup.setSelectedIndex(Math.max(selIdx - 1, 0));
        if (lst_popup.getSelectedValue() == null) {
            return;
        }
        setText(lst_popup.getSelectedValue().toString());
        lst_popup.ensureIndexIsVisible(lst_popup.getSelectedIndex());
    }

    private boolean contains(Object o) {
        // Uses equals on the entries, so a typed String matches only entries that are equal
        // Strings.
        return possibilities.contains(o);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        String temp = getText();

        // Guessing starts only when the field grows to exactly one character. Once guessing is off
        // after setText or an accepted guess, further typing gives no completion until a deletion
        // turns it back on.
        if (temp.length() == 1) {
            this.areGuessing = true;
        }

        if (this.areGuessing) {
            findCurrentGuess();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        String temp = getText();

        // Any deletion resumes guessing unless the field is left empty.
        if (!this.areGuessing) {
            this.areGuessing = true;
        }


        if (temp.length() == 0) {
            this.areGuessing = false;
        } else {
            if (this.areGuessing) {
                findCurrentGuess();
            }
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void focusGained(FocusEvent fe) {
        // Selecting all on focus lets new typing replace the previous value.
        selectAll();
    }

    @Override
    public void focusLost(FocusEvent fe) {
        // Deferred to a later event, so the focus change finishes first. The callback fires on
        // every focus loss, even when the value is unchanged.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                popup_hide();
                fire_callback();
            }
        });
    }

    private void fire_callback() {
        if (callback != null) {
            callback.value_given(getValue());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static interface Callback {

        public void value_given(Object value);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Fired by Enter in the field; it hides the popup and reports the value, just as losing
        // focus does.
        popup_hide();
        fire_callback();
    }

    private void popup_hide() {
        try {
            if (popup != null) {
                popup.hide();
            }
        } catch (Exception e) {
            // Errors from hiding the popup are only logged through Lg.$ at info level, so they
            // never reach the caller.
            Lg.$.info(e.getMessage());
        }
    }

    private void popup_show() {
        try {
            // The popup appears only after setShowPopup(true). Each show hides the old popup and
            // creates a new one just below the field, as wide as the field and 100 pixels tall.
            if (popup_visible) {
                PopupFactory pf = PopupFactory.getSharedInstance();
                Point point = new Point();

                // Selects the guess in the popup list and scrolls to it. A guess that is not in
                // the list clears the selection.
                lst_popup.setSelectedValue(getCurrentGuess(), true);

                SwingUtilities.convertPointToScreen(point, this);
                pnl_popup_container.setPreferredSize(new Dimension(getWidth(), 100));
                popup_hide();
                popup = pf.getPopup(this, pnl_popup_container, point.x, point.y + getHeight());
                if (popup != null) {
                    popup.show();
                }
            }
            if (lst_field != null) {
                lst_field.setSelectedValue(getCurrentGuess(), true);
            }

        } catch (Exception e) {
            Lg.$.info(e.getMessage());
        }
    }

    public void setShowPopup(boolean visible) {
        this.popup_visible = visible;
    }

    /**
     * The outside list takes the same model, so it reflects every add and remove. Its selection
     * follows the guess in popup_show.
     */
    public void setJList(JList lst_field) {
        this.lst_field = lst_field;
        this.lst_field.setModel(possibilities);
    }
}
