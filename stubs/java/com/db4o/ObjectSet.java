/*
 * Stand-in for db4o's ObjectSet: the result of ObjectContainer.get, read with hasNext/next.
 */
package com.db4o;

import java.util.Iterator;
import java.util.List;

public class ObjectSet<T> {

    private final Iterator<T> it;

    ObjectSet(List<T> found) {
        it = found.iterator();
    }

    public boolean hasNext() {
        return it.hasNext();
    }

    public T next() {
        return it.next();
    }
}
