/*
 * Holds one report record: the reporter's id, a person id, comment and event ids, free-text extra
 * complaint, a date string, and nine boolean flags. Any number of flags may be true at once;
 * nothing here requires at least one or checks them against the free text. Each field has a plain
 * getter and setter, with the booleans exposed through is-prefixed getters.
 */
package com.garvolix.we_kpop.Model;

public class ReportModel {
    private String id;
    private String whoReportedId;
    private String commentPersonId;
    private String commentIdCurrent;
    private String eventIdCurrent;
    private String additionalComplain;
    /**
     * Kept as a String with no format enforced here, so ordering reports by it depends on how
     * callers write it.
     */
    private String date;

    /**
     * Flags default to false, so a report built with the empty constructor selects none until
     * setters run.
     */
    private boolean IllegalInformation;
    private boolean Sexuallyexplicitcontent;
    private boolean Swearingpersonalabuse;
    private boolean Exposureofpersonalinformation;
    private boolean duplicatepost;
    private boolean Copyrightinfringement;
    private boolean Inappropriateuser;
    private boolean other;
    private boolean tos;

    public ReportModel(String id, String whoReportedId, String commentPersonId, String commentIdCurrent, String eventIdCurrent, String additionalComplain, String date, boolean illegalInformation, boolean sexuallyexplicitcontent, boolean swearingpersonalabuse, boolean exposureofpersonalinformation, boolean duplicatepost, boolean copyrightinfringement, boolean inappropriateuser, boolean other, boolean tos) {
        this.id = id;
        this.whoReportedId = whoReportedId;
        this.commentPersonId = commentPersonId;
        this.commentIdCurrent = commentIdCurrent;
        this.eventIdCurrent = eventIdCurrent;
        this.additionalComplain = additionalComplain;
        this.date = date;
        // Capitalised fields are assigned without this. because their lower-case parameters differ
        // from them only in case.
        IllegalInformation = illegalInformation;
        Sexuallyexplicitcontent = sexuallyexplicitcontent;
        Swearingpersonalabuse = swearingpersonalabuse;
        Exposureofpersonalinformation = exposureofpersonalinformation;
        // duplicatepost, other and tos share their parameter's exact name, so this. is needed here
        // or the parameter would be assigned to itself.
        this.duplicatepost = duplicatepost;
        Copyrightinfringement = copyrightinfringement;
        Inappropriateuser = inappropriateuser;
        this.other = other;
        this.tos = tos;
    }

    /**
     * Leaves the Strings null and all flags false.
     */
    public ReportModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWhoReportedId() {
        return whoReportedId;
    }

    public void setWhoReportedId(String whoReportedId) {
        this.whoReportedId = whoReportedId;
    }

    public String getCommentPersonId() {
        return commentPersonId;
    }

    public void setCommentPersonId(String commentPersonId) {
        this.commentPersonId = commentPersonId;
    }

    public String getAdditionalComplain() {
        return additionalComplain;
    }

    public void setAdditionalComplain(String additionalComplain) {
        this.additionalComplain = additionalComplain;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Each is-getter returns its stored flag directly; none combines flags.
     */
    public boolean isIllegalInformation() {
        return IllegalInformation;
    }

    public void setIllegalInformation(boolean illegalInformation) {
        IllegalInformation = illegalInformation;
    }

    public boolean isSexuallyexplicitcontent() {
        return Sexuallyexplicitcontent;
    }

    public void setSexuallyexplicitcontent(boolean sexuallyexplicitcontent) {
        Sexuallyexplicitcontent = sexuallyexplicitcontent;
    }

    public boolean isSwearingpersonalabuse() {
        return Swearingpersonalabuse;
    }

    public void setSwearingpersonalabuse(boolean swearingpersonalabuse) {
        Swearingpersonalabuse = swearingpersonalabuse;
    }

    public boolean isExposureofpersonalinformation() {
        return Exposureofpersonalinformation;
    }

    public void setExposureofpersonalinformation(boolean exposureofpersonalinformation) {
        Exposureofpersonalinformation = exposureofpersonalinformation;
    }

    public boolean isDuplicatepost() {
        return duplicatepost;
    }

    public void setDuplicatepost(boolean duplicatepost) {
        this.duplicatepost = duplicatepost;
    }

    public boolean isCopyrightinfringement() {
        return Copyrightinfringement;
    }

    public void setCopyrightinfringement(boolean copyrightinfringement) {
        Copyrightinfringement = copyrightinfringement;
    }

    public boolean isInappropriateuser() {
        return Inappropriateuser;
    }

    public void setInappropriateuser(boolean inappropriateuser) {
        Inappropriateuser = inappropriateuser;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public boolean isTos() {
        return tos;
    }

    public void setTos(boolean tos) {
        this.tos = tos;
    }

    /**
     * These comment and event id accessors sit after the flag accessors but match the
     * constructor's fourth and fifth arguments.
     */
    public String getCommentIdCurrent() {
        return commentIdCurrent;
    }

    public void setCommentIdCurrent(String commentIdCurrent) {
        this.commentIdCurrent = commentIdCurrent;
    }

    public String getEventIdCurrent() {
        return eventIdCurrent;
    }

    public void setEventIdCurrent(String eventIdCurrent) {
        this.eventIdCurrent = eventIdCurrent;
    }
}
