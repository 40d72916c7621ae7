/*
 * Holds the reply of a profile request: status, message, the user's numeric id, names, picture,
 * category name, about text, an is_following flag, three counts and the user's posts. Gson fills
 * every field from its @SerializedName key. Each Post reuses PostRow, with this file's PostImg as
 * its image type, so profile posts share their fields with the feed rows.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyProfileModel {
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
     * A long, unlike the String ids of the other models; it is 0 when the key is absent, and the
     * accessors keep the snake case name.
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
    /**
     * Only the category name is carried, not its cat_id.
     */
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("about_info")
    @Expose
    private String aboutInfo;
    /**
     * Primitive, so a missing is_following key reads as 0; Gson also accepts a quoted number here.
     */
    @SerializedName("is_following")
    @Expose
    private int isFollowing;
    /**
     * Counts are Strings; follow_count and following_count must not be null.
     */
    @SerializedName("post_count")
    @Expose
    private String postCount;
    /**
     * Kept as text; a JSON number is stored as its digits.
     */
    @SerializedName("follow_count")
    @Expose
    private String followCount;
    @SerializedName("following_count")
    @Expose
    private String followingCount;
    /**
     * Empty by default, so a profile with no post key shows no posts rather than a null list.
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

    /**
     * Returns 0 when auto_u_id was absent from the reply.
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

    public String getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(String aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public List<Post> getPost() {
        return post;
    }

    public void setPost(List<Post> post) {
        this.post = post;
    }

    /**
     * Adds nothing to PostRow; the type argument makes each image entry a MyProfileModel.PostImg.
     */
    public static class Post extends PostRow<PostImg> {
    }

    /**
     * A separate class from the other models' PostImg, though it has the same single img key.
     */
    public static class PostImg {
        /**
         * Picture or video URL; a URL containing ".mp4" is played as a video.
         */
        @SerializedName("img")
        @Expose
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
