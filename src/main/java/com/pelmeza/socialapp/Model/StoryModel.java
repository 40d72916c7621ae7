/*
 * Gson reads a status, a message and two arrays, "story" and "related_story", into this class.
 * Both arrays use the same four keys yet map to separate classes, so code written for one list
 * does not take the other without change. Each list stays empty when its key is absent and becomes
 * null on a JSON null.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoryModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Filled from "story"; each element is a Story user row, not a PostRow.
     */
    @SerializedName("story")
    @Expose
    private List<Story> story = new ArrayList<>();
    /**
     * Filled from "related_story"; same keys as story but RelatedStory elements.
     */
    @SerializedName("related_story")
    @Expose
    private List<RelatedStory> relatedStory = new ArrayList<>();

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

    public List<RelatedStory> getRelatedStory() {
        return relatedStory;
    }

    public void setRelatedStory(List<RelatedStory> relatedStory) {
        this.relatedStory = relatedStory;
    }

    /**
     * A short user row: id, name, picture value and a read flag; it carries no posts.
     */
    public static class Story {
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Must not be null; the adapter shortens long names.
         */
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;
        /**
         * Primitive, so a missing or null "story_read" leaves 0; nothing here restricts it to 0 or
         * 1.
         */
        @SerializedName("story_read")
        @Expose
        private int storyRead;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }

        /**
         * Returns the raw number as the server sent it.
         */
        public int getStoryRead() {
            return storyRead;
        }

        public void setStoryRead(int storyRead) {
            this.storyRead = storyRead;
        }
    }

    /**
     * Field for field the same as Story, username note included; only the JSON array it comes from
     * differs.
     */
    public static class RelatedStory {
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Must not be null; the adapter shortens long names.
         */
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;
        /**
         * Same default as Story.storyRead: 0 when the key is missing or null.
         */
        @SerializedName("story_read")
        @Expose
        private int storyRead;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }

        public int getStoryRead() {
            return storyRead;
        }

        public void setStoryRead(int storyRead) {
            this.storyRead = storyRead;
        }
    }
}
