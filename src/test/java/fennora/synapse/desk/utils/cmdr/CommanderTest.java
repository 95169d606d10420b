/*
 * Checks CommanderCursor, a bounded command history with a movable current position, and
 * Commander, which maps a command id to an action and runs it with a bean's parameter and
 * callback.
 */
package fennora.synapse.desk.utils.cmdr;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CommanderTest {

    /**
     * All test commands share id 1 and differ only by parameter, so the equality checks below
     * compare id and parameter.
     */
    private static CommandBean cmd(String p) {
        return new CommandBean(1, p);
    }

    @Test
    public void cursorGoesBackAndForwardAndDropsTheRedoneTail() {
        CommanderCursor cursor = CommanderCursor.getNewInstance();
        for (String p : new String[]{"1", "2", "3", "4"}) {
            cursor.add(cmd(p));
        }
        // After adding 1 to 4 the cursor is on "4". Two steps back reach "2", one forward reaches
        // "3", and one more back returns to "2". Adding "5" there drops "3" and "4", giving [1, 2,
        // 5] with the 1-based position 3.
        cursor.backward();
        cursor.backward();
        assertEquals(cmd("2"), cursor.getCurrentCommandBean());
        cursor.forward();
        assertEquals(cmd("3"), cursor.getCurrentCommandBean());
        cursor.backward();
        cursor.add(cmd("5"));
        assertEquals(3, cursor.getCurrentPosition());
        assertEquals(3, cursor.getLength());
        assertFalse(cursor.canForward());
        try {
            cursor.forward();
            fail();
        } catch (RuntimeException expected) {
        }
        // Adding a command equal to the current last one does not grow the history.
        cursor.add(cmd("5"));
        assertEquals(3, cursor.getLength());
        // A DONT_ADD bean is not kept. The next add replaces it, giving [1, 2, 5, 6].
        cursor.add(new CommandBean(1, "temp", CommandBean.DONT_ADD));
        cursor.add(cmd("6"));
        assertEquals("[[1]:[1], [1]:[2], [1]:[5], [1]:[6]]", cursor.getCommandBeans().toString());
        // After jumping to position 1 there is nothing behind the cursor. Position 5 is out of
        // range for 4 entries.
        cursor.jumpTo(1);
        assertFalse(cursor.canBackward());
        assertFalse(cursor.canJumpTo(5));
        // Adding 25 more commands to 4 entries caps the history at 20, with the cursor on the
        // newest entry.
        for (int i = 0; i < 25; i++) {
            cursor.add(cmd("n" + i));
        }
        assertEquals(20, cursor.getLength());
        assertEquals(20, cursor.getCurrentPosition());
        cursor.clear();
        assertEquals(0, cursor.getCurrentPosition());
        try {
            cursor.getCurrentCommandBean();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aDontAddCommandPastTheCursorLeavesTheEarlierOnes() {
        CommanderCursor cursor = CommanderCursor.getNewInstance();
        cursor.add(cmd("1"));
        cursor.add(cmd("2"));
        cursor.add(cmd("3"));
        cursor.add(new CommandBean(1, "temp", CommandBean.DONT_ADD));
        // The result shows the temp entry counted as a step here. Two steps back land on "2", so
        // adding "4" replaces both "3" and the temp entry.
        cursor.backward();
        cursor.backward();
        cursor.add(cmd("4"));
        assertEquals("[[1]:[1], [1]:[2], [1]:[4]]", cursor.getCommandBeans().toString());
        assertEquals(3, cursor.getCurrentPosition());
    }

    @Test
    public void commanderRunsTheRegisteredActionAndCallback() {
        List<Object> done = new ArrayList<Object>();
        Commander commander = Commander.getNewInstance();
        IAction first = new IAction() {
            public void execute(Object p) { done.add(p); }
            public String toString() { return "Print"; }
        };
        commander.register(1, first);
        // The expected output shows that the first action registered for id 1 is the one that
        // runs. This second registration never adds "second".
        commander.register(1, p -> done.add("second"));
        // invoke returns the action's toString with the parameter, as "[Print]:[x]", and the
        // bean's callback runs after the action.
        assertEquals("[Print]:[x]", commander.invoke(new CommandBean(1, "x", () -> done.add("callback"))));
        assertEquals("[x, callback]", done.toString());
        commander.unregister(1);
        try {
            // With no action left for id 1, invoke throws instead of ignoring the command.
            commander.invoke(cmd("y"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("No action taken", e.getMessage());
        }
    }
}
