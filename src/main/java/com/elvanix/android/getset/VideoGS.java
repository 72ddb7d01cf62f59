/*
 * Holds one video entry of a list as eight mutable string fields with a getter and setter each.
 * Nothing is parsed or checked here: the quality JSON and the access flag are stored as raw text,
 * and readers decode them.
 */
package com.elvanix.android.getset;

/**
 * A video of a list: quality is JSON array text of {quality, url}; access "true" lets
 * Video_list_adapter open it when the list itself is not open to all.
 */
public class VideoGS {

    /**
     * Every field starts as "" rather than null, so a getter returns null only after its setter
     * was given null.
     */
    private String id = "";
    private String thumbnail = "";
    private String chapter = "";
    private String type = "";
    private String vimeo = "";
    private String video = "";
    private String quality = "";
    private String access = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVimeo() {
        return vimeo;
    }

    public void setVimeo(String vimeo) {
        this.vimeo = vimeo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
