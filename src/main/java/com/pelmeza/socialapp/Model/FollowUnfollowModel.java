/*
 * Holds a JSON reply with status, code and message plus two pairs of count values, which Gson maps
 * through the @SerializedName keys. Every field is a Boolean, Integer or String, so any key the
 * reply omits stays null.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUnfollowModel {
    /**
     * Boxed Boolean: testing it with a plain if throws NullPointerException when the reply has no
     * status key.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * All four counts are Strings, so Integer.parseInt is needed before adding or comparing them.
     * It throws NumberFormatException on null or on text such as "12a".
     */
    @SerializedName("following_count")
    @Expose
    private String followingCount;
    @SerializedName("follow_count")
    @Expose
    private String followCount;
    /**
     * A second pair of counts, under follow_user_ keys, sits beside following_count and
     * follow_count. The pairs are read independently, and nothing here links or checks one against
     * the other.
     */
    @SerializedName("follow_user_following_count")
    @Expose
    private String followUserFollowingCount;
    @SerializedName("follow_user_follow_count")
    @Expose
    private String followUserFollowCount;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFollowUserFollowingCount() {
        return followUserFollowingCount;
    }

    public void setFollowUserFollowingCount(String followUserFollowingCount) {
        this.followUserFollowingCount = followUserFollowingCount;
    }

    public String getFollowUserFollowCount() {
        return followUserFollowCount;
    }

    public void setFollowUserFollowCount(String followUserFollowCount) {
        this.followUserFollowCount = followUserFollowCount;
    }

}
