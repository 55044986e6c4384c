/*
 * Holds one comment as six String fields: its id, text, author id, an image value with its name,
 * and a posting date. Values are stored as given with no parsing or checks, so the date stays text
 * and any field may be null.
 */
package com.garvolix.we_kpop.Model;

public class CommentModel {
    private String id;
    private String comment;
    private String commentPersonId;
    private String commentImage;
    private String commentImageName;
    private String postingDate;

    /**
     * All six arguments are Strings, so passing them out of this order compiles but swaps fields;
     * commentPersonId comes third, before the two image values.
     */
    public CommentModel(String id, String comment, String commentPersonId, String commentImage, String commentImageName, String postingDate) {
        this.id = id;
        this.comment = comment;
        this.commentPersonId = commentPersonId;
        this.commentImage = commentImage;
        this.commentImageName = commentImageName;
        this.postingDate = postingDate;
    }

    /**
     * Leaves every field null so an instance can be built empty and filled through the setters.
     */
    public CommentModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentImage() {
        return commentImage;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }

    public String getCommentImageName() {
        return commentImageName;
    }

    public void setCommentImageName(String commentImageName) {
        this.commentImageName = commentImageName;
    }

    public String getCommentPersonId() {
        return commentPersonId;
    }

    public void setCommentPersonId(String commentPersonId) {
        this.commentPersonId = commentPersonId;
    }

    public String getPostingDate() {
        return postingDate;
    }

    public void setPostingDate(String postingDate) {
        this.postingDate = postingDate;
    }
}
