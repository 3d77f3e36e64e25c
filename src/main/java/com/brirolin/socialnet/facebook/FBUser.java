package com.brirolin.socialnet.facebook;

import org.json.JSONObject;

/**
 * Profile fields read from the Graph "me" request. A field the profile does not give is "".
 */
public class FBUser {
    private String first_name;
    private String last_name;
    private String email;
    private String gender;
    /**
     * "MM/dd/yyyy", as Facebook sends it.
     */
    private String birthday;

    public FBUser(JSONObject object) {
        first_name = object.optString("first_name");
        last_name = object.optString("last_name");
        email = object.optString("email");
        gender = object.optString("gender");
        birthday = object.optString("birthday");
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }
}
