/*
 * Splits a record count into fixed-size pages and moves a cursor over them, reporting each move to
 * an optional observer. A subclass supplies the base query, the total record count and the page
 * size. getPages turns these into Page objects whose query has a limit clause appended, and
 * setPages stores the list and moves to page 1. Every navigation method works on the shared
 * current_page, builds a fresh Position snapshot and passes it, with the page, to
 * BookObserver.showPage. Moves rely on page_no being the page's 1-based index in the list, which
 * getPages guarantees.
 */
package fennora.synapse.desk.utils;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The no-arg constructor calls getPages and so all three abstract methods while the superclass is
 * still being built, before any subclass field initializers run, so their answers must not depend
 * on subclass fields.
 */
public abstract class Book {

    private BookObserver book_observer;

    private LinkedList<Page> pages;

    private String title;

    /**
     * Stays null until a non-empty list is set; prev_page and next_page read its page_no, so they
     * need a current page.
     */
    private Page current_page;

    /**
     * Builds the page list at once; no observer is set yet, so the initial move to page 1 is not
     * reported to anyone.
     */
    public Book() {
        this.setPages(this.getPages());
    }

    public Book(BookObserver book_observer) {
        // this() runs first, so an observer passed here also misses the page-1 move made during
        // construction.
        this();
        this.book_observer = book_observer;
    }

    public void setBookObserver(BookObserver book_observer) {
        this.book_observer = book_observer;
    }

    public boolean has_current_page() {
        return this.current_page != null;
    }

    public Page get_current_page() {
        return this.current_page;
    }

    /**
     * An empty list leaves current_page unchanged; a non-empty one jumps to page 1 and notifies
     * the observer if one is set.
     */
    public final void setPages(LinkedList<Page> pages) {
        this.pages = pages;
        if (!pages.isEmpty()) {
            this.goto_page(1);
        }
    }

    public boolean first_page() {
        if (this.pages == null || this.pages.isEmpty()) {
            // With no pages the observer is still called, with a null page and the "Nothing"
            // position, so it can clear its view.
            this.showPage(null, getEmptyPosition(this.title));
            return false;
        }
        this.current_page = this.pages.getFirst();
        Position pos = getPosition(this.pages, this.current_page, this.title);
        this.showPage(this.current_page, pos);
        return true;
    }

    public boolean prev_page() {
        if (this.pages == null || this.pages.isEmpty()) {
            this.showPage(null, getEmptyPosition(this.title));
            return false;
        }
        if (this.has_prev(this.pages, this.current_page) == false) {
            return false;
        }
        // listIterator(page_no - 1) sits just before the current page's index, so previous()
        // returns the page one lower; for page 3 it returns index 1, which is page 2.
        this.current_page = this.pages.listIterator(
                this.current_page.page_no - 1).previous();
        Position pos = getPosition(this.pages, this.current_page, this.title);
        this.showPage(this.current_page, pos);
        return true;
    }

    public boolean goto_page(int page) {
        if (this.pages == null || this.pages.isEmpty()) {
            this.showPage(null, getEmptyPosition(this.title));
            return false;
        }
        // Page numbers are 1-based: with 3 pages, 0 and 4 are rejected without notifying the
        // observer.
        if (page < 1 || page > this.pages.size()) {
            return false;
        }
        this.current_page = this.pages.get(page - 1);
        Position pos = getPosition(this.pages, this.current_page, this.title);
        this.showPage(this.current_page, pos);
        return true;
    }

    public boolean next_page() {
        if (this.pages == null || this.pages.isEmpty()) {
            this.showPage(null, getEmptyPosition(this.title));
            return false;
        }
        if (this.has_next(this.pages, this.current_page) == false) {
            return false;
        }
        // listIterator(page_no) sits just after the current page's index, page_no - 1, so next()
        // returns page page_no + 1.
        this.current_page = this.pages.listIterator(this.current_page.page_no).
                next();
        Position pos = getPosition(this.pages, this.current_page, this.title);
        this.showPage(this.current_page, pos);
        return true;
    }

    public boolean last_page() {
        if (this.pages == null || this.pages.isEmpty()) {
            this.showPage(null, getEmptyPosition(this.title));
            return false;
        }
        this.current_page = this.pages.getLast();
        Position pos = getPosition(this.pages, this.current_page, this.title);
        this.showPage(this.current_page, pos);
        return true;
    }

    /**
     * Receives every page change; page is null when the book has no pages.
     */
    public interface BookObserver {

        public void showPage(Page page, Position pos);
    }

    /**
     * Immutable snapshot of where the cursor is, rebuilt on each move.
     */
    public static class Position {

        public final boolean is_first;

        public final boolean has_prev;

        public final boolean has_next;

        public final boolean is_last;

        public final String label;

        public final String title;

        public Position(boolean is_first, boolean has_prev, boolean has_next,
                boolean is_last, String label, String title) {
            this.is_first = is_first;
            this.has_prev = has_prev;
            this.has_next = has_next;
            this.is_last = is_last;
            this.label = label;
            this.title = title;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("is_first: ").append(this.is_first);
            sb.append(", has_prev: ").append(this.has_prev);
            sb.append(", has_next: ").append(this.has_next);
            sb.append(", is_last: ").append(this.is_last);
            sb.append(", label: ").append(this.label);
            sb.append(", title: ").append(this.title);
            return sb.toString();
        }
    }

    /**
     * Without an observer, moves still update current_page but nothing is shown.
     */
    private void showPage(Page page, Position position) {
        if (this.book_observer == null) {
            return;
        }
        this.book_observer.showPage(page, position);
    }

    private boolean is_first(LinkedList<Page> pages, Page page) {
        if (pages.isEmpty()) {
            return false;
        }
        // Page does not override equals, so this is an identity test against the stored first
        // page; is_last works the same way with the last page.
        return pages.getFirst().equals(page);
    }

    private boolean has_prev(LinkedList<Page> pages, Page page) {
        if (pages.isEmpty()) {
            return false;
        }
        // hasPrevious at index page_no - 1 is true exactly when page_no is greater than 1.
        return pages.listIterator(page.page_no - 1).hasPrevious();
    }

    private boolean has_next(LinkedList<Page> pages, Page page) {
        if (pages.isEmpty()) {
            return false;
        }
        // hasNext at index page_no is true exactly when page_no is less than pages.size().
        return pages.listIterator(page.page_no).hasNext();
    }

    private boolean is_last(LinkedList<Page> pages, Page page) {
        if (pages.isEmpty()) {
            return false;
        }
        return pages.getLast().equals(page);
    }

    private String get_label(LinkedList<Page> pageList, Page page) {
        // For the second of three pages this gives "Page 2 of 3".
        return "Page " + page.page_no + " of " + pageList.size();
    }

    private Position getEmptyPosition(String title) {
        return new Position(true, false, false, true, "Nothing", title);
    }

    private Position getPosition(LinkedList<Page> pages, Page page, String title) {
        boolean is_first = is_first(pages, page);
        boolean has_prev = has_prev(pages, page);
        boolean has_next = has_next(pages, page);
        boolean is_last = is_last(pages, page);
        String label = get_label(pages, page);
        return new Position(is_first, has_prev, has_next, is_last, label, title);
    }

    /**
     * Builds a "limit offset, count" clause, e.g. "limit 20, 10" for the third page of 10.
     */
    private String limit(int start_at) {
        StringBuilder sb = new StringBuilder();
        sb.append("limit ");
        sb.append(start_at);
        sb.append(", ");
        sb.append(this.record_per_page());
        return sb.toString();
    }

    private String lookup(int start_at) {
        StringBuilder sb = new StringBuilder();
        // Every semicolon in select() is removed, not only a trailing one, so the limit clause can
        // follow the statement; "SELECT * FROM t;" becomes "SELECT * FROM t limit 20, 10".
        sb.append(this.select().replace(";", "")).append(" ");
        sb.append(this.limit(start_at));
        return sb.toString();
    }

    public abstract String select();

    public abstract int record_count();

    public abstract int record_per_page();

    public final LinkedList<Page> getPages() {
        int items = this.record_count();
        int limit = this.record_per_page();
        // record_per_page must be positive; a zero divisor gives Infinity (or NaN when the count
        // is also 0), which the int cast below turns into Integer.MAX_VALUE pages (or 0).
        double d_pgs = ((double) items / limit);
        // Rounds up so a partial page still counts: 25 records at 10 per page gives 2.5, then 3
        // pages starting at 0, 10 and 20.
        int pgs = (int) Math.ceil(d_pgs);
        LinkedList<Page> retval = new LinkedList<>();
        for (int i = 0; i < pgs; i++) {
            int page_num = i + 1;
            int start_at = i * limit;
            // The last page keeps capacity limit even when fewer records remain; with 25 records,
            // page 3 holds 5.
            Page page = new Page(page_num, this.lookup(start_at), start_at, limit);
            retval.add(page);
        }
        return retval;
    }

    /**
     * Serializable value for one page; page_no equals its list index plus one.
     */
    public static final class Page implements Serializable {

        public final int page_no;

        public final String query;

        public final int start_at;

        public final int capacity;

        public Page(int page_no, String query, int start_at, int capacity) {
            this.page_no = page_no;
            this.query = query;
            this.start_at = start_at;
            this.capacity = capacity;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("page_no: ").append(this.page_no);
            sb.append(", query: ").append(this.query);
            sb.append(", start_at: ").append(this.start_at);
            sb.append(", capacity: ").append(this.capacity);
            return sb.toString();
        }
    }
}
