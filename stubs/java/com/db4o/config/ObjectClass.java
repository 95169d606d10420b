/*
 * Stand-in for db4o's ObjectClass: the cascade settings. The stand-in always stores whole object
 * graphs, so every cascade is in effect.
 */
package com.db4o.config;

public class ObjectClass {

    public void cascadeOnDelete(boolean flag) {
    }

    public void cascadeOnActivate(boolean flag) {
    }

    public void cascadeOnUpdate(boolean flag) {
    }
}
