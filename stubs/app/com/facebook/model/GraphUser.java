// Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt): the signed-in test user.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a class with a constructor, whereas the SDK's GraphUser is an interface.
 */
public class GraphUser {
    private final Map<String, Object> map = new HashMap<>();

    public GraphUser(String id, String firstName, String email) {
        map.put("id", id);
        map.put("first_name", firstName);
        map.put("email", email);
    }

    public String getId() {
        return (String) map.get("id");
    }

    public String getFirstName() {
        return (String) map.get("first_name");
    }

    public Map<String, Object> asMap() {
        return map;
    }
}
