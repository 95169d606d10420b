/*
 * Runs a create, read, update and delete cycle on foods through JerseyUtil and RestletUtil against
 * one FoodsServer, started for the whole class on its own port with basic credentials. Each client
 * declares its own nested transfer classes, so the test reaches them by name through reflection
 * rather than by import. Jersey is given an encoded credential only on get and none on writes.
 * Restlet takes the raw user:password pair on every call. Both must refuse wrong credentials with
 * status 401, and a name containing a space checks that uri keeps it as one path segment.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import com.sun.jersey.api.client.UniformInterfaceException;
import foods.FoodsServer;
import java.util.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** JerseyUtil and RestletUtil against the foods REST stand-in, with their own transfer classes. */
public class RestClientsTest {

    static FoodsServer server;
    static String res;

    @BeforeClass
    public static void start() throws Exception {
        server = new FoodsServer("user", "password");
        res = "http://127.0.0.1:" + server.port() + "/api";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static Class<?> type(Class<?> client, String name) throws Exception {
        // Builds a binary class name. "to_food_get[]" on JerseyUtil becomes "[L" +
        // "fennora.synapse.desk.utils.JerseyUtil$to_food_get;", the array type, while a plain name
        // gives the nested class itself.
        return Class.forName((name.endsWith("[]") ? "[L" : "") + client.getName() + "$" + name.replace("[]", ";"));
    }

    static Object food(Class<?> client, String type, Object... fields) throws Exception {
        // Uses the first public constructor and passes the fields in the order given, so the
        // transfer classes must offer a constructor with exactly that parameter order.
        return type(client, type).getConstructors()[0].newInstance(fields);
    }

    static void assertFoods(Object found, String name, String description) {
        Object[] foods = (Object[]) found;
        // A null description means the item should be gone, so no entry is expected; otherwise
        // exactly one.
        assertEquals(description == null ? 0 : 1, foods.length);
        if (description != null) {
            // The pattern fixes both the toString layout and the values sent below: store 2,
            // category k, price 2.5, rating 1, remarks m, favorite true and an empty image. The
            // modified field must begin with a four-digit year.
            assertTrue(foods[0].toString(), foods[0].toString().matches("to_food1\\{id=\\d+, store_id=2, name=" + name + ", description="
                    + description + ", category=k, price=2.5, rating=1, remarks=m, favorite=true, image=, modified=\\d{4}-.+"));
        }
    }

    static String basic(String pair) {
        // Uses the platform charset; only ASCII pairs are passed here.
        return Base64.getEncoder().encodeToString(pair.getBytes());
    }

    @Test
    public void jerseyRoundTrip() throws Exception {
        Class<?> c = JerseyUtil.class;
        // uri joins base, path and key with single slashes.
        assertEquals(res + "/foods/b", JerseyUtil.uri(res, "foods", "b"));
        String byName = JerseyUtil.uri(res, "foods/by_food_name", "j"), auth = basic("user:password");
        JerseyUtil.post(JerseyUtil.uri(res, "foods"), food(c, "to_food_post", 2, "j", "d", "k", 2.5, 1, "m", true, ""), type(c, "to_food_post"));
        assertFoods(JerseyUtil.get(auth, byName, type(c, "to_food_get[]")), "j", "d");
        // The put object carries no name, because the name travels in the URI; it changes the
        // description from d to e.
        JerseyUtil.put(JerseyUtil.uri(res, "foods", "j"), food(c, "to_food_put", 2, "e", "k", 2.5, 1, "m", true, ""), type(c, "to_food_put"));
        assertFoods(JerseyUtil.get(auth, byName, type(c, "to_food_get[]")), "j", "e");
        JerseyUtil.delete(JerseyUtil.uri(res, "foods", "j"));
        assertFoods(JerseyUtil.get(auth, byName, type(c, "to_food_get[]")), "j", null);
        // a name with a space is one path segment
        String spaced = "fried rice", bySpaced = JerseyUtil.uri(res, "foods/by_food_name", spaced);
        JerseyUtil.post(JerseyUtil.uri(res, "foods"), food(c, "to_food_post", 2, spaced, "d", "k", 2.5, 1, "m", true, ""), type(c, "to_food_post"));
        JerseyUtil.put(JerseyUtil.uri(res, "foods", spaced), food(c, "to_food_put", 2, "e", "k", 2.5, 1, "m", true, ""), type(c, "to_food_put"));
        assertFoods(JerseyUtil.get(auth, bySpaced, type(c, "to_food_get[]")), spaced, "e");
        JerseyUtil.delete(JerseyUtil.uri(res, "foods", spaced));
        assertFoods(JerseyUtil.get(auth, bySpaced, type(c, "to_food_get[]")), spaced, null);
        // A null entry selects the get overload without a credential; both the wrong pair and no
        // credential must end in a UniformInterfaceException with 401.
        for (String bad : new String[]{basic("user:wrong"), null}) {
            try {
                Object o = bad == null ? JerseyUtil.get(byName, type(c, "to_food_get[]")) : JerseyUtil.get(bad, byName, type(c, "to_food_get[]"));
                fail("refused request answered " + o);
            } catch (UniformInterfaceException e) {
                assertEquals(401, e.getResponse().getStatus());
            }
        }
    }

    @Test
    public void restletRoundTrip() throws Exception {
        Class<?> c = RestletUtil.class;
        assertEquals(res + "/foods/b", RestletUtil.uri(res, "foods", "b"));
        // Restlet receives the pair unencoded, unlike the Jersey test above.
        String byName = RestletUtil.uri(res, "foods/by_food_name", "r"), auth = "user:password";
        RestletUtil.post(auth, RestletUtil.uri(res, "foods"), food(c, "to_food_post", 2, "r", "d", "k", 2.5, 1, "m", true, ""), type(c, "to_food_post"));
        assertFoods(RestletUtil.get(auth, byName, type(c, "to_food_get[]")), "r", "d");
        RestletUtil.put(auth, RestletUtil.uri(res, "foods", "r"), food(c, "to_food_put", 2, "e", "k", 2.5, 1, "m", true, ""), type(c, "to_food_put"));
        assertFoods(RestletUtil.get(auth, byName, type(c, "to_food_get[]")), "r", "e");
        RestletUtil.delete(auth, RestletUtil.uri(res, "foods", "r"));
        assertFoods(RestletUtil.get(auth, byName, type(c, "to_food_get[]")), "r", null);
        String spaced = "fried rice", bySpaced = RestletUtil.uri(res, "foods/by_food_name", spaced);
        RestletUtil.post(auth, RestletUtil.uri(res, "foods"), food(c, "to_food_post", 2, spaced, "d", "k", 2.5, 1, "m", true, ""), type(c, "to_food_post"));
        RestletUtil.put(auth, RestletUtil.uri(res, "foods", spaced), food(c, "to_food_put", 2, "e", "k", 2.5, 1, "m", true, ""), type(c, "to_food_put"));
        assertFoods(RestletUtil.get(auth, bySpaced, type(c, "to_food_get[]")), spaced, "e");
        RestletUtil.delete(auth, RestletUtil.uri(res, "foods", spaced));
        assertFoods(RestletUtil.get(auth, bySpaced, type(c, "to_food_get[]")), spaced, null);
        try {
            RestletUtil.get("user:wrong", byName, type(c, "to_food_get[]"));
            fail("wrong credentials accepted");
        } catch (RuntimeException e) {
            // Restlet refusals arrive as a RuntimeException whose message contains the status
            // code.
            assertTrue(e.getMessage(), e.getMessage().contains("401"));
        }
    }
}
