/*
 * Holds one post as three Strings: an id, a description and an image URL value, set through the
 * constructor or setters.
 */
package com.garvolix.we_kpop.Model;

public class PostList {
    private String id;
    private String postDesp;
    /**
     * Read and written only through getImageUrlPost and setImageUrlPost; the constructor assigns
     * it without this. because the parameter name differs in case.
     */
    private String ImageUrlPost;

    public PostList(String id, String postDesp, String imageUrlPost) {
        this.id = id;
        this.postDesp = postDesp;
        ImageUrlPost = imageUrlPost;
    }

    public PostList() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostDesp() {
        return postDesp;
    }

    public void setPostDesp(String postDesp) {
        this.postDesp = postDesp;
    }

    public String getImageUrlPost() {
        return ImageUrlPost;
    }

    public void setImageUrlPost(String imageUrlPost) {
        ImageUrlPost = imageUrlPost;
    }
}
