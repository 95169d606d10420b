/*
 * Stand-in for Restlet's ClientResource: GET, POST, PUT and DELETE on one URI over the JDK's
 * HttpURLConnection. A status of 400 or more throws.
 */
package org.restlet.resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.restlet.data.ChallengeResponse;
import org.restlet.data.MediaType;
import org.restlet.representation.Representation;

public class ClientResource {

    private final String uri;
    private ChallengeResponse challengeResponse;

    public ClientResource(String uri) {
        this.uri = uri;
    }

    public void setChallengeResponse(ChallengeResponse challengeResponse) {
        this.challengeResponse = challengeResponse;
    }

    public Representation get(MediaType mediaType) throws IOException {
        return handle("GET", null, mediaType);
    }

    public Representation post(Representation entity) throws IOException {
        return handle("POST", entity, null);
    }

    public Representation put(Representation entity) throws IOException {
        return handle("PUT", entity, null);
    }

    public Representation delete() throws IOException {
        return handle("DELETE", null, null);
    }

    private Representation handle(String method, Representation entity, MediaType accept) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setRequestMethod(method);
        if (accept != null) {
            conn.setRequestProperty("Accept", accept.getName());
        }
        if (challengeResponse != null) {
            conn.setRequestProperty("Authorization", challengeResponse.header());
        }
        if (entity != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", entity.getMediaType().getName());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(entity.getText().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(body);
            in.close();
        }
        if (status >= 400) {
            // Throws a checked IOException here; Restlet's ClientResource throws the unchecked
            // ResourceException for an error status.
            throw new IOException(method + " " + uri + ": " + status + " " + conn.getResponseMessage());
        }
        // The body is always tagged application/json, whatever Content-Type the server sent;
        // Restlet takes the response's own media type.
        return new Representation(body.toString(StandardCharsets.UTF_8), MediaType.APPLICATION_JSON);
    }
}
