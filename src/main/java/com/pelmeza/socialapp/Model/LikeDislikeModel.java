/*
 * Holds the reply to an agree or disagree vote: a status flag, a message and a list of this file's
 * own Post type. Each Post carries only the new agree and disagree counts and the two flags, not
 * the full PostRow fields, so it can refresh a row's counts without reloading the post.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LikeDislikeModel {
    /**
     * Boxed, so an absent status key gives null rather than false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Holds this file's Post, not HomeFeedModel.Post, and is empty if the key is missing.
     */
    @SerializedName("post")
    @Expose
    private List<Post> post = new ArrayList<>();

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

    public List<Post> getPost() {
        return post;
    }

    public void setPost(List<Post> post) {
        this.post = post;
    }

    /**
     * The voted post with its new counts and flags.
     */
    public static class Post {
        /**
         * Counts are Strings; a JSON number is kept as its text.
         */
        @SerializedName("agree_count")
        @Expose
        private String agreeCount;
        @SerializedName("disagree_count")
        @Expose
        private String disagreeCount;
        /**
         * Agree and disagree are two separate ints, each 0 when its key is missing; nothing here
         * stops both from being set.
         */
        @SerializedName("is_agree")
        @Expose
        private int isAgree;
        @SerializedName("is_disagree")
        @Expose
        private int isDisagree;

        public String getAgreeCount() {
            return agreeCount;
        }

        public void setAgreeCount(String agreeCount) {
            this.agreeCount = agreeCount;
        }

        public String getDisagreeCount() {
            return disagreeCount;
        }

        public void setDisagreeCount(String disagreeCount) {
            this.disagreeCount = disagreeCount;
        }

        public int getIsAgree() {
            return isAgree;
        }

        public void setIsAgree(int isAgree) {
            this.isAgree = isAgree;
        }

        public int getIsDisagree() {
            return isDisagree;
        }

        public void setIsDisagree(int isDisagree) {
            this.isDisagree = isDisagree;
        }
    }
}
