/*
 * Wraps Restlet ClientResource calls to a JSON REST service, with Gson converting between JSON
 * text and Java objects. Each of get, post, put and delete comes in a plain form and in a form
 * whose auth argument, a user name and password joined by a colon, becomes an HTTP Basic challenge
 * response on the request. uri builds the request addresses with percent-encoded path segments.
 * Every method builds a fresh resource and Gson per call, shares no state, and rethrows any
 * exception wrapped in RuntimeException. main exercises the food endpoints with the three private
 * transfer classes in the order create, read, update, read, delete, read.
 */
package fennora.synapse.desk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.restlet.data.ChallengeResponse;
import org.restlet.data.ChallengeScheme;
import org.restlet.data.MediaType;
import org.restlet.ext.json.JsonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.ClientResource;

public class RestletUtil {

    /**
     * Shape of a food record as the service returns it; Gson fills the fields by reflection,
     * matching JSON keys to field names, so renaming a field changes the key it reads.
     */
    private static class to_food_get {

        public final int id;
        public final int store_id;
        public final String name;
        public final String description;
        public final String category;
        public final double price;
        public final int rating;
        public final String remarks;
        public final boolean favorite;
        public final String image;
        public final String modified;

        public to_food_get(int id,
                int store_id,
                String name,
                String description,
                String category,
                double price,
                int rating,
                String remarks,
                boolean favorite,
                String image,
                String modified) {
            this.id = id;
            this.store_id = store_id;
            this.name = name;
            this.description = description;
            this.category = category;
            this.price = price;
            this.rating = rating;
            this.remarks = remarks;
            this.favorite = favorite;
            this.image = image;
            this.modified = modified;
        }

        @Override
        public String toString() {
            return "to_food1{"
                    + "id=" + id
                    + ", store_id=" + store_id
                    + ", name=" + name
                    + ", description=" + description
                    + ", category=" + category
                    + ", price=" + price
                    + ", rating=" + rating
                    + ", remarks=" + remarks
                    + ", favorite=" + favorite
                    + ", image=" + image
                    + ", modified=" + modified
                    + '}';
        }
    }

    /**
     * Body sent when creating a food; unlike to_food_get it has no id or modified field, and its
     * flag is written under the key isFavorite.
     */
    private static class to_food_post {

        public final int store_id;
        public final String name;
        public final String description;
        public final String category;
        public final double price;
        public final int rating;
        public final String remarks;
        public final boolean isFavorite;
        public final String image;

        public to_food_post(int store_id,
                String name,
                String description,
                String category,
                double price,
                int rating,
                String remarks,
                boolean isFavorite,
                String image) {
            this.store_id = store_id;
            this.name = name;
            this.description = description;
            this.category = category;
            this.price = price;
            this.rating = rating;
            this.remarks = remarks;
            this.isFavorite = isFavorite;
            this.image = image;
        }

        @Override
        public String toString() {
            return "to_food2{"
                    + "store_id=" + store_id
                    + ", name=" + name
                    + ", description=" + description
                    + ", category=" + category
                    + ", price=" + price
                    + ", rating=" + rating
                    + ", remarks=" + remarks
                    + ", isFavorite=" + isFavorite
                    + ", image=" + image
                    + '}';
        }
    }

    /**
     * Body sent when updating a food; it has no name field because main puts the name in the
     * request path instead.
     */
    private static class to_food_put {

        public final int store_id;
        public final String description;
        public final String category;
        public final double price;
        public final int rating;
        public final String remarks;
        public final boolean isFavorite;
        public final String image;

        public to_food_put(int store_id,
                String description,
                String category,
                double price,
                int rating,
                String remarks,
                boolean isFavorite,
                String image) {
            this.store_id = store_id;
            this.description = description;
            this.category = category;
            this.price = price;
            this.rating = rating;
            this.remarks = remarks;
            this.isFavorite = isFavorite;
            this.image = image;
        }

        @Override
        public String toString() {
            return "to_food_put{"
                    + "store_id=" + store_id
                    + ", description=" + description
                    + ", category=" + category
                    + ", price=" + price
                    + ", rating=" + rating
                    + ", remarks=" + remarks
                    + ", isFavorite=" + isFavorite
                    + ", image=" + image
                    + '}';
        }
    }

    /**
     * Runs a full round trip against a local service: POST a new food, GET it by name, PUT a
     * changed description addressed by name, GET again, DELETE by name and GET once more, printing
     * each record fetched.
     */
    public static void main(String[] args) {
        String res = "http://localhost/foogle_rest_api";
        int store_id = 2;
        String name = "b";
        String description = "b";
        String category = "b";
        double price = 2.0;
        int rating = 1;
        String remarks = "b";
        boolean favorite = true;
        String image = "";
        RestletUtil.to_food_post food_post = new RestletUtil.to_food_post(store_id, name, description, category, price, rating, remarks, favorite, image);
        RestletUtil.post("user:password", RestletUtil.uri(res, "foods"), food_post, RestletUtil.to_food_post.class);
        // Passing the array class makes Gson parse a JSON array, so the result is cast to
        // to_food_get[].
        RestletUtil.to_food_get[] food_gets = (RestletUtil.to_food_get[]) RestletUtil.get("user:password", RestletUtil.uri(res, "foods/by_food_name", name), RestletUtil.to_food_get[].class);
        for (RestletUtil.to_food_get food_get : food_gets) {
            System.out.println(food_get.toString());
        }
        description = "c";
        RestletUtil.to_food_put to = new RestletUtil.to_food_put(store_id, description, category, price, rating, remarks, favorite, image);
        RestletUtil.put("user:password", RestletUtil.uri(res, "foods", name), to, RestletUtil.to_food_put.class);
        food_gets = (RestletUtil.to_food_get[]) RestletUtil.get("user:password", RestletUtil.uri(res, "foods/by_food_name", name), RestletUtil.to_food_get[].class);
        for (RestletUtil.to_food_get food_get : food_gets) {
            System.out.println(food_get.toString());
        }
        RestletUtil.delete("user:password", RestletUtil.uri(res, "foods", name));
        food_gets = (RestletUtil.to_food_get[]) RestletUtil.get("user:password", RestletUtil.uri(res, "foods/by_food_name", name), RestletUtil.to_food_get[].class);
        for (RestletUtil.to_food_get food_get : food_gets) {
            System.out.println(food_get.toString());
        }
    }

    /**
     * Joins res, method and each param with slashes. method is appended raw, so slashes in it
     * separate segments, while each param is URL-encoded as a single segment. URLEncoder writes
     * spaces as plus signs, which the replace turns into %20; a literal plus was already encoded
     * as %2B, so it survives. Example: uri(base, "foods", "a+b c") encodes the param to a%2Bb+c
     * and returns base/foods/a%2Bb%20c. With no params the result is just res/method.
     */
    public static String uri(String res, String method, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(res);
        sb.append("/").append(method);
        for (String param : params) {
            sb.append("/").append(URLEncoder.encode(param, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    /**
     * Requests the resource as JSON, reads the whole body into a String and has Gson convert it to
     * clazz; the caller casts the returned Object. The date format is the one Gson applies to Date
     * fields.
     */
    public static Object get(String uri_res, Class clazz) {
        try {
            Lg.$.severe(uri_res);
            ClientResource resource = new ClientResource(uri_res);
            String string = resource.get(MediaType.APPLICATION_JSON).getText();
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
            Gson gson = gb.create();
            return gson.fromJson(string, clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as the plain get, but the request carries HTTP Basic credentials.
     */
    public static Object get(String auth, String uri_res, Class clazz) {
        try {
            // auth is split on colons, with the first part as user name and the second as
            // password; an auth without a colon makes index 1 throw
            // ArrayIndexOutOfBoundsException, which the catch wraps.
            String un = auth.split(":")[0];
            String pw = auth.split(":")[1];
            Lg.$.log(Level.SEVERE, "un {0}", new Object[]{un});
            ChallengeScheme scheme = ChallengeScheme.HTTP_BASIC;
            ChallengeResponse authentication = new ChallengeResponse(scheme, un, pw);

            Lg.$.severe(uri_res);
            ClientResource resource = new ClientResource(uri_res);
            // The challenge response is set before the call so the credentials go out with this
            // GET.
            resource.setChallengeResponse(authentication);
            String string = resource.get(MediaType.APPLICATION_JSON).getText();
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
            Gson gson = gb.create();
            return gson.fromJson(string, clazz);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serializes data with clazz as its declared type, posts it and returns the response body as
     * text.
     */
    public static String post(String uri_res, Object data, Class clazz) {
        try {
            Lg.$.severe(uri_res);
            ClientResource resource = new ClientResource(uri_res);
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
            Gson gson = gb.create();
            String json = gson.toJson(data, clazz);
            Lg.$.severe(json);
            // JsonRepresentation marks the body as JSON for the server.
            Representation rsp = resource.post(new JsonRepresentation(json));
            return rsp.getText();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Authenticated form of post: credentials are parsed from auth as in the authenticated get and
     * attached before the body is sent.
     */
    public static String post(String auth, String uri_res, Object data, Class clazz) {
        try {
            String un = auth.split(":")[0];
            String pw = auth.split(":")[1];
            Lg.$.log(Level.SEVERE, "un {0}", new Object[]{un});
            ChallengeScheme scheme = ChallengeScheme.HTTP_BASIC;
            ChallengeResponse authentication = new ChallengeResponse(scheme, un, pw);

            Lg.$.severe(uri_res);

            ClientResource resource = new ClientResource(uri_res);
            resource.setChallengeResponse(authentication);
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
            Gson gson = gb.create();
            String json = gson.toJson(data, clazz);
            Lg.$.severe(json);
            Representation rsp = resource.post(new JsonRepresentation(json));
            return rsp.getText();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends data as a JSON body with PUT; the response is neither read nor returned.
     */
    public static void put(String uri_res, Object data, Class clazz) {
        try {
            Lg.$.severe(uri_res);
            ClientResource resource = new ClientResource(uri_res);
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
            Gson gson = gb.create();
            String json = gson.toJson(data, clazz);
            Lg.$.severe(json);
            resource.put(new JsonRepresentation(json));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Authenticated form of put, with the same auth parsing and the response likewise discarded.
     */
    public static void put(String auth, String uri_res, Object data, Class clazz) {
        try {
            String un = auth.split(":")[0];
            String pw = auth.split(":")[1];
            Lg.$.log(Level.SEVERE, "un {0}", new Object[]{un});
            ChallengeScheme scheme = ChallengeScheme.HTTP_BASIC;
            ChallengeResponse authentication = new ChallengeResponse(scheme, un, pw);

            Lg.$.severe(uri_res);

            ClientResource resource = new ClientResource(uri_res);
            resource.setChallengeResponse(authentication);
            GsonBuilder gb = new GsonBuilder();
            gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
            Gson gson = gb.create();
            String json = gson.toJson(data, clazz);
            Lg.$.severe(json);
            resource.put(new JsonRepresentation(json));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Issues DELETE with no body and discards the response.
     */
    public static void delete(String uri_res) {
        try {
            Lg.$.severe(uri_res);
            ClientResource resource = new ClientResource(uri_res);
            resource.delete();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Authenticated form of delete; credentials come from auth as in the other authenticated
     * methods.
     */
    public static void delete(String auth, String uri_res) {
        try {
            String un = auth.split(":")[0];
            String pw = auth.split(":")[1];
            Lg.$.log(Level.SEVERE, "un {0}", new Object[]{un});
            ChallengeScheme scheme = ChallengeScheme.HTTP_BASIC;
            ChallengeResponse authentication = new ChallengeResponse(scheme, un, pw);

            Lg.$.severe(uri_res);

            ClientResource resource = new ClientResource(uri_res);
            resource.setChallengeResponse(authentication);
            resource.delete();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
