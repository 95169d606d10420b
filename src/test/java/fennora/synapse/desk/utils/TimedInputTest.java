/*
 * Checks that TimedInput appends input that arrives within about a second to the earlier input,
 * and starts over after a longer pause.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimedInputTest {

    @Test(timeout = 5000)
    public void gathersWithinASecond() throws Exception {
        assertEquals("12", TimedInput.input("12"));
        assertEquals("123", TimedInput.input("3"));
        Thread.sleep(1100);
        assertEquals("9", TimedInput.input("9"));
    }
}
