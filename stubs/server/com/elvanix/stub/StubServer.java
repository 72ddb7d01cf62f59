package com.elvanix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the app's server, which cannot be had here. It serves, on 127.0.0.1, the requests the app sends
 * (v4/, v3/, newapi2_04/, app/, admin/tests_images/ and image paths) from state kept in memory and seeded from the
 * class-path resource /stubdata.json, where "{base}" stands for this server's base URL.
 */
public class StubServer {
    private static final int PAGE = 15;
    private static final int REPLY_PAGE = 10;

    private final HttpServer server;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JSONObject users;
    private final JSONObject groups;
    private final byte[] png;
    private int nextId;

    private StubServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(StubServer.class.getResourceAsStream("/stubdata.json").readAllBytes(), UTF_8);
        JSONObject seed = new JSONObject(text.replace("{base}", baseUrl()));
        for (String key : new String[]{"items", "replies", "video_comments", "categories", "events", "courses",
                "subcategories", "subjects", "chapters", "videos"}) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray array = seed.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            tables.put(key, list);
        }
        // feed items are served newest (highest id) first, replies oldest first
        t("items").sort(Comparator.comparingInt(o -> -o.optInt("id")));
        t("replies").sort(Comparator.comparingInt(o -> o.optInt("id")));
        nextId = 1 + Stream.concat(t("items").stream(), t("replies").stream()).mapToInt(o -> o.optInt("id")).max().orElse(0);
        users = seed.getJSONObject("users");
        groups = seed.getJSONObject("groups");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int code = 200;
        String type = "application/json";
        byte[] body;
        try {
            Object reply;
            synchronized (this) {
                reply = route(path, params(ex));
            }
            if (reply == null) {
                code = 404;
                type = "text/plain";
                body = "not found".getBytes(UTF_8);
            } else if (reply instanceof byte[]) {
                type = path.endsWith(".zip") ? "application/zip" : "image/png";
                body = (byte[]) reply;
            } else {
                type = reply instanceof String ? "text/html" : type;
                body = reply.toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** Query string and x-www-form-urlencoded body, URL-decoded, in one map. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String all = (query == null ? "" : query) + "&"
                + (contentType != null && contentType.contains("x-www-form-urlencoded") ? body : "");
        Map<String, String> p = new HashMap<>();
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    private Object route(String path, Map<String, String> p) throws Exception {
        String user = p.getOrDefault("email", p.getOrDefault("user_id", p.getOrDefault("uid", "")));
        int index = num(p.get("index"));
        switch (path) {
            case "v4/getjobs.php": {
                // getjobs answers an empty list, not a missing one, once nothing is left
                JSONObject page = afterCursor(feed(p.get("fieldtype"), o -> true), index, user);
                return page.has("data") ? page : page.put("data", new JSONArray());
            }
            case "newapi2_04/get_topic_data.php":
                return afterCursor(feed(p.get("fieldtype"), o -> o.optString("topic").equalsIgnoreCase(p.get("topic"))), index, user);
            case "v3/search_post.php": {
                // A post search that finds nothing is answered with an empty body.
                List<JSONObject> all = feed("1", o -> found(o, p));
                return all.isEmpty() ? "" : afterCursor(all, index, user);
            }
            case "v3/search_test.php":
                return obj("status", "success", "data", served(feed("2", o -> found(o, p)), user));
            case "app/get_free_pdf": {
                List<JSONObject> all = feed("4", o -> where(o, p, "course_id", "subcategory", "subject", "chapter_id", "course_type"));
                return listReply(all, served(slice(all, index * PAGE, PAGE), user));
            }
            case "newapi2_04/getPost.php": {
                JSONObject post = find("items", p.get("postid"));
                return obj("data", served(post == null ? List.of() : List.of(post), user));
            }
            case "newapi2_04/like_post.php":
            case "newapi2_04/likecomment.php": {
                JSONObject post = find("items", p.get("id"));
                if (post == null) {
                    return obj("scalar", "error");
                }
                int step = toggle(post, "likedby", user) ? 1 : -1;
                post.put("likes", post.getInt("likes") + step);
                if (path.contains("likecomment")) {
                    JSONObject json = post.getJSONObject("jsondata");
                    json.put("userreward", String.valueOf(num(json.optString("userreward")) + step));
                }
                return obj("scalar", step > 0 ? "like" : "dislike");
            }
            case "newapi2_04/delete_groupcomment.php": {
                JSONObject post = find("items", p.get("id"));
                boolean own = post != null && post.optString("groupid").equals(p.get("pid")) && post.optString("uid").equals(user);
                return obj("scalar", own && t("items").remove(post) ? "Record deleted successfully" : "Record not deleted");
            }
            case "app/delete_comment": {
                JSONObject comment = find("video_comments", p.get("id"));
                return obj("status", comment != null && t("video_comments").remove(comment) ? "success" : "error");
            }
            case "newapi2_04/update_group.php":
                return obj("scalar", toggle(groups, p.get("id"), user) ? "Follow" : "Unfollow");
            case "newapi2_04/payment_by_wallet.php":
                return obj("status", "error", "response", "amount insufficient");
            case "newapi2_04/get_common_replies.php":
                return replies(p.get("commentid"), index);
            case "newapi2_04/insert_common_comment_replies.php":
            case "newapi2_04/insert_common_comment_replies_image.php":
                return addReply(p, user, path.contains("_image"));
            case "newapi2_04/replies_delete_common.php": {
                JSONObject reply = find("replies", p.get("id"));
                if (reply == null || !reply.optString("uid").equals(user)) {
                    return obj("scalar", "not allowed");
                }
                t("replies").remove(reply);
                JSONObject comment = find("items", reply.optString("postid"));
                if (comment != null) {
                    comment.put("comment", comment.getInt("comment") - 1);
                }
                return obj("scalar", "success");
            }
            case "v3/get_category.php": {
                JSONArray data = new JSONArray();
                for (JSONObject c : t("categories")) {
                    data.put(copy(c, "followed_by").put("followed", has(c, "followed_by", user) ? "1" : "0"));
                }
                return obj("status", "success", "data", data);
            }
            case "v3/follow_category.php": {
                JSONObject c = find("categories", p.get("category_id"));
                boolean follow = "follow".equals(p.get("check"));
                if (c == null || has(c, "followed_by", user) == follow) {
                    return obj("status", "error", "response", "nothing to change");
                }
                toggle(c, "followed_by", user);
                c.put("followers", c.getInt("followers") + (follow ? 1 : -1));
                return obj("status", "success", "response", follow ? "follow" : "unfollow");
            }
            case "app/get_event":
                // Events are listed for a signed-in user only.
                return p.getOrDefault("user_id", "").isEmpty() ? obj("status", "error", "response", "user_id required")
                        : listReply(t("events"), new JSONArray(t("events")));
            case "app/get_course":
                return listReply(t("courses"), new JSONArray(t("courses")));
            case "app/get_subcategory":
                return table("subcategories", p, "course_id");
            case "app/get_subject":
                return table("subjects", p, "course_id", "sub_id");
            case "app/get_chapter":
                return table("chapters", p, "course_id", "sub_id", "subject");
            case "app/get_free_video": {
                List<JSONObject> all = t("videos").stream()
                        .filter(o -> where(o, p, "course_id", "subcategory", "course_type")).collect(Collectors.toList());
                JSONArray data = new JSONArray();
                for (JSONObject v : slice(all, index * PAGE, PAGE)) {
                    data.put(copy(v).put("quality", v.getJSONArray("quality").toString()));
                }
                return listReply(all, data);
            }
            case "privacy-policy":
                return "<html><body><h1>Privacy policy</h1><p>Served by the server stand-in.</p></body></html>";
            default:
                if (path.startsWith("admin/tests_images/") && path.endsWith(".zip")) {
                    String id = path.substring(19, path.length() - 4);
                    JSONObject test = find("items", id);
                    return test != null && test.optBoolean("images") ? zip(id) : null;
                }
                if (path.matches("(banner|img|category_images|newsimage|jobsimage)/.+|.+\\.(png|jpe?g|gif)")) {
                    return uploads.getOrDefault(path, png);
                }
                return null;
        }
    }

    /** Replies of a comment, oldest first: the newest page for index 0, else the page just before reply `index`. */
    private JSONObject replies(String commentId, int index) throws Exception {
        List<JSONObject> all = t("replies").stream()
                .filter(r -> r.optString("postid").equals(commentId) && (index == 0 || r.optInt("id") < index))
                .collect(Collectors.toList());
        JSONArray data = new JSONArray();
        for (JSONObject r : slice(all, all.size() - REPLY_PAGE, REPLY_PAGE)) {
            data.put(copy(r).put("jsondata", r.getJSONObject("jsondata").toString()));
        }
        JSONObject reply = obj("data", data);
        JSONObject comment = find("items", commentId);
        if (comment != null) {
            JSONObject json = comment.getJSONObject("jsondata");
            reply.put("commentdetail", obj("id", comment.getInt("id"), "uid", comment.getString("uid"),
                    "timestamp", comment.getString("timestamp"), "userreward", json.optString("userreward", "0"),
                    "jsondata", json.toString()));
        }
        return reply;
    }

    private JSONObject addReply(Map<String, String> p, String user, boolean withImage) throws Exception {
        JSONObject comment = find("items", p.get("commentid"));
        if (comment == null) {
            return obj("status", "error", "response", "no such comment");
        }
        String image = "null";
        if (withImage) {
            image = "comment_images/" + p.get("imagename") + ".png";
            uploads.put(image, Base64.getMimeDecoder().decode(p.getOrDefault("st_base64", "")));
        }
        JSONObject who = users.optJSONObject(user);
        String name = who != null ? who.getString("name") : user.split("@")[0];
        t("replies").add(obj("id", nextId++, "postid", p.get("commentid"), "uid", user,
                "timestamp", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "userreward", "0", "jsondata", obj("collage", who != null ? who.getString("collage") : "", "name", name,
                        "comment", p.getOrDefault("comment", ""), "userimage", who != null ? who.getString("userimage") : "null",
                        "com_image", image)));
        comment.put("comment", comment.getInt("comment") + 1);
        return obj("status", "success", "response", "reply added");
    }

    private List<JSONObject> t(String name) {
        return tables.get(name);
    }

    private List<JSONObject> feed(String fieldType, Predicate<JSONObject> filter) {
        return t("items").stream().filter(o -> o.optString("field_type").equals(fieldType) && filter.test(o))
                .collect(Collectors.toList());
    }

    /** The page after the item with id `cursor` (0 = first page); no "data" once nothing is left. */
    private static JSONObject afterCursor(List<JSONObject> newestFirst, int cursor, String user) throws Exception {
        List<JSONObject> rest = newestFirst.stream().filter(o -> cursor == 0 || o.optInt("id") < cursor)
                .collect(Collectors.toList());
        return rest.isEmpty() ? obj("status", "error") : obj("status", "success", "data", served(slice(rest, 0, PAGE), user));
    }

    private JSONObject table(String name, Map<String, String> p, String... keys) throws Exception {
        List<JSONObject> all = t(name).stream().filter(o -> where(o, p, keys)).collect(Collectors.toList());
        return listReply(all, new JSONArray(all));
    }

    private static JSONObject listReply(List<JSONObject> all, JSONArray page) throws Exception {
        return obj("status", all.isEmpty() ? "error" : "success", "data", page);
    }

    /** Feed items as the client reads them: jsondata as text, likestatus for this user. */
    private static JSONArray served(List<JSONObject> items, String user) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject o : items) {
            data.put(copy(o, "likedby", "images").put("jsondata", o.getJSONObject("jsondata").toString())
                    .put("likestatus", has(o, "likedby", user) ? "like" : "dislike"));
        }
        return data;
    }

    /** Each parameter that is given (not "" or "0") must equal the item's value of the same name. */
    private static boolean where(JSONObject o, Map<String, String> p, String... keys) {
        for (String key : keys) {
            String value = p.getOrDefault(key, "");
            if (!value.isEmpty() && !value.equals("0") && !o.optString(key).equals(value)) {
                return false;
            }
        }
        return true;
    }

    /** Name contains `search` and the day of `timestamp` lies within date_from..date_to (each optional). */
    private static boolean found(JSONObject o, Map<String, String> p) {
        JSONObject json = o.optJSONObject("jsondata");
        String name = (json.optString("testname") + " " + json.optString("title")).toLowerCase();
        String day = o.optString("timestamp").split(" ")[0];
        String from = p.getOrDefault("date_from", ""), to = p.getOrDefault("date_to", "");
        return name.contains(p.getOrDefault("search", "").toLowerCase())
                && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private JSONObject find(String table, String id) {
        return t(table).stream().filter(o -> o.optString("id").equals(id)).findFirst().orElse(null);
    }

    private static boolean has(JSONObject o, String key, String user) {
        JSONArray set = o.optJSONArray(key);
        for (int i = 0; set != null && i < set.length(); i++) {
            if (set.optString(i).equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** Adds or removes user in the array o[key]; true when it is now in. */
    private static boolean toggle(JSONObject o, String key, String user) throws Exception {
        JSONArray set = o.optJSONArray(key);
        if (set == null) {
            o.put(key, set = new JSONArray());
        }
        for (int i = 0; i < set.length(); i++) {
            if (set.getString(i).equals(user)) {
                set.remove(i);
                return false;
            }
        }
        set.put(user);
        return true;
    }

    private static <T> List<T> slice(List<T> list, int from, int count) {
        int start = Math.max(0, Math.min(from, list.size()));
        return list.subList(start, Math.min(start + count, list.size()));
    }

    private static JSONObject copy(JSONObject o, String... without) throws Exception {
        JSONObject c = new JSONObject(o.toString());
        for (String key : without) {
            c.remove(key);
        }
        return c;
    }

    private static JSONObject obj(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A zip holding the folder "<id>/" with one picture, as the test player unpacks it. */
    private byte[] zip(String id) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(id + "/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(id + "/1.png"));
            zip.write(png);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
