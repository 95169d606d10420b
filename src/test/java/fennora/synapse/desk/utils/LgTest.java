/*
 * Checks that Lg writes to java.util.logging at INFO, WARNING and SEVERE, naming the source by a
 * tag string or by the class of the object or class passed in. It also checks that Benchmark times
 * a span and logs it at SEVERE, and that Sleeper returns early once the thread is interrupted. A
 * handler on the root logger records each record as its level and message.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.Test;

/** Lg, Benchmark, Sleeper. */
public class LgTest {

    @Test(timeout = 10000)
    public void logsBenchmarksAndSleeps() throws Exception {
        final List<String> log = new ArrayList<String>();
        Logger.getLogger("").addHandler(new Handler() {
            public void publish(LogRecord r) {
                log.add(r.getLevel() + " " + r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        Lg.i("Till", "open");
        // An object source is named by its class, and an exception is logged by its message.
        Lg.w(new StringBuilder(), new Exception("boom"));
        Lg.s(Sched.class, 3);
        assertEquals(Level.INFO + " Till: open", log.get(0));
        assertEquals(Level.WARNING + " java.lang.StringBuilder: boom", log.get(1));
        assertEquals(Level.SEVERE + " fennora.synapse.desk.utils.Sched: 3", log.get(2));

        Benchmark b = Benchmark.start("pay");
        Sleeper.sleep(300);
        Benchmark.end(b);
        // A 300 ms sleep gives a message such as "0.3 sec". The pattern accepts anything from 0.3
        // up to just under one second.
        assertTrue(b.getTime_msg(), b.getTime_msg().matches("0\\.[3-9]\\d* sec"));
        assertEquals(Level.SEVERE + " pay " + b.getTime_msg(), log.get(log.size() - 1));

        // With the interrupt flag already set, the five-second sleep must return in under a
        // second.
        Thread.currentThread().interrupt();
        long t = System.currentTimeMillis();
        Sleeper.sleep(5000);
        assertTrue(System.currentTimeMillis() - t < 1000);
    }
}
