/*
 * Schedules a Quartz job class on a cron expression. task builds a job detail and a cron trigger
 * under fixed identities, registers them with the scheduler obtained from a StdSchedulerFactory,
 * logs the first fire time, and then starts the scheduler. Task marks job classes, and SchedJob is
 * the sample job that main schedules.
 */
package fennora.synapse.desk.utils;

import java.util.Date;
import java.util.logging.Level;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class Sched {

  public static interface Task extends Job{
    
  }

  public static class SchedJob implements Task {
    public void execute(JobExecutionContext jec) throws JobExecutionException {
      System.out.println("hll");
    }
  }
  public static void task(String sched,Class<?> j) {
    try {
      SchedulerFactory schedulerFactory = new StdSchedulerFactory();
      Scheduler scheduler = schedulerFactory.getScheduler();
      // The cast is unchecked, so the caller must pass a class that implements Job.
      JobDetail jobDetail = JobBuilder.newJob((Class<? extends Job>) j).withIdentity("j1", "g1").build();

      CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity("t1", "g1")
              .withSchedule(CronScheduleBuilder.cronSchedule(sched)).build();

      Date ft = scheduler.scheduleJob(jobDetail, trigger);
      Lg.$.log(Level.INFO, "{0} has been scheduled to run at: {1} and repeat based on expression: {2}",
              new Object[]{jobDetail.getKey(), ft, trigger.getCronExpression()});

      // Starting comes after registration, and the trigger fires only once the scheduler has
      // started.
      scheduler.start();
    } catch (Exception e) {
      // An invalid cron expression or a clash with keys already registered ends here and is
      // rethrown unchecked.
      Lg.$.info(e.getMessage());
      throw new RuntimeException(e);

    }
  }

  public static void main(String[] args) {
    task("0/5 * * * * ?", SchedJob.class);
  }
}
