/*
 * Checks Book's page arithmetic and observer notices, using a stub Book over a fixed select, and
 * PagesHolder walking a list of prepared pages. No database is needed: only the generated query
 * text and the Position and Indicator flags are checked.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;

public class BookTest {

    private final List<String> shown = new ArrayList<String>();

    private Book book(final int records) {
        return new Book() {
            public String select() { return "select * from t;"; }
            public int record_count() { return records; }
            public int record_per_page() { return 10; }
        };
    }

    @Test
    public void bookPagesTheSelectAndWalksThePages() {
        Book book = book(25);
        assertEquals(1, book.get_current_page().page_no);
        // The observer is set after construction, so page 1 is not recorded; each entry appends
        // is_first, has_prev, has_next and is_last in that order.
        book.setBookObserver((page, pos) -> shown.add(page.query + " | " + pos.label + " " + pos.is_first + pos.has_prev + pos.has_next + pos.is_last));
        assertTrue(book.next_page());
        // Page 2 at 10 per page: offset (2 - 1) * 10 = 10, limit 10.
        assertEquals("select * from t limit 10, 10 | Page 2 of 3 falsetruetruefalse", shown.get(0));
        assertTrue(book.last_page());
        assertFalse(book.next_page());
        assertTrue(book.prev_page());
        assertTrue(book.first_page());
        assertFalse(book.prev_page());
        assertFalse(book.goto_page(4));
        // Four notices were recorded: next to 2, last to 3, prev to 2 and first to 1. The refused
        // next, prev and goto_page(4) add nothing.
        assertEquals(4, shown.size());
        assertEquals("select * from t limit 20, 10 | Page 3 of 3 falsetruefalsetrue", shown.get(1));
        assertEquals("select * from t limit 0, 10 | Page 1 of 3 truefalsetruefalse", shown.get(3));

        Book empty = book(0);
        // Zero records means there is no current page; a page move fails but still notifies with
        // the label Nothing.
        assertFalse(empty.has_current_page());
        List<Book.Position> nothing = new ArrayList<Book.Position>();
        empty.setBookObserver((page, pos) -> nothing.add(pos));
        assertFalse(empty.next_page());
        assertEquals("Nothing", nothing.get(0).label);
    }

    @Test
    public void pagesHolderWalksItsPages() {
        List<PagesHolder.Indicator> seen = new ArrayList<PagesHolder.Indicator>();
        PagesHolder holder = new PagesHolder((page, indicator) -> seen.add(indicator));
        LinkedList<Page> pages = new LinkedList<Page>();
        for (int i = 1; i <= 3; i++) {
            pages.add(new Page(i, "q" + i, (i - 1) * 10, 10));
        }
        // putPages opens on the given page 2 of 3 and reports it at once.
        assertTrue(holder.putPages(pages, 2, "Sales"));
        assertEquals("Page 2 of 3", seen.get(0).label);
        assertTrue(seen.get(0).hasPrev && seen.get(0).hasNext);
        assertTrue(holder.nextPressed());
        assertTrue(seen.get(1).isLast);
        assertFalse(holder.nextPressed());
        assertTrue(holder.firstPressed());
        assertFalse(holder.prevPressed());
        assertEquals("q1", holder.getCurrentPage().query);
        assertFalse(holder.goToFilled(4));
        assertTrue(holder.lastPressed());
        assertEquals(3, holder.getCurrentPage().pageNum);
        // An empty list is refused but still reports Nothing, carrying the given title.
        assertFalse(holder.putPages(new LinkedList<Page>(), 1, "None"));
        assertEquals("Nothing", seen.get(seen.size() - 1).label);
        assertEquals("None", seen.get(seen.size() - 1).title);
    }
}
