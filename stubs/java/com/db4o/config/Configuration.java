/*
 * Stand-in for db4o's Configuration: hands out the per-class settings TerminalNo sets.
 */
package com.db4o.config;

public class Configuration {

    /**
     * This hands out a fresh ObjectClass on every call and keeps no per-class settings. db4o
     * returns the configuration it stores for that class.
     */
    public ObjectClass objectClass(Object clazz) {
        return new ObjectClass();
    }
}
