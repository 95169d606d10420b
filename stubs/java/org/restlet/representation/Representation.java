/*
 * Stand-in for Restlet's Representation: a body with its media type.
 */
package org.restlet.representation;

import org.restlet.data.MediaType;

/**
 * Concrete here; Restlet's Representation is abstract.
 */
public class Representation {

    private final String text;
    private final MediaType mediaType;

    public Representation(String text, MediaType mediaType) {
        this.text = text;
        this.mediaType = mediaType;
    }

    public String getText() {
        return text;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
