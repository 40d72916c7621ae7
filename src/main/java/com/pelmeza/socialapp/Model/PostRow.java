/*
 * Gson reads each row's keys straight into the fields; getters and setters play no part in
 * parsing, so only a field's name or its @SerializedName decides which key fills it. A subclass
 * that fixes I, such as Story or SavePost, is what lets Gson build typed pictures for post_img.
 * Every value is kept as the server sent it, and nothing here checks or converts it.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The post row that every post list shows (stories, profile posts, search, saved posts, notices);
 * I is the list's own picture class.
 */
public class PostRow<I> {
    /**
     * Post id held as text; nothing here parses it, so any format the server sends is kept.
     */
    @SerializedName("p_id")
    @Expose
    private String pId;
    /**
     * The user id as text; it is a separate key from auto_u_id below, and nothing here keeps the
     * two in step.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Numeric user id, a JSON number; passed on as the long extra "id" of the chat screen.
     */
    @SerializedName("auto_u_id")
    @Expose
    private long auto_u_id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    /**
     * URL of the category's vector icon, given to Uri.parse, so it must not be null.
     */
    @SerializedName("type_icon")
    @Expose
    private String typeIcon;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("post_date")
    @Expose
    private String postDate;
    @SerializedName("full_location")
    @Expose
    private String fullLocation;
    /**
     * Counts are Strings, shown as they are.
     */
    @SerializedName("agree_count")
    @Expose
    private String agreeCount;
    @SerializedName("disagree_count")
    @Expose
    private String disagreeCount;
    @SerializedName("skip_count")
    @Expose
    private String skipCount;
    /**
     * The post's text (with #tags), not a count.
     */
    @SerializedName("post_cnt")
    @Expose
    private String postCnt;
    /**
     * Flags are 0/1 numbers.
     */
    @SerializedName("is_agree")
    @Expose
    private int isAgree;
    /**
     * Like isAgree, stays 0 when the key is missing or null, since Gson does not set a primitive
     * from a JSON null.
     */
    @SerializedName("is_disagree")
    @Expose
    private int isDisagree;
    @SerializedName("is_save")
    @Expose
    private int isSave;
    @SerializedName("is_follow")
    @Expose
    private int isFollow;
    @SerializedName("deeplink")
    @Expose
    private String deeplink;
    @SerializedName("post_img")
    @Expose
    private List<I> postImg = new ArrayList<>();

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gives 0 when auto_u_id was absent or null in the reply, which looks the same as a real id of
     * 0.
     */
    public long getAuto_u_id() {
        return auto_u_id;
    }

    public void setAuto_u_id(long auto_u_id) {
        this.auto_u_id = auto_u_id;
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

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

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

    public String getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(String skipCount) {
        this.skipCount = skipCount;
    }

    public String getPostCnt() {
        return postCnt;
    }

    public void setPostCnt(String postCnt) {
        this.postCnt = postCnt;
    }

    /**
     * Returns the raw number; values other than 0 and 1 pass through unchanged.
     */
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

    public int getIsSave() {
        return isSave;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * Returns the held list, not a copy, so a caller's edits change this row.
     */
    public List<I> getPostImg() {
        return postImg;
    }

    /**
     * Accepts null, after which getPostImg returns null.
     */
    public void setPostImg(List<I> postImg) {
        this.postImg = postImg;
    }
}
