/*
 * Plain holder for a feed item, filled field by field through setters from a parsed answer and
 * read by adapters such as Home_RecyclerViewAdapter2. Strings start as empty text and counts as 0,
 * so an unset field reads as empty rather than null. The setters accept null, though, and a later
 * read returns it.
 */
package com.elvanix.android.getset;

/**
 * A feed item (post, test, job, file or comment). jsonfield is the item's JSON object text;
 * fieldtype tells the kind; likestatus is "like" or "dislike".
 */
public class Home_getset {

    /**
     * Item id, passed as postid when a file opens and to payPayment for tests.
     */
    private int id;
    private int likecount;
    private int commentcount;
    private int viewcount;
    /**
     * Raw timestamp text, formatted for display by Utility.getDate.
     */
    private String timestamp = "";
    private String uid = "";
    private String posttype = "";
    private String groupid = "";
    /**
     * Kind of item: the adapter treats 2 as a test and 4 as a file, and calls equals on it, so it
     * must not be null.
     */
    private String fieldtype = "";
    /**
     * Parsed into a JSONObject on each bind and each tap, so it must hold the text of a JSON
     * object.
     */
    private String jsonfield = "";
    private String likestatus = "";
    private String posturl = "";
    private String postdescription = "";
    /**
     * appVersion and aceess have setters only, and nothing in this class reads them.
     */
    private String appVersion = "";
    private String aceess = "";

    public Home_getset() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPosttype() {
        return posttype;
    }

    public void setPosttype(String posttype) {
        this.posttype = posttype;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getFieldtype() {
        return fieldtype;
    }

    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    public String getJsonfield() {
        return jsonfield;
    }

    public void setJsonfield(String jsonfield) {
        this.jsonfield = jsonfield;
    }

    public String getLikestatus() {
        return likestatus;
    }

    public void setLikestatus(String likestatus) {
        this.likestatus = likestatus;
    }

    public String getPosturl() {
        return posturl;
    }

    public void setPosturl(String posturl) {
        this.posturl = posturl;
    }

    public String getPostdescription() {
        return postdescription;
    }

    public void setPostdescription(String postdescription) {
        this.postdescription = postdescription;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAceess(String aceess) {
        this.aceess = aceess;
    }
}
