package com.elvanix.android.getset;

/**
 * An admin reply under a video comment.
 */
public class AdminReply {

    private String id;
    private String reply;

    public AdminReply(String id, String reply) {
        this.id = id;
        this.reply = reply;
    }

    public String getReply() {
        return reply;
    }
}
