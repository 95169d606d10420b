/*
 * Keeps one process-wide map from access names to Swing components, so any code can register a
 * component under a name and fetch it later. The map is a TreeMap: accessors lists names in sorted
 * order and a null name throws NullPointerException.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GlobalAccess {

    private GlobalAccess() {
    }
    private static Map<String, Component> reg = new TreeMap<String, Component>();

    /**
     * Returns true only when the name already held a component, which the new one replaces.
     */
    public static boolean register(Component component, String access) {

        final Component comp = reg.put(access, component);
        if (comp != null) {
            return true;
        }

        return false;
    }

    public static boolean unregister(String access) {
        final Component comp = reg.remove(access);
        if (comp != null) {
            return true;
        }

        return false;
    }

    public static Component call(String access) {
        Component retVal = reg.get(access);
        if (retVal == null) {
            Lg.$.severe("not found: " + access);
        }
        return retVal;
    }

    public static String[] accessors() {
        final Set<String> set = reg.keySet();
        String[] accessors = new String[set.size()];
        set.toArray(accessors);
        return accessors;
    }
}
