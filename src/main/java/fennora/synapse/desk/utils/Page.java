/*
 * Immutable value describing one page of results: a page number, a query object, a start offset
 * and an item limit. Serializing a Page also requires its query object to be serializable.
 */
package fennora.synapse.desk.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class Page implements Serializable {

	public final int pageNum;
	public final Object query;
	public final int startAt;
	public final int itemLimit;
	private final Map<String, String> contraints;
	
	public Page(int pageNum, Object query, int startAt, int itemLimit) {
		this.pageNum = pageNum;
		this.query = query;
		this.startAt = startAt;
		this.itemLimit = itemLimit;
		contraints = new HashMap();
	}
	
	/**
	 * query must be non-null here, because its toString is called directly.
	 */
	public String toString(){
		StringBuilder toString = new StringBuilder();
		toString.append("pageNum: ").append(pageNum);
			toString.append(", query: ").append(query.toString());
			toString.append(", startAt: ").append(startAt);
			toString.append(", itemLimit: ").append(itemLimit);
		return toString.toString();
	}
	
}
