// Stand-in for Twitter's sign-in and status service, served by Backend under /twitter/ for twitter4j.
// It signs nobody in unless a test has called Backend.setTwitterUser; no OAuth signature is checked.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each call to handle merges the query, the Authorization header fields and the form or multipart
 * fields into one map, then answers by path; unlike Twitter, authorize and authenticate redirect
 * straight to the stored callback with no approval page, and every authorized call acts for the
 * single user held in the shared field.
 */
class TwitterStandIn {
    static volatile String[] user; // id, screen name, name
    static final List<String> tweets = new ArrayList<>();
    static final Map<String, String> callbacks = new HashMap<>();
    static int seq;

    static void configure(String base) {
        String t = base + "twitter/";
        System.setProperty("twitter4j.oauth.requestTokenURL", t + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", t + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", t + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", t + "oauth/access_token");
        System.setProperty("twitter4j.restBaseURL", t + "1.1/");
    }

    static synchronized void handle(HttpExchange x, byte[] body) throws Exception {
        String p = x.getRequestURI().getPath().substring("/twitter/".length()), ct = x.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> f = Backend.form(x.getRequestURI().getRawQuery());
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(String.valueOf(x.getRequestHeaders().getFirst("Authorization")));
        while (m.find()) f.put(m.group(1), Backend.dec(m.group(2)));
        if (ct != null && ct.startsWith("multipart/form-data")) {
            String b = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : b.split("--" + ct.replaceAll(".*boundary=", ""))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (i > 0 && n.find() && !part.substring(0, i).contains("filename="))
                    f.put(n.group(1), new String(part.substring(i + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else f.putAll(Backend.form(new String(body, StandardCharsets.UTF_8)));
        String[] u = user;
        String tok = f.get("oauth_token"), out;
        switch (p) {
            case "oauth/request_token":
                tok = "rt" + ++seq;
                callbacks.put(tok, f.getOrDefault("oauth_callback", "oob"));
                out = "oauth_token=" + tok + "&oauth_token_secret=rs" + seq + "&oauth_callback_confirmed=true";
                break;
            case "oauth/authenticate": case "oauth/authorize": {
                String cb = callbacks.getOrDefault(tok, "oob");
                x.getResponseHeaders().set("Location", cb + (cb.contains("?") ? "&" : "?")
                        + (u != null ? "oauth_token=" + tok + "&oauth_verifier=v" + ++seq : "denied=" + tok));
                Backend.send(x, 302, "text/plain", new byte[0]);
                return;
            }
            default:
                if (u == null) {
                    Backend.send(x, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}".getBytes());
                    return;
                }
                switch (p) {
                    case "oauth/access_token":
                        out = "oauth_token=" + u[0] + "-at" + ++seq + "&oauth_token_secret=as" + seq + "&user_id=" + u[0] + "&screen_name=" + u[1];
                        break;
                    // Unlike Twitter, users/show.json ignores any requested user_id or screen_name
                    // and always returns the signed-in user.
                    case "1.1/account/verify_credentials.json": case "1.1/users/show.json":
                        out = user(u).toString();
                        break;
                    // Multipart parts that carry a filename are skipped, so update_with_media
                    // stores only the status text and attaches no media, unlike Twitter.
                    case "1.1/statuses/update.json": case "1.1/statuses/update_with_media.json":
                        tweets.add(f.get("status"));
                        out = new JSONObject().put("created_at", date(new Date())).put("id", ++seq).put("id_str", "" + seq).put("text", f.get("status"))
                                .put("source", "web").put("truncated", false).put("favorited", false).put("retweeted", false)
                                .put("entities", new JSONObject().put("hashtags", new JSONArray()).put("urls", new JSONArray()).put("user_mentions", new JSONArray()))
                                .put("user", user(u)).toString();
                        break;
                    default:
                        Backend.send(x, 404, "text/plain", ("No route " + p).getBytes());
                        return;
                }
        }
        Backend.send(x, 200, p.endsWith(".json") ? "application/json; charset=utf-8" : "text/plain", out.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject user(String[] u) throws JSONException {
        String img = Backend.base + "img/tw" + u[0] + ".jpg";
        return new JSONObject().put("id", Long.parseLong(u[0])).put("id_str", u[0]).put("screen_name", u[1]).put("name", u[2])
                .put("profile_image_url", img).put("profile_image_url_https", img).put("created_at", date(new Date(0)))
                .put("location", "").put("description", "").put("followers_count", 0).put("friends_count", 0).put("statuses_count", tweets.size());
    }

    static String date(Date d) {
        SimpleDateFormat s = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        s.setTimeZone(TimeZone.getTimeZone("UTC"));
        return s.format(d);
    }
}
