/*
 * Small REST client helpers built on the com.sun.jersey client and Gson. uri assembles a resource
 * path, and get sends a GET and turns the JSON body into an object of the given class. post and
 * put serialize an object to JSON and send it, and delete sends a DELETE. Each call creates its
 * own Client and passes the URI and response text to Lg.$.severe. main runs a create, read,
 * update, delete sequence on one food record using the three private transfer classes.
 */
package fennora.synapse.desk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class JerseyUtil {

    /**
     * Shape of a food record as read back. Gson fills its final fields by reflection, matching
     * JSON keys to field names, so renaming a field changes which key it reads.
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

        public to_food_get(int id, int store_id, String name, String description, String category, double price, int rating, String remarks, boolean favorite, String image, String modified) {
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
            return "to_food1{" + "id=" + id + ", store_id=" + store_id + ", name=" + name + ", description=" + description + ", category=" + category + ", price=" + price + ", rating=" + rating + ", remarks=" + remarks + ", favorite=" + favorite + ", image=" + image + ", modified=" + modified + '}';
        }
    }

    /**
     * Body sent to create a record. Its flag is serialized under the key isFavorite, while
     * to_food_get reads the key favorite.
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

        public to_food_post(int store_id, String name, String description, String category, double price, int rating, String remarks, boolean isFavorite, String image) {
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
            return "to_food2{" + "store_id=" + store_id + ", name=" + name + ", description=" + description + ", category=" + category + ", price=" + price + ", rating=" + rating + ", remarks=" + remarks + ", isFavorite=" + isFavorite + ", image=" + image + '}';
        }
    }

    /**
     * Body for an update. It has no name field because main puts the name into the URI path
     * instead.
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

        public to_food_put(int store_id, String description, String category, double price, int rating, String remarks, boolean isFavorite, String image) {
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
            return "to_food_put{" + "store_id=" + store_id + ", description=" + description + ", category=" + category + ", price=" + price + ", rating=" + rating + ", remarks=" + remarks + ", isFavorite=" + isFavorite + ", image=" + image + '}';
        }
    }

    public static void main(String[] args) {
        String res = "http://localhost/foogle_rest_api";
        int store_id = 2;
        String name = "b";
        String description = "b";
        String category = "b";
        double price = 2d;
        int rating = 1;
        String remarks = "b";
        boolean favorite = true;
        String image = "";
        to_food_post food_post = new to_food_post(store_id, name, description, category, price, rating, remarks, favorite, image);
        // Creates the record. The later calls find it by name, so name must match what was posted.
        post(uri(res, "foods"), food_post, to_food_post.class);

        to_food_get[] food_gets = (to_food_get[]) get("USERNAME:PASSWORD", uri(res, "foods/by_food_name", name), to_food_get[].class);

        for (to_food_get food_get : food_gets) {
            System.out.println(food_get.toString());
        }
        description = "c";
        to_food_put to = new to_food_put(store_id, description, category, price, rating, remarks, favorite, image);
        // The update is addressed as foods/name, and the lookup that follows shows the new
        // description.
        put(uri(res, "foods", name), to, to_food_put.class);

        food_gets = (to_food_get[]) get("USERNAME:PASSWORD", uri(res, "foods/by_food_name", name), to_food_get[].class);

        for (to_food_get food_get : food_gets) {
            System.out.println(food_get.toString());
        }

        // After the delete, the output of the last lookup shows whether the record is gone.
        delete(uri(res, "foods", name));

        food_gets = (to_food_get[]) get("USERNAME:PASSWORD", uri(res, "foods/by_food_name", name), to_food_get[].class);

        for (to_food_get food_get : food_gets) {
            System.out.println(food_get.toString());
        }

    }

    /**
     * Joins the parts with '/'. Example: uri("r", "foods", "b") gives "r/foods/b". Each parameter is
     * URL encoded as one path segment, so a '/' or space in one stays in it.
     */
    public static String uri(String res, String method, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(res);
        sb.append("/").append(method);
        for (String param : params) {
            // URLEncoder uses form encoding, in which a space becomes '+', and swapping '+' for
            // %20 gives path encoding. A literal '+' is already %2B, so "a b+c" becomes "a+b%2Bc"
            // and then "a%20b%2Bc". res and method are appended without encoding.
            sb.append("/").append(URLEncoder.encode(param, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    public static Object get(String uri_res, Class clazz) {
        Client client = Client.create();

        final WebResource resource = client.resource(uri_res);
        Lg.$.severe(uri_res);
        final WebResource.Builder b = resource.accept("application/json");

        // Because a String is requested rather than a ClientResponse, a status of 300 or above
        // throws UniformInterfaceException instead of returning the error body.
        final String string = b.get(String.class);

        GsonBuilder gb = new GsonBuilder();
        // The date pattern affects only java.util.Date fields and uses hh, a 12-hour clock. The
        // transfer classes here keep modified as a String, so the pattern does not touch them.
        gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
        Gson gson = gb.create();

        // For an array class the result is an array that the caller casts; an empty body gives
        // null.
        return gson.fromJson(string, clazz);
    }

    public static Object get(String auth, String uri_res, Class clazz) {
        Client client = Client.create();

        final WebResource resource = client.resource(uri_res);
        Lg.$.severe(uri_res);
        // auth is appended to "Basic " unchanged, so it must already be in the form the server
        // expects; no encoding is done here.
        final WebResource.Builder b = resource.header("Authorization", "Basic " + auth).accept("application/json");

        final String string = b.get(String.class);

        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
        Gson gson = gb.create();

        return gson.fromJson(string, clazz);
    }

    public static void post(String uri_res, Object data, Class clazz) {

        ClientResponse response = null;
        Client client = Client.create();

        final WebResource resource = client.resource(uri_res);
        Lg.$.severe(uri_res);

        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
        Gson gson = gb.create();

        // clazz is the type Gson uses to serialize data.
        final String json = gson.toJson(data, clazz);
        Lg.$.severe(json);
        // Requesting a ClientResponse means an error status throws nothing here; the body is read
        // and passed to Lg.$.severe whatever the status.
        response = resource.type("application/json").post(ClientResponse.class, json);
        String output = response.getEntity(String.class);
        Lg.$.severe(output);

    }

    public static void put(String uri_res, Object data, Class clazz) {

        ClientResponse response = null;

        Client client = Client.create();

        final WebResource resource = client.resource(uri_res);
        Lg.$.severe(uri_res);

        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat("yyyy-MM-dd hh:mm:ss");
        Gson gson = gb.create();

        final String json = gson.toJson(data, clazz);
        Lg.$.severe(json);
        // As in post, the body is read and passed on whatever the status.
        response = resource.type("application/json").put(ClientResponse.class, json);
        String output = response.getEntity(String.class);
        Lg.$.severe(output);

    }

    public static void delete(String uri_res) {

        ClientResponse response = null;

        Client client = Client.create();

        final WebResource resource = client.resource(uri_res);
        Lg.$.severe(uri_res);



        // The JSON content type is set, but no body is sent.
        response = resource.type("application/json").delete(ClientResponse.class);
        String output = response.getEntity(String.class);
        Lg.$.severe(output);

    }
}
