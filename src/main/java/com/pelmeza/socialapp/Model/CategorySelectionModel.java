/*
 * Holds the parsed reply that lists the categories a user can choose from: a status flag, a
 * message and the Category rows. Gson fills the fields from the JSON keys named in
 * @SerializedName, and each row keeps a logo URL and an image URL under two separate keys.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectionModel {
    /**
     * Boxed, so a reply lacking status leaves null here, not false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Empty by default, so an absent category key yields an empty list instead of null.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category = new ArrayList<>();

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

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * Static, so Gson can build a row on its own.
     */
    public static class Category {
        /**
         * A numeric String; callers parse it with Integer.parseInt.
         */
        @SerializedName("cat_id")
        @Expose
        private String catId;
        @SerializedName("cat_name")
        @Expose
        private String catName;
        /**
         * The logo and the image are two independent URLs, and either may be null if its key is
         * missing.
         */
        @SerializedName("logo_url")
        @Expose
        private String logoUrl;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
