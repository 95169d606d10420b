/*
 * Stand-in for Restlet's ChallengeResponse: the credentials sent with a request.
 */
package org.restlet.data;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ChallengeResponse {

    private final ChallengeScheme scheme;
    private final String identifier;
    private final String secret;

    public ChallengeResponse(ChallengeScheme scheme, String identifier, String secret) {
        this.scheme = scheme;
        this.identifier = identifier;
        this.secret = secret;
    }

    /** The value of the Authorization header. */
    public String header() {
        // Every scheme is encoded the way Basic is, whereas Restlet formats Digest differently.
        String pair = identifier + ":" + secret;
        return scheme.getName() + " " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
    }
}
