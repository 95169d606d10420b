/*
 * Times a named step by wall-clock milliseconds. start logs the name and records the current time.
 * end logs the elapsed seconds and stores that message for getTime_msg.
 */
package fennora.synapse.desk.utils;

public class Benchmark {

    public final String name;
    public final long time_start;
    private String time_msg;

    public static Benchmark start(String name) {
        Lg.$.severe(name);
        return new Benchmark(name, System.currentTimeMillis());
    }

    public static void end(Benchmark b) {
        // Dividing by 1000.0 keeps the fraction: 1500 ms gives "1.5 sec".
        String msg = ((System.currentTimeMillis() - b.time_start) / 1000.0 + " sec");
        Lg.$.severe(b.name + " " + msg);
        b.setTime_msg(msg);
    }

    public Benchmark(String name, long time_start) {
        this.name = name;
        this.time_start = time_start;
    }

    public String getTime_msg() {
        return time_msg;
    }

    private void setTime_msg(String time_msg) {
        this.time_msg = time_msg;
    }
}
