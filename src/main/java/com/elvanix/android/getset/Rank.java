/*
 * Holds one leaderboard row as text (user name, rank, mark and time taken), each starting empty
 * and set through setters.
 */
package com.elvanix.android.getset;

/**
 * A leaderboard row: timetaken is milliseconds.
 */
public class Rank {

    private String user_name = "";
    private String rank = "";
    private String mark = "";
    /**
     * Milliseconds kept as text, so callers must parse it before doing arithmetic; it is empty
     * when unset.
     */
    private String timetaken = "";

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTimetaken() {
        return timetaken;
    }

    public void setTimetaken(String timetaken) {
        this.timetaken = timetaken;
    }
}
