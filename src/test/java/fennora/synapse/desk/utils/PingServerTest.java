/*
 * Schedules one PingServer per host on a daemon Timer every 100 ms and collects each callback as
 * "host result" in a blocking queue. The loop ends once loopback has been seen online and the
 * unknown host offline twice. Any reversed answer fails at once.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

/** PingServer on a Timer reports whether a host answers; only loopback is pinged. */
public class PingServerTest {

    @Test(timeout = 30000)
    public void reportsLoopbackOnlineAndUnknownHostOffline() throws Exception {
        final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
        Timer timer = new Timer(true);
        for (final String host : new String[]{"127.0.0.1", "no-such-host.invalid"}) {
            timer.schedule(new PingServer(host, new PingServer.Notifier() {
                public void onLine(boolean online) {
                    seen.add(host + " " + online);
                }
            }), 0, 100);
        }
        boolean loop = false;
        int unknown = 0;
        // Requiring two offline reports shows the task keeps repeating; take() blocks, so a silent
        // notifier ends only by the 30 s timeout.
        while (!loop || unknown < 2) {
            String s = seen.take();
            loop |= s.equals("127.0.0.1 true");
            unknown += s.equals("no-such-host.invalid false") ? 1 : 0;
            assertFalse(s, s.equals("127.0.0.1 false") || s.equals("no-such-host.invalid true"));
        }
        // Stops further pings; the timer was made a daemon, so it would not hold the JVM open in
        // any case.
        timer.cancel();
    }
}
