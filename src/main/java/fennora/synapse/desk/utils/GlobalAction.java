/*
 * Process-wide registry of callbacks: register binds a Do to a command name, and perform runs it
 * by that name. An unknown name is passed to Lg.$.severe and otherwise ignored.
 */
package fennora.synapse.desk.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GlobalAction {

    private GlobalAction() {
    }

    public static interface Do {

        public void execute();
    }
    private static Map<String, Do> reg = new TreeMap<String, Do>();

    public static void perform(String command) {

        final Do act = reg.get(command);
        if (act == null) {
            Lg.$.severe("not found: " + command);
            return;
        }

        act.execute();
    }

    /**
     * Runs the commands in list order and skips unknown names. An exception thrown by execute ends
     * the loop, so later commands do not run.
     */
    public static void perform(List<String> commands) {

        for (String command : commands) {
            final Do act = reg.get(command);
            if (act == null) {
                Lg.$.severe("not found: " + command);                
                continue;
            }

            act.execute();
        }
    }

    /**
     * Returns true when an earlier action under this name was replaced.
     */
    public static boolean register(String command, Do action) {

        final Do act = reg.put(command, action);
        if (act != null) {
            return true;
        }

        return false;
    }

    public static boolean unregister(String command) {
        final Do act = reg.remove(command);
        if (act != null) {
            return true;
        }

        return false;
    }

    public static String[] commands() {
        final Set<String> set = reg.keySet();
        String[] accessNames = new String[set.size()];
        set.toArray(accessNames);
        return accessNames;
    }
}
