/*
 * Holds a JSON reply that carries a user's account record, mapped by Gson key by key through
 * @SerializedName. The top level has the reply's status, code and message, then ids, names,
 * contact details, verification and visibility numbers, counts and two setup numbers. It also
 * nests a list of category entries and a Setting object with app-wide values such as maintenance
 * state, page URLs, version strings and ad options. Every field is an object type, so absent keys
 * read as null, and every accessor is a plain pass-through with no validation.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinalRegistrationAndLoginResponse {
    /**
     * Boxed Boolean: a reply without status leaves null, and a plain if on getStatus() would then
     * throw while unboxing. Boolean.TRUE.equals(getStatus()) treats null as false.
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
     * Set to null until Gson meets a cat_ids array. A missing key or JSON null keeps it null,
     * while an empty array gives an empty list, so code that iterates it must check for null
     * first.
     */
    @SerializedName("cat_ids")
    @Expose
    private List<CatId> catIds = null;
    /**
     * Numeric id kept apart from the String userId below. A value Gson cannot read as a long makes
     * it throw JsonSyntaxException, which fails the whole reply, not just this field.
     */
    @SerializedName("auto_u_id")
    @Expose
    private Long autoUId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Verification and visibility values are Integers, not booleans, so readers compare numbers
     * and must allow for null when the key is absent.
     */
    @SerializedName("verify_CellPhone")
    @Expose
    private Integer verifyCellPhone;
    @SerializedName("verify_EmailAddress")
    @Expose
    private Integer verifyEmailAddress;
    @SerializedName("login_by")
    @Expose
    private String loginBy;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * The raw String from the reply. No date parsing happens here, so any format check belongs to
     * the caller.
     */
    @SerializedName("BirthofDate")
    @Expose
    private String birthofDate;
    @SerializedName("visible_birthdate")
    @Expose
    private Integer visibleBirthdate;
    @SerializedName("about_info")
    @Expose
    private String aboutInfo;
    @SerializedName("CellPhone")
    @Expose
    private String cellPhone;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    @SerializedName("visible_CellPhone")
    @Expose
    private Integer visibleCellPhone;
    @SerializedName("visible_EmailAddress")
    @Expose
    private Integer visibleEmailAddress;
    @SerializedName("AppNotification")
    @Expose
    private Integer appNotification;
    /**
     * Post, following and follow counts are Strings. Showing them needs no conversion, but adding
     * or comparing them needs Integer.parseInt, which throws NumberFormatException on null or
     * non-digit text.
     */
    @SerializedName("post_count")
    @Expose
    private String postCount;
    @SerializedName("following_count")
    @Expose
    private String followingCount;
    @SerializedName("follow_count")
    @Expose
    private String followCount;
    /**
     * Two Integer setup values. Their getters read getSetCategoryData and getSetAboutYouData
     * because the field names already begin with set.
     */
    @SerializedName("set_category_data")
    @Expose
    private Integer setCategoryData;
    @SerializedName("set_about_you_data")
    @Expose
    private Integer setAboutYouData;
    @SerializedName("a_code")
    @Expose
    private String aCode;

    /**
     * Nested object that is null when the reply has no setting key. Any getSetting().getX() chain
     * needs a null check on the Setting first.
     */
    @SerializedName("setting")
    @Expose
    private Setting setting;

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

    public Long getAutoUId() {
        return autoUId;
    }

    public void setAutoUId(Long autoUId) {
        this.autoUId = autoUId;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getVerifyCellPhone() {
        return verifyCellPhone;
    }

    public void setVerifyCellPhone(Integer verifyCellPhone) {
        this.verifyCellPhone = verifyCellPhone;
    }

    public Integer getVerifyEmailAddress() {
        return verifyEmailAddress;
    }

    public void setVerifyEmailAddress(Integer verifyEmailAddress) {
        this.verifyEmailAddress = verifyEmailAddress;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getBirthofDate() {
        return birthofDate;
    }

    public void setBirthofDate(String birthofDate) {
        this.birthofDate = birthofDate;
    }

    public Integer getVisibleBirthdate() {
        return visibleBirthdate;
    }

    public void setVisibleBirthdate(Integer visibleBirthdate) {
        this.visibleBirthdate = visibleBirthdate;
    }

    public String getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(String aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer getVisibleCellPhone() {
        return visibleCellPhone;
    }

    public void setVisibleCellPhone(Integer visibleCellPhone) {
        this.visibleCellPhone = visibleCellPhone;
    }

    public Integer getVisibleEmailAddress() {
        return visibleEmailAddress;
    }

    public void setVisibleEmailAddress(Integer visibleEmailAddress) {
        this.visibleEmailAddress = visibleEmailAddress;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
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

    public String getACode() {
        return aCode;
    }

    public void setACode(String aCode) {
        this.aCode = aCode;
    }

    public Integer getAppNotification() {
        return appNotification;
    }

    public void setAppNotification(Integer appNotification) {
        this.appNotification = appNotification;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes what every
     * other holder of this response sees.
     */
    public List<CatId> getCatIds() {
        return catIds;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up through
     * getCatIds.
     */
    public void setCatIds(List<CatId> catIds) {
        this.catIds = catIds;
    }

    public String getLoginBy() {
        return loginBy;
    }

    public void setLoginBy(String loginBy) {
        this.loginBy = loginBy;
    }

    public Integer getSetCategoryData() {
        return setCategoryData;
    }

    public void setSetCategoryData(Integer setCategoryData) {
        this.setCategoryData = setCategoryData;
    }

    public Integer getSetAboutYouData() {
        return setAboutYouData;
    }

    public void setSetAboutYouData(Integer setAboutYouData) {
        this.setAboutYouData = setAboutYouData;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    /**
     * One entry of the cat_ids array: an id, a name and two URL strings, none of them validated.
     * cat_id is a String, so matching it against a numeric id means converting one side.
     */
    public class CatId {

        @SerializedName("cat_id")
        @Expose
        private String catId;
        @SerializedName("cat_name")
        @Expose
        private String catName;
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
    /**
     * Groups the values under the setting key. Version and URL fields are plain Strings with no
     * parsing, so comparing versions as text does not order them numerically:
     * "1.10".compareTo("1.9") is negative because '1' sorts before '9' at index 2.
     */
    public class Setting {

        @SerializedName("notification_count")
        @Expose
        private Integer notificationCount;

        /**
         * Boxed Boolean that is null when the key is absent. Unboxing it directly, as in if
         * (getMaintenance()), throws NullPointerException for such a reply.
         */
        @SerializedName("maintenance")
        @Expose
        private Boolean maintenance;

        @SerializedName("maintenanceMsg")
        @Expose
        private String maintenanceMsg;

        @SerializedName("privacyPolicyURL")
        @Expose
        private String privacyPolicyURL;

        @SerializedName("SupportURL")
        @Expose
        private String supportURL;

        @SerializedName("TermsURL")
        @Expose
        private String termsURL;

        @SerializedName("HowItWorksURL")
        @Expose
        private String howItWorksURL;

        @SerializedName("faqURL")
        @Expose
        private String faqURL;

        @SerializedName("AppUpdateUrl")
        @Expose
        private String appUpdateUrl;

        /**
         * Three version strings are kept side by side, two with a platform suffix and one without.
         * Nothing here chooses among them.
         */
        @SerializedName("appVersionAndroid")
        @Expose
        private String appVersionAndroid;

        @SerializedName("appVersionios")
        @Expose
        private String appVersionios;

        @SerializedName("appVersion")
        @Expose
        private String appVersion;

        @SerializedName("inviteMsg")
        @Expose
        private String inviteMsg;

        @SerializedName("first_ads")
        @Expose
        private String firstAds;

        /**
         * The only ad value held as an Integer, unlike firstAds, bannerAds and fullScreenAds,
         * which are Strings. It is null when the key is absent.
         */
        @SerializedName("ads_option")
        @Expose
        private Integer adsOption;

        @SerializedName("banner_ads")
        @Expose
        private String bannerAds;

        @SerializedName("full_screen_ads")
        @Expose
        private String fullScreenAds;

        @SerializedName("AboutPelmeZaURL")
        @Expose
        private String aboutPelmeZaURL;

        public Boolean getMaintenance() {
            return maintenance;
        }

        public void setMaintenance(Boolean maintenance) {
            this.maintenance = maintenance;
        }

        public String getMaintenanceMsg() {
            return maintenanceMsg;
        }

        public void setMaintenanceMsg(String maintenanceMsg) {
            this.maintenanceMsg = maintenanceMsg;
        }

        public String getPrivacyPolicyURL() {
            return privacyPolicyURL;
        }

        public void setPrivacyPolicyURL(String privacyPolicyURL) {
            this.privacyPolicyURL = privacyPolicyURL;
        }

        public String getAboutPelmeZaURL() {
            return aboutPelmeZaURL;
        }

        public void setAboutPelmeZaURL(String aboutPelmeZaURL) {
            this.aboutPelmeZaURL = aboutPelmeZaURL;
        }

        public String getSupportURL() {
            return supportURL;
        }

        public void setSupportURL(String supportURL) {
            this.supportURL = supportURL;
        }

        public String getTermsURL() {
            return termsURL;
        }

        public void setTermsURL(String termsURL) {
            this.termsURL = termsURL;
        }

        public String getHowItWorksURL() {
            return howItWorksURL;
        }

        public void setHowItWorksURL(String howItWorksURL) {
            this.howItWorksURL = howItWorksURL;
        }

        public String getFaqURL() {
            return faqURL;
        }

        public void setFaqURL(String faqURL) {
            this.faqURL = faqURL;
        }

        public String getAppUpdateUrl() {
            return appUpdateUrl;
        }

        public void setAppUpdateUrl(String appUpdateUrl) {
            this.appUpdateUrl = appUpdateUrl;
        }

        public String getAppVersionAndroid() {
            return appVersionAndroid;
        }

        public void setAppVersionAndroid(String appVersionAndroid) {
            this.appVersionAndroid = appVersionAndroid;
        }

        public String getAppVersionios() {
            return appVersionios;
        }

        public void setAppVersionios(String appVersionios) {
            this.appVersionios = appVersionios;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getInviteMsg() {
            return inviteMsg;
        }

        public void setInviteMsg(String inviteMsg) {
            this.inviteMsg = inviteMsg;
        }

        /**
         * Unlike the top-level count Strings, this count is an Integer, so it can be used in
         * arithmetic directly once it is checked for null.
         */
        public Integer getNotificationCount() {
            return notificationCount;
        }

        public void setNotificationCount(Integer notificationCount) {
            this.notificationCount = notificationCount;
        }

        public String getFirstAds() {
            return firstAds;
        }

        public void setFirstAds(String firstAds) {
            this.firstAds = firstAds;
        }

        public Integer getAdsOption() {
            return adsOption;
        }

        public void setAdsOption(Integer adsOption) {
            this.adsOption = adsOption;
        }

        public String getBannerAds() {
            return bannerAds;
        }

        public void setBannerAds(String bannerAds) {
            this.bannerAds = bannerAds;
        }

        public String getFullScreenAds() {
            return fullScreenAds;
        }

        public void setFullScreenAds(String fullScreenAds) {
            this.fullScreenAds = fullScreenAds;
        }
    }

}
