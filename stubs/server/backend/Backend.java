// Replacement for the app's backend (every UserHelper route), run in-process on 127.0.0.1 for tests.
// Content comes from /backend.json, each entry in its "lang" (English, 1, when none); users, bookmarks, comments and
// plans live in memory while it runs.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Serves the app's HTTP routes from one entry point: handle strips the API prefix, parses the body
 * as form fields and runs api under the class lock, so one request at a time reads or changes the
 * static users, plans and comments. Content is read from the parsed JSON, filtered by language,
 * and each item gets image URLs under base. Routes in the first switch answer anyone; the rest
 * need a userid whose loginkey matches. Every reply, error or not, goes out with status 200 inside
 * an error/response envelope.
 */
public class Backend {
    static final String API = "/portal_v2/api/index.php/";
    static String base;
    static JSONObject data;
    static byte[] jpeg;
    /**
     * New user, comment, saved-plan and active-plan ids all come from ++seq, so each id made at
     * run time differs from the others made then.
     */
    static int seq = 1000;
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Plan> plans = new LinkedHashMap<>();
    static final List<String[]> comments = new ArrayList<>(); // id, user, type, entity, text, time

    static class User {
        String id, email, pass, name, fbid, twid, image, thumb, key;
        Set<String> marks = new LinkedHashSet<>(); // "Place:<id>" or "Event:<id>"
        Plan active;
    }

    /** A saved plan, or a user's active plan made from the saved plan {@code of}. */
    static class Plan {
        String id, of, name, lang, owner, ts;
        List<String[]> stops = new ArrayList<>(); // place id, start, end
        List<String[]> rates = new ArrayList<>(); // user id, rating, comment
        boolean listed = true;
    }

    /** Starts the server once and returns its base URL, for UserHelper.ServerUrl; points twitter4j at it too. */
    public static synchronized String start() {
        // Repeat calls give the same URL; a failed start sets base back to null, so a later call
        // tries again.
        if (base != null) return base;
        try (InputStream in = Backend.class.getResourceAsStream("/backend.json")) {
            // Port 0 lets the system pick a free port, which is read back for the base URL.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (JSONObject o : list("users")) {
                User u = newUser(o.getString("email"), o.getString("pass"), o.getString("name"), o.getString("UserId"));
                JSONArray m = o.getJSONArray("marks");
                for (int i = 0; i < m.length(); i++) u.marks.add(m.getString(i));
            }
            for (JSONObject o : list("plans")) {
                Plan p = new Plan();
                p.id = p.of = o.getString("PlanId");
                p.name = o.getString("PlanName");
                p.lang = o.getString("LangID");
                p.owner = o.getString("UserId");
                p.ts = o.getString("PlanTimestamp");
                JSONArray st = o.getJSONArray("places");
                for (int i = 0; i < st.length(); i++)
                    p.stops.add(new String[]{st.getJSONArray(i).getString(0), st.getJSONArray(i).getString(1), st.getJSONArray(i).getString(2)});
                plans.put(p.id, p);
            }
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            // Every /img/ URL is answered with this one 8 by 8 solid JPEG, whatever name the URL
            // holds.
            for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0x3C8DBC);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", bo);
            jpeg = bo.toByteArray();
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            s.start();
            TwitterStandIn.configure(base);
            return base;
        } catch (Exception e) {
            base = null;
            throw new IllegalStateException(e);
        }
    }

    /** Sets the user the Twitter stand-in signs in (id must be numeric); null: sign-in is denied. */
    public static void setTwitterUser(String id, String screenName, String name) {
        TwitterStandIn.user = id == null ? null : new String[]{id, screenName, name};
    }

    /** Texts of the statuses posted to the Twitter stand-in. */
    public static List<String> tweets() {
        synchronized (TwitterStandIn.class) { return new ArrayList<>(TwitterStandIn.tweets); }
    }

    static void handle(HttpExchange x) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        String path = x.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/twitter/")) { TwitterStandIn.handle(x, body); return; }
            if (path.startsWith("/img/")) { out = jpeg; type = "image/jpeg"; }
            else {
                // Example: /portal_v2/api/index.php/places/SearchPlaces/ becomes
                // places/SearchPlaces; a path without the prefix is used whole.
                String r = path.startsWith(API) ? path.substring(API.length()).replaceAll("/$", "") : path;
                JSONObject e;
                synchronized (Backend.class) { e = api(r, form(new String(body, StandardCharsets.UTF_8))); }
                out = e.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric rating in RatePlan, still yields status 200,
            // with hasError 1 and the exception text.
            out = ("{\"error\":{\"hasError\":\"1\",\"errorMessage\":" + JSONObject.quote("Server error: " + e) + "},\"response\":{}}").getBytes(StandardCharsets.UTF_8);
        }
        send(x, 200, type, out);
    }

    static void send(HttpExchange x, int code, String type, byte[] out) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    /** Form fields, whatever the Content-Type; an unencoded body is taken as it is. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), dec(i < 0 ? "" : kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static JSONObject api(String r, Map<String, String> f) throws JSONException {
        User u = users.get(f.get("userid"));
        // A wrong loginkey makes the caller count as signed out instead of failing, so routes in
        // the first switch still answer.
        if (u != null && !u.key.equals(f.get("loginkey"))) u = null;
        String cat = f.get("catid"), lang = f.getOrDefault("langid", "1");
        switch (r) {
            case "login/LoginUser":
                for (User v : users.values())
                    if (v.email != null && v.email.equalsIgnoreCase(f.get("uname")) && v.pass != null && v.pass.equals(f.get("pass"))) return login(v);
                return fail("Invalid email or password");
            case "register/RegisterUser": {
                String t = f.getOrDefault("type", "Regular"), email = f.get("email");
                if (t.equals("Facebook") || t.equals("Twitter")) {
                    boolean fb = t.equals("Facebook");
                    String sid = f.get(fb ? "fbid" : "twid");
                    if (sid == null || sid.isEmpty()) return fail("Sign-in failed");
                    for (User v : users.values()) if (sid.equals(fb ? v.fbid : v.twid)) return login(v);
                    User v = newUser(email, null, f.getOrDefault("fname", ""), null);
                    if (fb) v.fbid = sid; else v.twid = sid;
                    if (f.getOrDefault("image", "").startsWith(base)) v.image = f.get("image");
                    if (f.getOrDefault("thumbimage", "").startsWith(base)) v.thumb = f.get("thumbimage");
                    return login(v);
                }
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email address");
                if (byEmail(email) != null) return fail("This email is already registered");
                newUser(email, f.get("pass"), f.getOrDefault("uname", email), null);
                return ok("Your account has been created", null);
            }
            case "forgot/forgotpassword":
                if (byEmail(f.get("email")) == null) return fail("No account uses this email");
                // Nothing is sent; the reply only confirms that some user has this email.
                return ok("Password reset instructions have been sent to " + f.get("email"), null);
            case "category/GetCategoryList":
                return ok("", cats(lang, c -> !c.has("parent")));
            case "category/GetSubCategoryList": case "category/LoginOption2":
                return ok("", cats(lang, c -> c.optString("parent").equals(cat)));
            case "Category/GetCategoryFilters": {
                Set<String> fs = new LinkedHashSet<>(List.of("all"));
                for (JSONObject p : list("places", lang))
                    if (inCat(p, cat)) for (String s : p.getString("Features").split(",")) fs.add(s.trim());
                return ok("", new JSONArray(fs));
            }
            case "infopages/GetInformationPagesByCategoryId": {
                JSONArray a = new JSONArray();
                for (JSONObject p : list("pages", lang))
                    if (p.getString("cat").equals(cat)) a.put(copy(p, "cat").put("thumbimage3", img("pg" + p.getString("ContentID"))));
                return ok("", a);
            }
            case "faq/GetFaq":
                return ok("", new JSONArray(list("faq", lang)));
            case "places/GetPlacesGallery": {
                JSONArray a = new JSONArray();
                for (JSONObject g : list("gallery", lang))
                    a.put(copy(g, "").put("Image", img("g" + g.getString("galleryId"))).put("ThumbImage", img("g" + g.getString("galleryId") + "t")));
                return ok("", a);
            }
            case "recommended/GetRecommendedPlacesByCategoryId":
                return ok("", places(u, lang, p -> inCat(p, cat) && p.getString("Recommended").equals("1")));
            case "places/GetPlacesByCategoryId": case "places/GetNearbyPlaces": {
                double lat, lon, km;
                try {
                    lat = Double.parseDouble(f.get("lat"));
                    lon = Double.parseDouble(f.get("lon"));
                    km = Double.parseDouble(f.getOrDefault("km", "5"));
                } catch (RuntimeException e) {
                    return ok("Your location is not known", new JSONArray());
                }
                // Example: with no km field the radius is 5, so a place 3.2 km away is kept and
                // gets distance 3.20.
                JSONArray a = places(u, lang, p -> (cat == null || inCat(p, cat)) && km(p, lat, lon) <= km);
                for (int i = 0; i < a.length(); i++)
                    a.getJSONObject(i).put("distance", String.format(Locale.US, "%.2f", km(a.getJSONObject(i), lat, lon)));
                return ok(a.length() == 0 ? "No places within " + f.getOrDefault("km", "5") + " km" : "", a);
            }
            case "places/SearchPlaces": {
                String t = f.getOrDefault("title", "").toLowerCase(Locale.ROOT);
                JSONArray a = places(u, lang, p -> p.getString("Title").toLowerCase(Locale.ROOT).contains(t) && ("-1".equals(cat) || inCat(p, cat)));
                return a.length() == 0 ? fail("No results found") : ok("", a);
            }
            case "events/SearchEvents": {
                String t = f.getOrDefault("title", "").toLowerCase(Locale.ROOT);
                JSONArray a = events(u, lang, e -> e.getString("Title").toLowerCase(Locale.ROOT).contains(t));
                return a.length() == 0 ? fail("No results found") : ok("", a);
            }
            case "events/GetCalenderEvents":
                return ok("", events(null, lang, e -> true));
            case "comments/GetComments": {
                JSONArray a = new JSONArray();
                for (String[] c : comments)
                    if (c[2].equals(f.get("type")) && c[3].equals(f.get("entityid"))) {
                        User w = users.get(c[1]);
                        a.put(new JSONObject().put("CommentId", c[0]).put("UserId", c[1]).put("Name", w.name).put("UserImage", w.image)
                                .put("UserThumbImage", w.thumb).put("Type", c[2]).put("EntityID", c[3]).put("Comment", c[4]).put("TimeStamp", c[5]));
                    }
                return ok(a.length() == 0 ? "No comments yet" : "", a);
            }
            case "makemyday/GetPlanInfo": {
                Plan p = plans.get(f.get("planid"));
                if (p == null) return fail("Plan not found");
                JSONArray a = new JSONArray();
                for (String[] v : p.rates) {
                    User w = users.get(v[0]);
                    a.put(new JSONObject().put("UserId", w.id).put("Name", w.name).put("Image", w.image).put("UserThumbImage", w.thumb)
                            .put("PlanName", p.name).put("rating", v[1]).put("Comment", v[2]));
                }
                return ok(a.length() == 0 ? "No reviews yet" : "", a);
            }
            case "makemyday/GetAllPlanInfo": {
                JSONArray a = new JSONArray();
                for (Plan p : plans.values()) if (p.listed && p.lang.equals(lang)) a.put(plan(p));
                return ok("", new JSONObject().put("planDetail", a));
            }
            case "makemyday/Getmakemydayimages": {
                JSONArray a = new JSONArray();
                for (int i = 1; i <= 3; i++) {
                    JSONObject o = new JSONObject();
                    for (String d : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi"}) o.put(d, img("mmd" + i + d));
                    a.put(o);
                }
                return ok("", a);
            }
            case "makemyday/RemoveActivePlan": {
                User w = users.get(f.get("userid"));
                if (w == null || w.active == null || !w.active.id.equals(f.get("planid"))) return fail("No such active plan");
                w.active = null;
                return ok("Your plan has been removed", null);
            }
        }
        // The routes below are for signed-in users only.
        if (u == null) return fail(r.matches("(bookmarks|makemyday)/.*|.*(Bookmark|Comments)") ? "Please log in again" : "Unknown route " + r);
        switch (r) {
            case "places/SetBookmark": case "bookmarks/RemoveBookmark": {
                String k = f.get("type") + ":" + ("Event".equals(f.get("type")) ? f.get("eid") : f.get("pid"));
                if (r.startsWith("places")) u.marks.add(k); else u.marks.remove(k);
                return ok(r.startsWith("places") ? "Bookmark added" : "Bookmark removed", null);
            }
            case "bookmarks/GetPlacesBookmarks": case "bookmarks/GetBookmarksByCatId": {
                User w = u;
                JSONArray a = places(u, lang, p -> w.marks.contains("Place:" + p.getString("PlaceID")) && (cat == null || inCat(p, cat)));
                return ok(a.length() == 0 ? "You have no bookmarks" : "", a);
            }
            case "bookmarks/GetEventsBookmarks": {
                User w = u;
                JSONArray a = events(u, lang, e -> w.marks.contains("Event:" + e.getString("EventID")));
                return ok(a.length() == 0 ? "You have no bookmarks" : "", a);
            }
            case "places/PlaceComments": case "events/EventComments": {
                boolean pl = r.startsWith("places");
                comments.add(new String[]{"" + ++seq, u.id, pl ? "Place" : "Event", f.get(pl ? "placeid" : "eventid"), f.getOrDefault("comment", ""),
                        "" + System.currentTimeMillis() / 1000});
                return ok("Your comment has been posted", null);
            }
            case "makemyday/GetCategoriesForPlan":
                return ok("", cats(lang, c -> !c.has("parent") && c.getString("type").equals("Places")));
            case "makemyday/GetSubCategoriesForPlan":
                return ok("", cats(lang, c -> c.optString("parent").equals(cat) && c.getString("type").equals("Places")));
            case "makemyday/GetPlacesByCatIdForPlan":
                return ok("", places(u, lang, p -> inCat(p, cat)));
            case "makemyday/SavePlan": case "makemyday/SetUserExisitingPlan": {
                boolean save = r.endsWith("SavePlan");
                // SavePlan makes two plans, a listed saved plan owned by the user and an active
                // copy whose of points at it; SetUserExisitingPlan makes only the active copy of
                // an existing plan.
                Plan of = save ? new Plan() : plans.get(f.get("planid")), a = new Plan();
                if (of == null) return fail("Plan not found");
                String[] ids = f.getOrDefault("placeid", "").split("\\s*,\\s*"), st = f.getOrDefault("place_start_time", "").split("\\s*,\\s*"),
                        en = f.getOrDefault("place_end_time", "").split("\\s*,\\s*");
                // The three lists are comma-split with optional spaces; placeid "4, 7" with one
                // start time fails, since all three must have the same length.
                if (ids[0].isEmpty() || st.length != ids.length || en.length != ids.length) return fail("Please add places with times to your plan");
                for (int i = 0; i < ids.length; i++) a.stops.add(new String[]{ids[i], st[i], en[i]});
                // Without a timestamp field the first stop's start time is used.
                a.ts = f.getOrDefault("timestamp", st[0]);
                if (save) {
                    of.id = of.of = "" + ++seq;
                    of.name = f.getOrDefault("planname", "");
                    of.lang = lang;
                    of.owner = u.id;
                    of.ts = a.ts;
                    of.stops = a.stops;
                    plans.put(of.id, of);
                }
                a.id = "" + ++seq;
                a.of = of.id;
                u.active = a;
                return ok(save ? "Your plan has been saved" : "Your plan has been set", new JSONObject().put("planDetail",
                        new JSONObject().put("activeplanid", a.id).put("PlanId", of.id).put("username", users.get(of.owner).name)));
            }
            case "makemyday/RatePlan": {
                Plan p = plans.get(f.get("planid"));
                if (p == null) return fail("Plan not found");
                p.rates.add(new String[]{u.id, "" + Integer.parseInt(f.get("rating")), f.getOrDefault("comment", "")});
                // Only the owner's rating can hide the plan from GetAllPlanInfo, by sending
                // showall=no; any other value lists it again.
                if (u.id.equals(p.owner)) p.listed = !"no".equals(f.get("showall"));
                return ok("Thank you for rating this plan", null);
            }
        }
        return fail("Unknown route " + r);
    }

    static JSONObject env(String err, String msg, Object details) throws JSONException {
        JSONObject r = new JSONObject().put("message", msg);
        if (details != null) r.put("details", details);
        return new JSONObject().put("error", new JSONObject().put("hasError", err == null ? "0" : "1").put("errorMessage", err == null ? "" : err))
                .put("response", r);
    }

    static JSONObject ok(String msg, Object details) throws JSONException { return env(null, msg, details); }

    static JSONObject fail(String err) throws JSONException { return env(err, err, null); }

    static JSONObject login(User u) throws JSONException {
        JSONObject e = ok("", new JSONObject().put("UserId", u.id).put("LoginKey", u.key));
        e.getJSONObject("response").put("activeplan", u.active == null ? new JSONArray() : new JSONArray().put(plan(u.active)));
        return e;
    }

    static User newUser(String email, String pass, String name, String id) {
        User u = new User();
        u.id = id != null ? id : "" + ++seq;
        u.email = email;
        u.pass = pass;
        u.name = name;
        u.key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        u.image = img("u" + u.id);
        u.thumb = img("u" + u.id + "t");
        users.put(u.id, u);
        return u;
    }

    static User byEmail(String email) {
        for (User v : users.values()) if (v.email != null && v.email.equalsIgnoreCase(email)) return v;
        return null;
    }

    /** A plan as the app reads it; an active plan takes its times from itself and the rest from its saved plan. */
    static JSONObject plan(Plan a) throws JSONException {
        Plan p = plans.get(a.of);
        int sum = 0;
        for (String[] v : p.rates) sum += Integer.parseInt(v[1]);
        JSONArray ps = new JSONArray();
        for (String[] s : a.stops)
            for (JSONObject o : list("places", p.lang))
                if (o.getString("PlaceID").equals(s[0])) ps.put(place(o, null).put("PlaceStartTime", s[1]).put("PlaceEndTime", s[2]));
        JSONObject j = new JSONObject().put("PlanId", p.id).put("PlanName", p.name).put("LangID", p.lang).put("UserId", p.owner)
                .put("username", users.get(p.owner).name).put("Status", "1").put("PlanTimestamp", a.ts).put("TotalRating", "" + sum)
                .put("TotalRatingUsers", "" + p.rates.size()).put("rating", p.rates.isEmpty() ? "0" : "" + Math.round(10.0 * sum / p.rates.size()) / 10.0)
                .put("places", ps);
        // A saved plan is its own source, so only an active plan carries activeplanid.
        return a == p ? j : j.put("activeplanid", a.id);
    }

    static String img(String name) { return base + "img/" + name + ".jpg"; }

    static List<JSONObject> list(String key) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** The content entries of one language: their "lang", English ("1") when they give none. */
    static List<JSONObject> list(String key, String lang) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list(key)) if (o.optString("lang", "1").equals(lang)) l.add(o);
        return l;
    }

    /** A copy of o without the key drop (data-only keys such as cat and parent). */
    static JSONObject copy(JSONObject o, String drop) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        c.remove(drop);
        return c;
    }

    interface Test { boolean of(JSONObject o) throws JSONException; }

    static JSONArray cats(String lang, Test t) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : list("categories", lang))
            if (t.of(c)) {
                String n = "c" + c.getString("CategoryID");
                a.put(copy(c, "parent").put("image", img(n)).put("thumbimage", img(n + "t")).put("thumbimage2", img(n + "t2")).put("thumbimage3", img(n + "t3")));
            }
        return a;
    }

    static JSONArray places(User u, String lang, Test t) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject p : list("places", lang)) if (t.of(p)) a.put(place(p, u));
        return a;
    }

    static JSONObject place(JSONObject p, User u) throws JSONException {
        String id = p.getString("PlaceID");
        return copy(p, "cat").put("Image", img("p" + id)).put("Thumbimage", img("p" + id + "t"))
                .put("Bookmark", u != null && u.marks.contains("Place:" + id) ? "yes" : "no");
    }

    static JSONArray events(User u, String lang, Test t) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject e : list("events", lang))
            if (t.of(e)) {
                String id = e.getString("EventID");
                a.put(copy(e, "").put("Image", img("e" + id)).put("ThumbImage", img("e" + id + "t"))
                        .put("Bookmark", u != null && u.marks.contains("Event:" + id) ? "yes" : "no"));
            }
        return a;
    }

    /** Whether the place is in one of the comma-listed categories, directly or through its parent. */
    static boolean inCat(JSONObject p, String ids) throws JSONException {
        String c = p.getString("cat"), parent = "";
        for (JSONObject o : list("categories")) if (o.getString("CategoryID").equals(c)) parent = o.optString("parent");
        // A missing catid becomes the text null here rather than throwing.
        List<String> l = Arrays.asList(String.valueOf(ids).split("\\s*,\\s*"));
        return l.contains(c) || l.contains(parent);
    }

    static double km(JSONObject p, double lat, double lon) throws JSONException {
        double la = Math.toRadians(Double.parseDouble(p.getString("Latitude"))), lo = Math.toRadians(Double.parseDouble(p.getString("Longitude")));
        double dla = la - Math.toRadians(lat), dlo = lo - Math.toRadians(lon);
        // Haversine distance on a sphere of radius 6371 km.
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dlo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
