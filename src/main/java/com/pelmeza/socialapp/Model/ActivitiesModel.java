/*
 * Holds the parsed reply of the activity feed request: a status flag, a message and a list of
 * Notification rows. Gson maps each field from the JSON key named in @SerializedName and sets it
 * by reflection, without calling the setters.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesModel {
    /**
     * Boxed, so a reply without a status key leaves it null rather than false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts as an empty list, so a reply with no notification key still gives an empty list
     * rather than null.
     */
    @SerializedName("notification")
    @Expose
    private List<Notification> notification = new ArrayList<>();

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

    public List<Notification> getNotification() {
        return notification;
    }

    public void setNotification(List<Notification> notification) {
        this.notification = notification;
    }

    /**
     * Static, so Gson can create each entry without an enclosing ActivitiesModel instance.
     */
    public static class Notification {
        /**
         * "follow" for a new follower; other types refer to the post p_id.
         */
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("msg_txt")
        @Expose
        private String msgTxt;
        /**
         * The post's text.
         */
        @SerializedName("post_cnt")
        @Expose
        private String postCnt;
        /**
         * A String even if the server sends a number, because Gson reads a JSON number into a
         * String field as its text.
         */
        @SerializedName("p_id")
        @Expose
        private String pId;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMsgTxt() {
            return msgTxt;
        }

        public void setMsgTxt(String msgTxt) {
            this.msgTxt = msgTxt;
        }

        public String getPostCnt() {
            return postCnt;
        }

        public void setPostCnt(String postCnt) {
            this.postCnt = postCnt;
        }

        public String getPId() {
            return pId;
        }

        public void setPId(String pId) {
            this.pId = pId;
        }
    }
}
