/*
 * Stand-in for Restlet's MediaType: the JSON type RestletUtil asks for.
 */
package org.restlet.data;

public final class MediaType {

    public static final MediaType APPLICATION_JSON = new MediaType("application/json");

    private final String name;

    private MediaType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
