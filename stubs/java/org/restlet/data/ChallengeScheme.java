/*
 * Stand-in for Restlet (not served by any registry): the HTTP Basic scheme RestletUtil names.
 */
package org.restlet.data;

public final class ChallengeScheme {

    public static final ChallengeScheme HTTP_BASIC = new ChallengeScheme("Basic");

    private final String name;

    private ChallengeScheme(String name) {
        this.name = name;
    }

    /**
     * getName gives "Basic" here; Restlet's gives "HTTP_BASIC".
     */
    public String getName() {
        return name;
    }
}
