/*
 * Timer task that pings host on every run and calls onLine each time with true or false, not only
 * when the state changes.
 */
package fennora.synapse.desk.utils;

import java.util.TimerTask;

public class PingServer extends TimerTask {

    private Notifier notifier;
    public final String host;

    public PingServer(String host, Notifier notifier) {
        this.notifier = notifier;
        this.host = host;
    }

    @Override
    public void run() {
        if (Pinger.do_ping(host)) {
            notifier.onLine(true);
        } else {
            notifier.onLine(false);
        }
    }

    public interface Notifier {

        void onLine(boolean online);
    }
}
