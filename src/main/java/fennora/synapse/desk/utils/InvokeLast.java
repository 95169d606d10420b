/*
 * Calls, on demand, the public no-argument kick method of each object in a shared list, by
 * reflection and in list order.
 */
package fennora.synapse.desk.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InvokeLast {

    public static final List<Object> objects = new ArrayList<Object>();

    public static void invoke() {


        try {
            for (Object o : objects) {
                // getMethod finds only public methods. An object without kick makes invoke throw,
                // wrapped, and the objects after it are not called.
                final Method m = o.getClass().getMethod("kick");
                m.invoke(o);
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void kick() {
        System.out.println("hello");
    }

    public static void main(String[] args) {
        objects.add(new InvokeLast());
        invoke();
    }
}
