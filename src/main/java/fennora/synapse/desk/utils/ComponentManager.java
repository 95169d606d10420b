/*
 * Keeps a single static registry from names to components that any code can fill, look up and
 * list. The TreeMap keeps the names sorted.
 */
package fennora.synapse.desk.utils;

import java.awt.Component;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ComponentManager {

    private ComponentManager() {
    }
    private static Map<String, Component> componentRegistry;

    // static initializer
    static {
        componentRegistry = new TreeMap<String, Component>();
    }

    /**
     * Puts the component under the name, replacing any earlier one. A true result means a
     * component was replaced, not that the call failed.
     */
    public static boolean register(Component component, String accessName) {
        boolean result = false;
        Component comp = componentRegistry.put(accessName, component);
        if (comp != null) {
            // already registered
            result = true;
        }
        return result;
    }

    public static boolean unregister(String accessName) {
        boolean result = false;

        Component comp = componentRegistry.remove(accessName);
        // null when nothing was registered under this name
        if (comp != null) {
            result = true;
        }
        return result;
    }

    /**
     * Unlike a plain map lookup, a missing name throws instead of returning null.
     */
    public static Component find(String accessName) {
        Component retVal = componentRegistry.get(accessName);

        if (retVal == null) {
            throw new RuntimeException("not found: " + accessName);
        }
        return retVal;
    }

    /**
     * Names come back in ascending string order.
     */
    public static String[] accessNames() {
        Set set = componentRegistry.keySet();
        String[] accessNames = new String[set.size()];
        set.toArray(accessNames);
        return accessNames;
    }
}
