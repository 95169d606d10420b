/*
 * Stand-in for db4o (not served by any registry): the members TerminalNo calls, keeping the
 * stored objects in the named file through Java serialization.
 */
package com.db4o;

import com.db4o.config.Configuration;

public class Db4o {

    private static final Configuration CONFIGURATION = new Configuration();

    public static Configuration configure() {
        return CONFIGURATION;
    }

    public static ObjectContainer openFile(String file) {
        return new ObjectContainer(file);
    }
}
