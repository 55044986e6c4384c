/*
 * One entry of a user's points log: its id, date, points and kind, all as text. EventItemFragment
 * builds one with the four-argument constructor when a vote is cast. LogsFragment reads entries
 * back through the empty constructor and the setters.
 */
package com.garvolix.we_kpop.Model;

public class LogModel {
    private String id;
    private String date;
    /**
     * Stored as typed by the user, for example the vote amount "50".
     */
    private String pointsEarned;
    private String pointsType;

    public LogModel(String id, String date, String pointsEarned, String pointsType) {
        this.id = id;
        this.date = date;
        this.pointsEarned = pointsEarned;
        this.pointsType = pointsType;
    }

    public LogModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(String pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public String getPointsType() {
        return pointsType;
    }

    public void setPointsType(String pointsType) {
        this.pointsType = pointsType;
    }
}
