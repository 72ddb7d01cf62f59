/*
 * Holds one comment under a video as six mutable string fields, each with a getter and setter,
 * none of them parsed or checked.
 */
package com.elvanix.android.getset;

/**
 * A video comment: reply is JSON array text of {id, reply}, timestamp is epoch milliseconds.
 */
public class comment_get_set {

    private String id = "";
    private String user_id = "";
    private String user_name = "";
    private String comment = "";
    /**
     * Kept as text, so a reader must parse it to a long before using it as a time; an unset
     * comment gives "".
     */
    private String timestamp = "";
    /**
     * Stays "" until set, and the JSON array text is not decoded here.
     */
    private String reply = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
