package fennora.synapse.desk.utils;

public final class TimedInput {

    private TimedInput() {
    }
    private static String input = "";
    private static long lastTime = 0;

    /**
     * Static state shared by all callers; the first call always starts anew. "12" followed by "3"
     * 200 ms later returns "123".
     */
    public static String input(String put) {
        long newTime = System.currentTimeMillis();
        long diffTime = newTime - lastTime;
        lastTime = newTime;

        // input arriving within a second of the previous one is appended (scanner), otherwise it starts anew
        if (diffTime < 1000) {
            input += put;
        } else {
            input = put;
        }
        return input;
    }
}
