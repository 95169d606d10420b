/*
 * Exercises three completing inputs on the event thread. AutoCompleteTextField guesses from added
 * possibilities, SearchField asks a searcher function for candidates, and BoxDecorator adds
 * completion to a combo box. Typing is simulated with replaceSelection, one character at a time.
 * Key events are dispatched straight to a field sitting in a visible frame. Results from callbacks
 * and getters go into one shared list compared as a single string, so the order of notices is part
 * of every check.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CompletionTest {

    /**
     * Filled inside invokeAndWait and read only after it returns.
     */
    private final List<Object> told = new ArrayList<Object>();

    private static void type(JTextField f, String keys) {
        for (char c : keys.toCharArray()) {
            // Inserts at the caret as typing does, so the field's document handling runs for each
            // character.
            f.replaceSelection(String.valueOf(c));
        }
    }

    /**
     * A key pressed in the field, shown in a window so the key reaches it. Enter's own action
     * needs real focus, so it is posted after the key.
     */
    private static void press(JTextField f, int key) {
        // Adding the field to a new frame moves it out of any previous parent.
        JFrame frame = new JFrame();
        frame.add(f);
        frame.pack();
        frame.setVisible(true);
        f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
        if (key == KeyEvent.VK_ENTER) {
            f.postActionEvent();
        }
        frame.dispose();
    }

    /** A key let go in the field (shown in a window), which is where the popup follows the guess. */
    private static void release(JTextField f, int key, char c) {
        f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, c));
    }

    @Test
    public void autocomplete_field_guesses_and_enter_takes_the_guess() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AutoCompleteTextField f = new AutoCompleteTextField(10);
            f.addPossibility("Banana");
            f.addPossibility("Apple");
            f.setCallback(value -> told.add(value));
            // Lower-case "ba" still guesses Banana, so matching ignores case and getValue gives
            // the listed spelling.
            type(f, "ba");
            told.add(f.getValue());
            // Enter reports Banana to the callback and puts it in the field.
            press(f, KeyEvent.VK_ENTER);
            told.add(f.getText());
            f.setText("");
            type(f, "kiwi");
            // With no match, getValue returns the typed text.
            told.add(f.getValue());
        });
        assertEquals("[Banana, Banana, Banana, kiwi]", told.toString());
    }

    @Test
    public void autocomplete_field_gives_the_text_typed_past_a_listed_item() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AutoCompleteTextField f = new AutoCompleteTextField(10);
            for (String s : new String[] {"Apple", "Apricot", "Mango"}) {
                f.addPossibility(s);
            }
            f.setShowPopup(true);
            f.setCallback(value -> told.add(value));
            JFrame frame = new JFrame();
            frame.add(f);
            frame.pack();
            frame.setVisible(true);
            // Each character is typed and then released, since the popup follows the guess on key
            // release.
            for (char c : "apples".toCharArray()) {
                type(f, String.valueOf(c));
                release(f, KeyEvent.getExtendedKeyCodeForChar(c), c);
            }
            // Past "apple" the text no longer matches Apple, so both the callback and getValue
            // give the typed "apples".
            press(f, KeyEvent.VK_ENTER);
            told.add(f.getValue());
            f.setText("");
            // press() moved the field into a frame of its own, so it is added back here.
            frame.add(f);
            frame.pack();
            type(f, "ap");
            release(f, KeyEvent.VK_P, 'p');
            // Down moves the popup's choice to Apricot, which Enter then reports.
            release(f, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            press(f, KeyEvent.VK_ENTER);
            frame.dispose();
        });
        assertEquals("[apples, apples, Apricot]", told.toString());
    }

    @Test
    public void autocomplete_field_keeps_its_guess_and_arrows_within_the_list() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AutoCompleteTextField f = new AutoCompleteTextField(10);
            for (String s : new String[] {"Apple", "Apricot", "Avocado"}) {
                f.addPossibility(s);
            }
            type(f, "apr");
            // Removing a possibility other than the guess keeps Apricot; removing Apricot itself
            // falls back to the typed "apr".
            f.removePossibility("Apple");
            told.add(f.getValue());
            f.removePossibility("Apricot");
            told.add(f.getValue());

            AutoCompleteTextField g = new AutoCompleteTextField(10);
            JFrame frame = new JFrame();
            frame.add(g);
            frame.pack();
            frame.setVisible(true);
            // Down with no possibilities leaves the text empty.
            release(g, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            told.add(g.getText());
            g.addPossibility("Mango");
            g.addPossibility("Kiwi");
            // Up with nothing chosen lands on Kiwi rather than leaving the list.
            release(g, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
            told.add(g.getText());
            frame.dispose();
        });
        assertEquals("[Apricot, apr, , Kiwi]", told.toString());
    }

    @Test
    public void search_field_arrows_with_no_row_selected() throws Exception {
        List<String> foods = Arrays.asList("Apple", "Apricot", "Banana");
        SwingUtilities.invokeAndWait(() -> {
            SearchField f = new SearchField(10);
            f.set_searcher(entered -> {
                List<String> found = new ArrayList<String>();
                for (String food : foods) {
                    // Matches by containment on lower-cased names; the searcher receives
                    // lower-cased text, as the next test shows.
                    if (food.toLowerCase().contains(entered)) {
                        found.add(food);
                    }
                }
                return found;
            });
            JFrame frame = new JFrame();
            frame.add(f);
            frame.pack();
            frame.setVisible(true);
            type(f, "x");
            // With no candidates, Down leaves the typed "x".
            release(f, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            told.add(f.getText());
            f.setText("");
            type(f, "an");
            // With one candidate and no row selected, Up picks Banana.
            release(f, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
            told.add(f.getText());
            frame.dispose();
        });
        assertEquals("[x, Banana]", told.toString());
    }

    @Test
    public void search_field_asks_its_searcher_and_enter_takes_the_guess() throws Exception {
        List<String> foods = Arrays.asList("Apple", "Apricot", "Banana");
        SwingUtilities.invokeAndWait(() -> {
            SearchField f = new SearchField(10);
            f.set_searcher(entered -> {
                // Records each lookup: typing "AP" asks once per character, with "a" and then
                // "ap".
                told.add(entered);
                List<String> found = new ArrayList<String>();
                for (String food : foods) {
                    if (food.toLowerCase().startsWith(entered)) {
                        found.add(food);
                    }
                }
                return found;
            });
            f.setCallback(o -> told.add("given " + o));
            type(f, "AP");
            // possibilities holds the latest search result.
            told.add(f.possibilities.toString());
            // Enter hands the first candidate, Apple, to the callback and puts it in the field.
            press(f, KeyEvent.VK_ENTER);
            told.add(f.getText());
        });
        assertEquals("[a, ap, [Apple, Apricot], given Apple, Apple]", told.toString());
    }

    @Test(timeout = 10000)
    public void box_decorator_completes_and_loads_an_empty_list() throws Exception {
        CountDownLatch loaded = new CountDownLatch(1);
        BoxDecorator.Callback callback = new BoxDecorator.Callback() {
            public void lookup_load() {
                loaded.countDown();
            }

            public void selected_cb() {
                told.add("cb");
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            BoxDecorator box = BoxDecorator.make(true, new JComboBox(), Arrays.asList("Apple", "Banana"), callback);
            // Selecting all means the typed "b" replaces the whole editor text.
            box.tcb_box.selectAll();
            type(box.tcb_box, "b");
            // selected_cb has already fired twice by this point, as the two leading "cb" entries
            // show; the combo now holds Banana.
            told.add(box.cb_box.getSelectedItem());
            // The static setter changes the selection without a further selected_cb.
            BoxDecorator.setSelectedItem(box.cb_box, "Apple");
            told.add(box.cb_box.getSelectedItem());
            // An empty list with the first argument false leads to lookup_load, which is awaited
            // on the latch because it may come later.
            BoxDecorator.make(false, new JComboBox(), new ArrayList<String>(), callback);
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals("[cb, cb, Banana, Apple]", told.toString());
    }
}
