/*
 * Holds the reply that loads discussion entries: status, message and a discuss list. Its Discus
 * rows get all their fields from CommentLoadModel.Discus, since Gson also reads fields declared in
 * superclasses.
 */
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
    /**
     * Empty by default, so a reply lacking discuss yields an empty list; each element is also a
     * CommentLoadModel.Discus.
     */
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

    /**
     * The same fields as a discussion entry of an argument.
     */
    public static class Discus extends CommentLoadModel.Discus {
    }
}
