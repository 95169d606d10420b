/*
 * Stand-in for db4o's ObjectContainer: set stores an object (once per identity), get returns the
 * stored objects of a class, commit writes them all to the file.
 */
package com.db4o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ObjectContainer {

    private final File file;
    private final List<Object> objects = new ArrayList<Object>();

    @SuppressWarnings("unchecked")
    ObjectContainer(String path) {
        file = new File(path);
        if (file.length() > 0) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects.addAll((List<Object>) in.readObject());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Matching is by class only; the field values of a template object are ignored. db4o's get is
     * query-by-example and also filters on a template's non-default fields.
     */
    public synchronized <T> ObjectSet<T> get(Object template) {
        Class<?> clazz = template instanceof Class ? (Class<?>) template : template.getClass();
        List<T> found = new ArrayList<T>();
        for (Object o : objects) {
            if (clazz.isInstance(o)) {
                found.add((T) o);
            }
        }
        return new ObjectSet<T>(found);
    }

    public synchronized void set(Object object) {
        for (Object o : objects) {
            if (o == object) {
                return;
            }
        }
        objects.add(object);
    }

    public synchronized void commit() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<Object>(objects));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
