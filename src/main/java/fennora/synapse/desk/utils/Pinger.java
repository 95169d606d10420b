/*
 * Resolves the host and waits up to 3000 ms for it to answer; a resolution or I/O failure is
 * logged as a warning and reported as false.
 */
package fennora.synapse.desk.utils;

import java.net.InetAddress;

/**
 * Tells whether a host answers; never throws, since PingServer runs it on a Timer.
 */
public final class Pinger {

    private Pinger() {
    }

    public static boolean do_ping(String host) {
        try {
            return InetAddress.getByName(host).isReachable(3000);
        } catch (Exception e) {
            Lg.$.warning(host + ": " + e.getMessage());
            return false;
        }
    }
}
