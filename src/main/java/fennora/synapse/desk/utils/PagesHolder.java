/*
 * Keeps a list of pages and a current page, and moves between them for first, previous, next, last
 * and go-to requests. Each successful move pushes the page and an Indicator of the navigation
 * state to the observer. Any request made while there are no pages pushes a null page instead. An
 * out-of-range go-to, or a prev/next with nowhere to go, returns false without notifying.
 * Navigation assumes each page's pageNum equals its 1-based position in the list.
 */
package fennora.synapse.desk.utils;

import java.util.LinkedList;
import java.util.logging.Level;

public class PagesHolder {

	private PagesHolderObserver pagesHolderObserver;
	private LinkedList<Page> pageList;
	private String title;
	/**
	 * Null until putPages or a move succeeds; prevPressed and nextPressed need it to be set.
	 */
	private Page currentPage;
	
	public PagesHolder(PagesHolderObserver pagesHolderObserver) {
		this.pagesHolderObserver = pagesHolderObserver;
	}

	public boolean hasCurrentPage(){
		return currentPage != null;
	}
	
	public Page getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * Page does not override equals, so this is an identity check against the list's first
	 * element.
	 */
	private boolean isFirst(LinkedList<Page> pageList, Page page){
		if(pageList.isEmpty()) return false;
		return pageList.getFirst().equals(page);
	}
	
	/**
	 * listIterator(pageNum-1) starts before index pageNum-1, so an earlier element exists only
	 * when pageNum is 2 or more. For example, page 1 gives listIterator(0), which returns false.
	 */
	private boolean hasPrev(LinkedList<Page> pageList, Page page) {
		if(pageList.isEmpty()) return false;
		return pageList.listIterator(page.pageNum-1).hasPrevious();
	}

	/**
	 * True when pageNum is below the list size. With 3 pages, page 2 gives listIterator(2), which
	 * has one element left, while page 3 gives none. A pageNum above the size makes listIterator
	 * throw.
	 */
	private boolean hasNext(LinkedList<Page> pageList, Page page) {
		if(pageList.isEmpty()) return false;
		return pageList.listIterator(page.pageNum).hasNext();
	}

	private boolean isLast(LinkedList<Page> pageList, Page page) {
		if(pageList.isEmpty()) return false;
		return pageList.getLast().equals(page);
	}
	
	private String getLabel(LinkedList<Page> pageList, Page page) {
		return "Page "+page.pageNum+" of "+pageList.size();
	}

	private Indicator getEmptyIndicator(String title) {
		return new Indicator(true, false, false, true,
				"Nothing",title);
	}
	
	private Indicator getIndicator(LinkedList<Page> pageList, Page page, String title) {
		boolean isFirst = isFirst(pageList, page);
		boolean hasPrev = hasPrev(pageList, page);
		boolean hasNext = hasNext(pageList, page);
		boolean isLast = isLast(pageList, page);
		String label = getLabel(pageList, page);
		return new Indicator(isFirst, hasPrev, hasNext, isLast, label, title);
	}

	private void throwPageListNull() {
		throw new RuntimeException("pageList == null");
	}
	
	private void throwPageError() {
		throw new RuntimeException("page error");
	}

	/**
	 * Replaces the list and title, then shows pageToGo. A false result means either the list is
	 * empty or the page is out of range; in the out-of-range case the previous currentPage is
	 * kept.
	 */
	public boolean putPages(LinkedList<Page> pageList, int pageToGo, String title){
		this.pageList = pageList;
		this.title = title;
		return goToFilled(pageToGo);
	}
	
	public boolean firstPressed(){
		if(pageList == null || pageList.isEmpty()){
			pagesHolderObserver.showPage(null, getEmptyIndicator(title));
			return false;
		}
		currentPage = pageList.getFirst();
		Indicator indicator = getIndicator(pageList, currentPage, title);
		Lg.$.log(Level.INFO, "firstPressed\n{0}\n{1}",
			new Object[]{currentPage, indicator});
		pagesHolderObserver.showPage(currentPage, indicator);
		return true;
	}
	
	public boolean prevPressed(){
		if(pageList == null || pageList.isEmpty()){
			pagesHolderObserver.showPage(null, getEmptyIndicator(title));
			return false;
		}
		if(!hasPrev(pageList,currentPage)) return false;
		// previous() from position pageNum-1 returns the element at index pageNum-2, which is the
		// page before. For example, current page 3 moves to page 2.
		currentPage = pageList.listIterator(currentPage.pageNum-1).previous();
		Indicator indicator = getIndicator(pageList, currentPage, title);
		Lg.$.log(Level.INFO, "prevPressed\n{0}\n{1}",
			new Object[]{currentPage, indicator});
		pagesHolderObserver.showPage(currentPage, indicator);
		return true;
	}

	public boolean goToFilled(int pageNum){
		if(pageList == null || pageList.isEmpty()){
			pagesHolderObserver.showPage(null, getEmptyIndicator(title));
			return false;
		}
		// For example, with 5 pages a request for 0 or 6 returns false and the observer is not
		// called.
		if(pageNum < 1 || pageNum > pageList.size()) return false;
		currentPage = pageList.get(pageNum-1);
		Indicator indicator = getIndicator(pageList, currentPage, title);
		Lg.$.log(Level.INFO, "goToFilled\n{0}\n{1}",
				new Object[]{currentPage, indicator});
		pagesHolderObserver.showPage(currentPage, indicator);
		return true;
	}

	public boolean nextPressed(){
		if(pageList == null || pageList.isEmpty()){
			pagesHolderObserver.showPage(null, getEmptyIndicator(title));
			return false;
		}
		if(!hasNext(pageList,currentPage)) return false;
		// next() from position pageNum returns the element at index pageNum, which is the page
		// after. For example, current page 2 of 3 moves to page 3.
		currentPage = pageList.listIterator(currentPage.pageNum).next();
		Indicator indicator = getIndicator(pageList, currentPage, title);
		Lg.$.log(Level.INFO, "nextPressed\n{0}\n{1}",
				new Object[]{currentPage, indicator});
		pagesHolderObserver.showPage(currentPage, indicator);
		return true;
	}
	
	public boolean lastPressed(){
		if(pageList == null || pageList.isEmpty()){
			pagesHolderObserver.showPage(null, getEmptyIndicator(title));
			return false;
		}
		currentPage = pageList.getLast();
		Indicator indicator = getIndicator(pageList, currentPage, title);
		Lg.$.log(Level.INFO, "lastPressed\n{0}\n{1}",
				new Object[]{currentPage, indicator});
		pagesHolderObserver.showPage(currentPage, indicator);
		return true;
	}
	
	/**
	 * Snapshot of the navigation state passed to the observer with each page; the label reads like
	 * "Page 2 of 5".
	 */
	public static class Indicator{
		
		public Indicator(boolean isFirst, boolean hasPrev, boolean hasNext,
				boolean isLast, String label, String title) {
			this.isFirst = isFirst;
			this.hasPrev = hasPrev;
			this.hasNext = hasNext;
			this.isLast = isLast;
			this.label = label;
			this.title = title;
		}

		public final boolean isFirst;
		public final boolean hasPrev;
		public final boolean hasNext;
		public final boolean isLast;
		public final String label;
		public final String title;
		
		@Override
		public String toString() {
			StringBuilder toString = new StringBuilder();
			toString.append("isFirst: ").append(isFirst);
				toString.append(", hasPrev: ").append(hasPrev);
				toString.append(", hasNext: ").append(hasNext);
				toString.append(", isLast: ").append(isLast);
				toString.append(", label: ").append(label);
				toString.append(", title: ").append(title);
			return toString.toString();
		}
	
	}
	
	/**
	 * Receives every page change; page is null when there are no pages to show.
	 */
	public interface PagesHolderObserver{
		void showPage(Page page, Indicator indicator);
	}
	
}
