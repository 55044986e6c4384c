/*
 * Holds one fandom entry: an id, a submitter name, fandom and idol group names, an image value
 * with its name, a points value and a visibility flag. Points are kept as a String, so callers
 * must parse them before doing arithmetic, and nothing here checks that the text is numeric.
 */
package com.garvolix.we_kpop.Model;

public class FandomModel {
    private String id;
    private String yourName;
    private String fandomName;
    private String idolGroupName;
    private String fandomImage;
    private String fandomImageName;
    /**
     * Stored as text, so comparing two values without parsing is lexical: "90" sorts after "250"
     * because '9' is greater than '2'.
     */
    private String pointsToBeSubmitted;
    private boolean visibility;

    /**
     * Seven String arguments precede the boolean; their order must match the parameters here,
     * since swapping two of them still compiles.
     */
    public FandomModel(String id, String yourName, String fandomName, String idolGroupName, String fandomImage, String fandomImageName, String pointsToBeSubmitted, boolean visibility) {
        this.id = id;
        this.yourName = yourName;
        this.fandomName = fandomName;
        this.idolGroupName = idolGroupName;
        this.fandomImage = fandomImage;
        this.fandomImageName = fandomImageName;
        this.pointsToBeSubmitted = pointsToBeSubmitted;
        this.visibility = visibility;
    }

    /**
     * Leaves the Strings null and visibility false until setters run.
     */
    public FandomModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYourName() {
        return yourName;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public String getFandomName() {
        return fandomName;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    public String getIdolGroupName() {
        return idolGroupName;
    }

    public void setIdolGroupName(String idolGroupName) {
        this.idolGroupName = idolGroupName;
    }

    public String getFandomImage() {
        return fandomImage;
    }

    public void setFandomImage(String fandomImage) {
        this.fandomImage = fandomImage;
    }

    public String getFandomImageName() {
        return fandomImageName;
    }

    public void setFandomImageName(String fandomImageName) {
        this.fandomImageName = fandomImageName;
    }

    public String getPointsToBeSubmitted() {
        return pointsToBeSubmitted;
    }

    public void setPointsToBeSubmitted(String pointsToBeSubmitted) {
        this.pointsToBeSubmitted = pointsToBeSubmitted;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}
