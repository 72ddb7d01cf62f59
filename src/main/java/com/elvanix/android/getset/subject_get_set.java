package com.elvanix.android.getset;

/**
 * A subject of a course: its id and name.
 */
public class subject_get_set {

    private String id;
    private String name;

    public subject_get_set(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
