/*
 * Plain data holder for one event. It has a no-argument constructor and a getter and setter for
 * each property, the form that Firebase Realtime Database class mapping reads and writes.
 */
package com.garvolix.we_kpop.Model;

public class EventModel {
    private String id;
    private String eventTitle;
    private String eventDescription;
    /**
     * Handed unchanged to Glide's load call in EventAdapter.
     */
    private String eventImage;
    private String eventStatus;
    /**
     * The start and end times are kept as text. EventAdapter shows them as start, a dash, then
     * end.
     */
    private String startTime;
    private String endTime;

    public EventModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventImage() {
        return eventImage;
    }

    public void setEventImage(String eventImage) {
        this.eventImage = eventImage;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
