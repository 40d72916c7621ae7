/*
 * Holds the reply that lists the users someone follows: a status flag, a message and Following
 * rows with id, full name and picture. Unlike FollowerModel.Follower, a row has no is_following
 * key.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FollowingModel {
    /**
     * Boxed, so a missing status key leaves null instead of false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Empty by default, so an absent following key yields an empty list rather than null.
     */
    @SerializedName("following")
    @Expose
    private List<Following> following = new ArrayList<>();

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

    public List<Following> getFollowing() {
        return following;
    }

    public void setFollowing(List<Following> following) {
        this.following = following;
    }

    /**
     * Static, so Gson can build each row without a FollowingModel instance.
     */
    public static class Following {
        /**
         * Read as a String; a JSON number here is kept as its text.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }
    }
}
