/*
 * Stand-in for Restlet's JsonRepresentation: a JSON body.
 */
package org.restlet.ext.json;

import org.restlet.data.MediaType;
import org.restlet.representation.Representation;

public class JsonRepresentation extends Representation {

    public JsonRepresentation(String json) {
        super(json, MediaType.APPLICATION_JSON);
    }
}
