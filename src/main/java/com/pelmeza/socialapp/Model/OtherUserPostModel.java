/*
 * Gson fills this from a reply holding a Boolean status, a message and a "story" array whose
 * elements are post rows with PostImg pictures.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OtherUserPostModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays an empty list when the key is absent, but a JSON null replaces it with null.
     */
    @SerializedName("story")
    @Expose
    private List<Story> story = new ArrayList<>();

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Story> getStory() {
        return story;
    }

    public void setStory(List<Story> story) {
        this.story = story;
    }

    public static class Story extends PostRow<PostImg> {
    }

    /**
     * Same "img" shape as SavePostListModel.PostImg, but a distinct type, so rows of the two lists
     * are not interchangeable.
     */
    public static class PostImg {
        /**
         * Picture or video URL; a URL containing ".mp4" is played as a video.
         */
        @SerializedName("img")
        @Expose
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
