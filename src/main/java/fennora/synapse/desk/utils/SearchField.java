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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;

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

/**
 * Text field that draws the rest of the first matching suggestion after the typed text in
 * incompleteColor, and lists the ISearcher's results in a popup; it is its own key, focus, action
 * and document listener.
 */
public class SearchField extends JTextField implements KeyListener, FocusListener, ActionListener, DocumentListener {

  /**
   * Model of the popup list; each search replaces its contents with the searcher's results,
   * unsorted.
   */
  public final ArrayListModel possibilities;
  /**
   * Index into possibilities of the guessed entry, or -1 to fall back to the typed text.
   */
  private int currentGuess;
  private Color incompleteColor;
  private boolean areGuessing, caseSensitive;
  private JPanel pnl_popup_container;
  private JScrollPane sp_popup_container;
  private JList lst_popup;
  private Popup popup;
  private ISearcher searcher;

  /**
   * Creates a new instance of SearchField with 5 columns.
   */
  public SearchField() {
    this(5, false);
  }

  /**
   * Creates a new instance of SearchField with the specified number of
   * columns.
   *
   * @param columns The number of columns of the underlying text field.
   */
  public SearchField(int columns) {
    this(columns, false);
  }

  /**
   * Creates a new instance of SearchField with the specified number of
   * columns.
   *
   * @param columns The number of columns of the underlying text field.
   * @param caseSensitive Determines whether this SearchField will be
   * case-sensitive.
   */
  public SearchField(int columns, boolean caseSensitive) {
    super.setColumns(columns);
    this.possibilities = new ArrayListModel();
    this.incompleteColor = Color.GRAY.brighter();
    this.currentGuess = -1;
    this.areGuessing = false;
    this.caseSensitive = caseSensitive;
    this.addKeyListener(this);
    this.getDocument().addDocumentListener(this);
    this.pnl_popup_container = new JPanel();
    this.pnl_popup_container.setBorder(BorderFactory.createEtchedBorder());
    this.pnl_popup_container.setLayout(new BorderLayout());

    lst_popup = new JList();
    sp_popup_container = new JScrollPane();
    lst_popup.setModel(possibilities);
    sp_popup_container.setViewportView(lst_popup);
    // Not focusable, so the text field keeps focus and keystrokes while the list is shown.
    lst_popup.setFocusable(false);
    lst_popup.addMouseListener(new MouseAdapter() {

      public void mouseClicked(MouseEvent me) {
        // The action fires before the clicked text is set, so the callback gets the clicked row
        // through getValue's selected-row branch, unless the field is empty.
        fireActionPerformed();
        setText(lst_popup.getSelectedValue().toString());
        selectAll();
        requestFocusInWindow();
        lst_popup.clearSelection();
      }

      @Override
      public void mouseExited(MouseEvent me) {
        lst_popup.clearSelection();
      }
    });
    lst_popup.addMouseMotionListener(new MouseAdapter() {

      @Override
      public void mouseMoved(MouseEvent me) {
        Point p = new Point(me.getX(), me.getY());
        // Hovering selects the row under the pointer and makes it the current guess.
        lst_popup.setSelectedIndex(lst_popup.locationToIndex(p));
        if (callback_display != null) {
          callback_display.display(lst_popup.getSelectedValue());
        }
        lst_popup.ensureIndexIsVisible(lst_popup.getSelectedIndex());
        currentGuess = lst_popup.getSelectedIndex();
        repaint();
      }
    });

    pnl_popup_container.add(sp_popup_container);

    this.addFocusListener(this);
    this.addActionListener(this);
  }

  /**
   * Adds a possible entry to the SearchField
   *
   * @param possibility The object that is a possibility for the
   * SearchField.
   */
  public void addPossibility(Object possibility) {
    possibilities.add(possibility);
    // Sorting needs mutually comparable entries, else ClassCastException.
    Collections.sort(possibilities);
  }

  /**
   * Removes an entry from the SearchField
   *
   * @param possibility The object to be removed from the SearchField
   */
  public void removePossibility(Object possibility) {
    possibilities.remove(possibility);
  }

  /**
   * Sets the color that incomplete characters are before they're actually typed
   * in.
   *
   * @param incompleteColor The color to paint incomplete characters with.
   */
  public void setIncompleteColor(Color incompleteColor) {
    this.incompleteColor = incompleteColor;
  }

  /**
   * Gets the object that is the current "guess"; that is, the object that the
   * SearchField believes is what is being entered.
   *
   * @return The current Object that the SearchField is "guessing."
   */
  private Object getCurrentGuess() {
    try {
      // An index left over from an earlier, longer result list falls back to the trimmed text.
      return (currentGuess != -1) ? possibilities.get(currentGuess) : getText().trim();
    } catch (Exception e) {
      return getText().trim();
    }
  }

  /**
   * Gets the object value of this SearchField. This is the object that in
   * the ArrayListModel that was selected, or the text that's entered into this
   * SearchField if it was not in the ArrayListModel.
   *
   * @return The object value of this SearchField
   */
  public Object getValue() {
    // Empty text returns the empty string without searching; a selected row wins over a fresh
    // search.
    var entered = getText();
    if (entered.isEmpty()) {
      return entered;
    }
    var retval = lst_popup.getSelectedValue();
    if (retval != null) {
      return retval;
    }

    findCurrentGuess();
    return getCurrentGuess();
  }

  /**
   * Sets whether the SearchField will be case-sensitive or not.
   *
   * @param caseSensitive true if this SearchField is to be case-sensitive;
   * false otherwise.
   */
  public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  public void search() {
    // Needs set_searcher first; the search calls the searcher without a null check.
    findCurrentGuess();
  }

  public static interface ISearcher {

    /**
     * Receives the text lower-cased unless the field is case-sensitive.
     */
    List get_entered(String entered);
  }

  public void set_searcher(ISearcher searcher) {
    this.searcher = searcher;
  }

  /**
   * Attempts to search the current guess from the current text.
   */
  private void findCurrentGuess() {
    var entered = getText();
    if (!caseSensitive) {
      entered = entered.toLowerCase();
    }
    var suggestions = searcher.get_entered(entered);
    // Replacing the model contents updates the popup list directly.
    possibilities.clear();
    possibilities.addAll(suggestions);

    for (int i = 0; i < possibilities.size(); i++) {
      currentGuess = -1;
      var possibility = possibilities.get(i).toString();
      if (!caseSensitive) {
        possibility = possibility.toLowerCase();
      }
      // The first result that starts with the untrimmed entry becomes the guess.
      if (possibility.startsWith(entered)) {
        currentGuess = i;
        break;
      }
    }
  }

  /**
   * Sets the text of the SearchField.
   *
   * @param text The text to set the field to
   */
  public void setText(String text) {
    // super.setText fires document events that may turn guessing on and run a search; resetting
    // afterwards leaves the field showing exactly the given text.
    super.setText(text);
    //select the matching possibility
    lst_popup.setSelectedValue(text, true);
    areGuessing = false;
    currentGuess = -1;
  }
  private String inst1 = "";

  public void set_instruction1(String inst1) {
    // Leading spaces keep the hint apart from the typed text.
    this.inst1 = "   " + inst1;
  }
  private String inst2 = "";

  public void set_instruction2(String inst2) {
    this.inst2 = "   " + inst2;
  }
  private String inst3 = "";
  private Callback callback;
  private CallbackDisplay callback_display;

  public void set_instruction3(String inst3) {
    this.inst3 = "   " + inst3;
  }

  /**
   * Draws the "incomplete" text to the screen.
   */
  public void paintComponent(Graphics g) {
    var guess = getCurrentGuess().toString().trim();
    var drawGuess = guess;
    super.paintComponent(g);

    var entered = getText().trim();
    Rectangle2D enteredBounds = g.getFontMetrics().getStringBounds(entered, g);

    if (!caseSensitive) {
      entered = entered.toLowerCase();
      guess = guess.toLowerCase();
    }

    // Stop guessing once the typed text no longer prefixes the guess, so no suffix is drawn.
    if (!guess.startsWith(entered)) {
      areGuessing = false;
    }
    
    if (entered != null && (!entered.equals("")) && areGuessing) {
      // Original-case remainder of the guess; typing "ap" against "Apple" draws "ple".
      String subGuess = drawGuess.substring(entered.length(), drawGuess.length());
      Rectangle2D subGuessBounds = g.getFontMetrics().getStringBounds(drawGuess, g);
      int centeredY = (getHeight() / 2) + (int) (subGuessBounds.getHeight() / 2);
      var message = "";
      // A fully typed entry shows inst2 if it is in the list and inst3 if not; a partial entry
      // shows inst2.
      if (subGuess.isEmpty()) {
        if (contains(drawGuess)) {
          message = inst2;
        } else {
          message = inst3;
        }
      } else {
        message = inst2;
      }
      g.setColor(incompleteColor);
      // Drawn just after the typed text's width plus the left inset, 2 px above centre.
      g.drawString(subGuess + message, (int) enteredBounds.getWidth() + getInsets().left, centeredY - 2);
    }
    // Not guessing: inst1 when there is no guess text, inst2 otherwise.
    if (!areGuessing) {
      var message = inst2;
      if (guess.isEmpty()) {
        message = inst1;
      }
      g.setColor(incompleteColor);
      Rectangle2D subGuessBounds = g.getFontMetrics().getStringBounds(drawGuess, g);
      int centeredY = (getHeight() / 2) + (int) (subGuessBounds.getHeight() / 2);
      g.drawString(message, (int) enteredBounds.getWidth() + getInsets().left, centeredY - 2);
    }
  }

  public void keyTyped(KeyEvent e) {

  }

  /**
   * Accepts the current guess on ENTER or RIGHT while guessing.
   *
   * @param e Event information.
   */
  public void keyPressed(KeyEvent e) {
    check_for_enter(e);
  }

  @Override
  public void keyReleased(KeyEvent e) {
    var drawGuess = getCurrentGuess().toString().trim();
    var entered = getText().trim();

    // we are guessing and an incomplete character should be drawn.
    if (entered != null && !entered.isEmpty() && areGuessing) {
      var subGuess = drawGuess.substring(entered.length(), drawGuess.length());

      // The popup shows while a suffix remains or the typed text is itself a listed entry, and
      // hides for a complete unlisted entry.
      if (subGuess.isEmpty()) {
        if (contains(drawGuess)) {
          popup_show();
        } else {
          popup_hide();
        }
      } else {
        popup_show();
      }
    }
    // Arrow and Escape keys are handled whether or not guessing.
    check_arrow_keys(e);
  }

  /**
   * moves selection down the popup list
   */
  private void move_selection_down() {
    var selIdx = lst_popup.getSelectedIndex();
    // Each step copies the row into the field through setText, which also clears the guess; from
    // no selection, DOWN selects the first row, and an empty list changes nothing.
    lst_popup.setSelectedIndex(selIdx + 1);
    if (lst_popup.getSelectedValue() == null) {
      return;
    }
    this.setText(lst_popup.getSelectedValue().toString());
    if(callback_display != null){
      callback_display.display(lst_popup.getSelectedValue());
    }
    lst_popup.ensureIndexIsVisible(lst_popup.getSelectedIndex());
  }

  private void move_selection_up() {
    var selIdx = lst_popup.getSelectedIndex();
    // From no selection, UP selects the first row, as DOWN does.
    lst_popup.setSelectedIndex(Math.max(selIdx - 1, 0));
    if (lst_popup.getSelectedValue() == null) {
      return;
    }
    this.setText(lst_popup.getSelectedValue().toString());
    if(callback_display != null){
      callback_display.display(lst_popup.getSelectedValue());
    }
    lst_popup.ensureIndexIsVisible(lst_popup.getSelectedIndex());
  }

  /**
   * checks if the ArrayListModel contains the specified object.
   *
   * @param o The object in question.
   * @return true if the ArrayListModel contains the object; false otherwise.
   */
  private boolean contains(Object o) {
    return possibilities.contains(o);
  }

  /**
   * executed when the document is updated with an insert
   */
  public void insertUpdate(DocumentEvent e) {
    var temp = getText();
    // Typing restarts guessing only at the first character; a deletion restarts it unless the
    // field becomes empty.
    if (temp.length() == 1) {
      areGuessing = true;
    }
    if (areGuessing) {
      findCurrentGuess();
    }
  }

  /**
   * executed when the document is updated with a delete
   */
  public void removeUpdate(DocumentEvent e) {
    var temp = getText();

    if (!areGuessing) {
      areGuessing = true;
    }

    if (temp.length() == 0) {
      areGuessing = false;
    } else if (areGuessing) {
      findCurrentGuess();
    }
  }

  /**
   * executed when the Document is updated as a result of an attribute change.
   */
  public void changedUpdate(DocumentEvent e) {
  }

  public void focusGained(FocusEvent fe) {
    selectAll();
  }

  public void focusLost(FocusEvent fe) {
    // Deferred so the check runs after focus has moved.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        if (!lst_popup.hasFocus()) {
          popup_hide();
        }
      }
    });
  }

  public static interface Callback {

    public void value_given(Object o);
  }

  private void fire_callback() {
    if (callback != null) {
      // getValue may run the searcher again.
      callback.value_given(getValue());
    }
  }

  /**
   * tells you when a the text field is on focus and enter key is hit
   *
   * @param c
   */
  public void setCallback(Callback c) {
    this.callback = c;
  }

  public static interface CallbackDisplay {

    public void display(Object o);

  }

  /**
   * tell you what to display when ever you navigate popup
   *
   * @param cd
   */
  public void setCallbackDisplay(CallbackDisplay cd) {
    this.callback_display = cd;
  }

  /**
   * Reacts to Enter key.
   */
  public void actionPerformed(ActionEvent ae) {
    popup_hide();
    fire_callback();
  }

  public void doAction() {
    popup_hide();
    fire_callback();
  }

  private void popup_hide() {
    try {
      if (popup != null) {
        // Hidden popups are not reused; popup_show asks the factory for a new one each time.
        popup.hide();
      }
    } catch (Exception e) {
      Lg.$.info(e.getMessage());
    }
  }

  private void popup_show() {
    try {
      PopupFactory pf = PopupFactory.getSharedInstance();
      Point point = new Point();
      // Select the guessed row before showing so it is highlighted and scrolled into view.
      lst_popup.setSelectedValue(getCurrentGuess(), true);
      // Converts the field's origin to screen coordinates; the popup sits just below the field, as
      // wide as it and 100 px tall.
      SwingUtilities.convertPointToScreen(point, this);
      pnl_popup_container.setPreferredSize(new Dimension(this.getWidth(), 100));
      // Hide the old popup first so only one is on screen.
      popup_hide();
      popup = pf.getPopup(SearchField.this, pnl_popup_container, point.x, point.y + this.getHeight());
      if(callback_display != null){
        callback_display.display(getCurrentGuess());
      }
      if (popup != null) {
        popup.show();
      }
    } catch (Exception e) {
      Lg.$.info(e.getMessage());
    }

  }

  private void check_for_enter(KeyEvent e) {
    // Enter is not consumed, so the field's action still fires after the guess is accepted and the
    // callback sees the accepted text.
    if (e.getKeyCode() == KeyEvent.VK_ENTER && areGuessing) {
      setText(getCurrentGuess().toString().trim());
      areGuessing = false;
    }
    if (e.getKeyCode() == KeyEvent.VK_RIGHT && areGuessing) {
      setText(getCurrentGuess().toString().trim());
      areGuessing = false;
      // RIGHT is consumed so the text field's own handling of the key is skipped.
      e.consume();
    }
  }

  private void check_arrow_keys(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
      move_selection_down();
    } else if (e.getKeyCode() == KeyEvent.VK_UP) {
      move_selection_up();
    }
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      popup_hide();
    }
  }
}
