package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscussLoadModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("discuss")
    @Expose
    private List<Discus> discuss = new ArrayList<>();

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

    public List<Discus> getDiscuss() {
        return discuss;
    }

    public void setDiscuss(List<Discus> discuss) {
        this.discuss = discuss;
    }

    public static class Discus {
        @SerializedName("sarg_id")
        @Expose
        private String sargId;
        @SerializedName("arg_id")
        @Expose
        private String argId;
        @SerializedName("argument_txt")
        @Expose
        private String argumentTxt;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;

        public String getSargId() {
            return sargId;
        }

        public void setSargId(String sargId) {
            this.sargId = sargId;
        }

        public String getArgId() {
            return argId;
        }

        public void setArgId(String argId) {
            this.argId = argId;
        }

        public String getArgumentTxt() {
            return argumentTxt;
        }

        public void setArgumentTxt(String argumentTxt) {
            this.argumentTxt = argumentTxt;
        }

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
