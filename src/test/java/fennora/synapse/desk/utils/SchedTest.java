/*
 * Sched.task schedules a Sched.Task class on a Quartz cron expression and rejects text that is not
 * a cron. The class, not an instance, is handed over, so runs are counted through a static latch.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.impl.StdSchedulerFactory;

/** Sched runs a job on a Quartz cron. */
public class SchedTest {

    /**
     * Two runs on a per-second cron show repetition; the 5 s await leaves room for scheduler
     * start-up.
     */
    static final CountDownLatch RUNS = new CountDownLatch(2);

    public static class Tick implements Sched.Task {
        public void execute(JobExecutionContext jec) {
            RUNS.countDown();
        }
    }

    @Test(timeout = 20000)
    public void runsAJobEverySecond() throws Exception {
        try {
            Sched.task("not a cron", Tick.class);
            fail();
        } catch (RuntimeException expected) {
        }
        Sched.task("* * * * * ?", Tick.class);
        assertTrue(RUNS.await(5, TimeUnit.SECONDS));
        // Shuts down the scheduler that the default factory hands out, so its threads do not run
        // past the test.
        new StdSchedulerFactory().getScheduler().shutdown();
    }
}
