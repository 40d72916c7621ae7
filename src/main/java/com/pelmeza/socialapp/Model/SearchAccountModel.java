/*
 * Gson reads a status, a message and a "user" array of account rows into this class; each row
 * holds an id, a full name, a profile picture value and a follow flag.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchAccountModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Empty when the key is absent; a JSON null makes it null, so code iterating it must check
     * first.
     */
    @SerializedName("user")
    @Expose
    private List<User> user = new ArrayList<>();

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

    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }

    /**
     * A lighter row than PostRow: it has no username and reads its flag from "is_following", not
     * "is_follow".
     */
    public static class User {
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;
        /**
         * Primitive, so a missing or null key leaves 0.
         */
        @SerializedName("is_following")
        @Expose
        private int isFollowing;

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

        /**
         * Returns the raw number; nothing here limits it to 0 or 1.
         */
        public int getIsFollowing() {
            return isFollowing;
        }

        public void setIsFollowing(int isFollowing) {
            this.isFollowing = isFollowing;
        }
    }
}
