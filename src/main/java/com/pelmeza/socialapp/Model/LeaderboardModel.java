/*
 * Holds the reply of the leaderboard request: a status flag, a message and Leaderboard rows with
 * argument id, author name, picture, star count and star flag. Gson fills each field from its
 * @SerializedName key, and the rows keep the order of the JSON array, since nothing here sorts
 * them.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardModel {
    /**
     * Boxed, so a missing status key leaves null rather than false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Empty by default; its order is exactly that of the JSON array.
     */
    @SerializedName("leaderboard")
    @Expose
    private List<Leaderboard> leaderboard = new ArrayList<>();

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

    public List<Leaderboard> getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(List<Leaderboard> leaderboard) {
        this.leaderboard = leaderboard;
    }

    /**
     * Static, so Gson can create rows on their own.
     */
    public static class Leaderboard {
        /**
         * The same arg_id key that CommentLoadModel.Argument uses, so the values can be matched.
         */
        @SerializedName("arg_id")
        @Expose
        private String argId;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;
        /**
         * A String rather than a number, so ranking by it needs parsing first; Gson stores a JSON
         * number here as its text.
         */
        @SerializedName("star_count")
        @Expose
        private String starCount;
        /**
         * Boxed: the adapter unboxes it, so the key must be present.
         */
        @SerializedName("is_star")
        @Expose
        private Integer isStar;

        public String getArgId() {
            return argId;
        }

        public void setArgId(String argId) {
            this.argId = argId;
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

        public String getStarCount() {
            return starCount;
        }

        public void setStarCount(String starCount) {
            this.starCount = starCount;
        }

        public Integer getIsStar() {
            return isStar;
        }

        public void setIsStar(Integer isStar) {
            this.isStar = isStar;
        }
    }
}
