package fennora.synapse.desk.utils;

public class Sleeper {
   /**
    * An interrupt ends the sleep early and is logged, not rethrown; the thread keeps its
    * interrupt status.
    */
   public static void sleep(int millis){
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ex) {
      Lg.$.info(ex.getMessage());
      Thread.currentThread().interrupt();
    }
  }
}
