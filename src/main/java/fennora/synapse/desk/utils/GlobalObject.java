/*
 * Same registry pattern as GlobalAccess, but for arbitrary objects, held in one static sorted map
 * from access name to object.
 */
package fennora.synapse.desk.utils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GlobalObject {

    private GlobalObject() {
    }
    private static Map<String, Object> reg = new TreeMap<String, Object>();

    /**
     * Returns true only when the name was already taken and its object has been replaced.
     */
    public static boolean register(Object obj, String access) {

        final Object o = reg.put(access, obj);
        if (o != null) {
            return true;
        }

        return false;
    }

    public static boolean unregister(String access) {
        final Object o = reg.remove(access);
        if (o != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for an unknown name after a "not found" message goes to Lg.$.severe, so callers
     * must check for null.
     */
    public static Object call(String access) {
        final Object retVal = reg.get(access);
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
