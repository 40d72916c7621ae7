/*
 * Holds one JSON reply to a star request. Gson maps each field by its @SerializedName key, and
 * @Expose keeps these fields in use when Gson is built to skip unannotated fields. Every field is
 * a boxed type or String, so a key the reply leaves out stays null rather than 0 or false.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyStarModel {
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
     * Stored as a String, so the count must be parsed before any arithmetic or size comparison.
     */
    @SerializedName("star_count")
    @Expose
    private String starCount;
    /**
     * Held as an Integer rather than a boolean, so callers compare its number. They must check for
     * null first, because unboxing null throws NullPointerException.
     */
    @SerializedName("is_star")
    @Expose
    private Integer isStar;
    @SerializedName("arg_id")
    @Expose
    private Integer argId;
    @SerializedName("str_id")
    @Expose
    private Integer strId;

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

    public Integer getArgId() {
        return argId;
    }

    public void setArgId(Integer argId) {
        this.argId = argId;
    }

    public Integer getStrId() {
        return strId;
    }

    public void setStrId(Integer strId) {
        this.strId = strId;
    }
}
