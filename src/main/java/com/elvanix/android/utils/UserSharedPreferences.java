/*
 * Reads and writes the session values as strings under fixed keys, with a boolean for "login", all
 * in the private preferences file "user_session". Every instance opens the same file, so values
 * written by one instance are read by any other.
 */
package com.elvanix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the course, subject and chapter last picked, in one preferences file.
 * Getters return "" when a value is unset (false for getlogin).
 */
public class UserSharedPreferences {

    private static final String PREF_NAME = "user_session";
    private final SharedPreferences pref;

    public UserSharedPreferences(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" is returned for a key never written, so callers check for empty rather than null.
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    private void set(String key, String value) {
        // apply() updates memory at once and writes the file in the background, so a getter called
        // right after sees the new value.
        pref.edit().putString(key, value).apply();
    }

    /**
     * False until setlogin(true) has been called.
     */
    public boolean getlogin() {
        return pref.getBoolean("login", false);
    }

    public void setlogin(boolean login) {
        pref.edit().putBoolean("login", login).apply();
    }

    public String getuserId() {
        return get("userId");
    }

    public void setuserId(String userId) {
        set("userId", userId);
    }

    public String getMobile() {
        return get("mobile");
    }

    public String getuseremail() {
        return get("useremail");
    }

    public void setuseremail(String useremail) {
        set("useremail", useremail);
    }

    public String getcourseid() {
        return get("courseid");
    }

    public void setcourseid(String courseid) {
        set("courseid", courseid);
    }

    public String getsub_id() {
        return get("sub_id");
    }

    public void setsub_id(String sub_id) {
        set("sub_id", sub_id);
    }

    public String getsubject() {
        return get("subject");
    }

    public void setsubject(String subject) {
        set("subject", subject);
    }

    public void setstream(String stream) {
        set("stream", stream);
    }

    public String getchapterid() {
        return get("chapterid");
    }

    public void setchapterid(String chapterid) {
        set("chapterid", chapterid);
    }
}
