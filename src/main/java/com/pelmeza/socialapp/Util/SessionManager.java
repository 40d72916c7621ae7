/*
 * Keeps the logged-in user's profile, app setting URLs and first-run flags in one
 * SharedPreferences file. saveUserDetail copies a login or registration response into it and
 * commits once. The getters read single keys back with fixed defaults, and logout wipes the whole
 * file. The preferences and editor are static, so every instance writes through the editor of the
 * most recently built one.
 */
package com.pelmeza.socialapp.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    /**
     * Reassigned by each constructor call, so all instances read the same file through the latest
     * handle.
     */
    private static SharedPreferences pref;
    final private String CountryCode = "CountryCode";
    String is_login = "is_login";
    String is_first_time = "is_first_time";
    String is_first_time_intro = "is_first_time_intro";

    // Shared preferences file name
    private static final String PREF_NAME = "ApplicationPreference";
    /**
     * Every setter puts through this shared editor and then commits it, so each write reaches the
     * file at once.
     */
    static SharedPreferences.Editor editor;

    final Context context;

    /**
     * Equals Context.MODE_PRIVATE, which is 0, so only this app can read the file.
     */
    private static final int PRIVATE_MODE = 0;

    //    Api Responce
    private final String aCode = "aCode";
    /**
     * Each field's value is the preference key under which it is stored, so renaming a string
     * leaves any value saved under the old key unreadable.
     */
    private final String auto_u_id = "auto_u_id";
    private final String userId = "userId";
    private final String username = "username";
    private final String fullname = "fullname";
    private final String gender = "gender";
    private final String verifyCellPhone = "verifyCellPhone";
    private final String verifyEmailAddress = "verifyEmailAddress";
    private final String profileImage = "profileImage";
    private final String birthofDate = "birthofDate";
    private final String visibleBirthdate = "visibleBirthdate";
    private final String aboutInfo = "aboutInfo";
    private final String appNotification = "appNotification";
    private final String setCategoryData = "setCategoryData";
    private final String selectCategory = "selectCategory";
    private final String setAboutYouData = "setAboutYouData";
    private final String cellPhone = "cellPhone";
    private final String visibleCellPhone = "visibleCellPhone";
    private final String emailAddress = "emailAddress";
    private final String maintenance = "maintenance";
    private final String maintenanceMsg = "maintenanceMsg";
    private final String privacyPolicyURL = "privacyPolicyURL";
    private final String aboutPelmeZaURL = "aboutPelmeZaURL";
    private final String supportURL = "supportURL";
    private final String termsURL = "termsURL";
    private final String howItWorksURL = "howItWorksURL";
    private final String faqURL = "faqURL";
    private final String appUpdateUrl = "appUpdateUrl";
    private final String appVersion = "appVersion";
    private final String inviteMsg = "inviteMsg";
    private final String notificationCount = "notificationCount";
    private final String firsttimeadshow = "firsttimeadshow";
    private final String firsttimeadshowIntro = "firsttimeadshowIntro";
    private final String loginby = "loginby";

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * A failure in any put jumps to the outer catch and skips the later puts, but the puts already
     * made still commit at the end. is_login is written last, so after such a failure it keeps its
     * previous value.
     */
    public void saveUserDetail(FinalRegistrationAndLoginResponse model, boolean islogin) {

        try {
            editor.putString(userId, model.getUserId());
            editor.putLong(auto_u_id, model.getAutoUId());
            editor.putString(fullname, model.getFullname());
            editor.putString(username, model.getUsername());
            editor.putString(emailAddress, model.getEmailAddress());
            editor.putString(verifyEmailAddress, String.valueOf(model.getVerifyEmailAddress()));
            editor.putString(aCode, model.getACode());
            editor.putString(birthofDate, model.getBirthofDate());
            editor.putString(cellPhone, model.getCellPhone());
            editor.putString(aboutInfo, model.getAboutInfo());
            editor.putString(gender, model.getGender());
            editor.putString(verifyCellPhone, String.valueOf(model.getVerifyCellPhone()));
            editor.putString(profileImage, model.getProfileImage());
            editor.putString(appNotification, String.valueOf(model.getAppNotification()));
            editor.putInt(setCategoryData, model.getSetCategoryData());
            try {
                // The list is copied inside its own try, so a failure here, such as a null list,
                // skips only the category. Of a list like [Music, Sports], only Music is kept, and
                // an empty list leaves any earlier selectCategory value in place.
                List<FinalRegistrationAndLoginResponse.CatId> catId = new ArrayList<FinalRegistrationAndLoginResponse.CatId>(model.getCatIds());
                if (catId.size() != 0) {
                    editor.putString(selectCategory, catId.get(0).getCatName());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            editor.putInt(setAboutYouData, model.getSetAboutYouData());
            editor.putString(visibleBirthdate, String.valueOf(model.getVisibleBirthdate()));
            editor.putString(visibleCellPhone, String.valueOf(model.getVisibleCellPhone()));
            // If getSetting() returns null, none of the setting URLs, the login method or the
            // login flag is written.
            editor.putString(aboutPelmeZaURL, model.getSetting().getAboutPelmeZaURL());
            editor.putString(faqURL, model.getSetting().getFaqURL());
            editor.putString(howItWorksURL, model.getSetting().getHowItWorksURL());
            editor.putString(privacyPolicyURL, model.getSetting().getPrivacyPolicyURL());
            editor.putString(appVersion, model.getSetting().getAppVersionAndroid());
            editor.putString(firsttimeadshow, model.getSetting().getFirstAds());
            editor.putString(loginby, model.getLoginBy());
            editor.putBoolean(is_login, islogin);

        } catch (Exception ignored) {

        }
        // Runs after the catch too, so a partial save is committed rather than discarded.
        editor.commit();
    }

    public boolean isFirstTime() {
        // Stays true until setFirstTime(false) is called, and is true again after logout.
        return pref.getBoolean(is_first_time, true);
    }

    public void setFirstTime(boolean isFirstTime) {
        editor.putBoolean(is_first_time, isFirstTime);
        editor.commit();

    }

    public boolean isFirstTimeIntro() {
        return pref.getBoolean(is_first_time_intro, true);
    }

    public void setFirstTimeIntro(boolean isFirstTime) {
        editor.putBoolean(is_first_time_intro, isFirstTime);
        editor.commit();

    }

    public String getCountryCode() {
        // An empty string means no code has been saved, or that logout cleared it.
        return pref.getString(CountryCode, "");
    }

    public void setCountryCode(String countryCode) {
        editor.putString(CountryCode, countryCode);
        editor.commit();
    }


    public boolean isLogin() {
        // False until a saveUserDetail call with islogin true gets through every put before it.
        return pref.getBoolean(is_login, false);
    }

    public String getaCode() {
        return pref.getString(aCode, "");
    }

    public String getUserId() {
        return pref.getString(userId, "");
    }

    /**
     * Boxes the stored long, giving 0 for a user never saved.
     */
    public Long getAutouid() {
        return pref.getLong(auto_u_id, 0);
    }

    public Integer getSetCategoryData() {
        return pref.getInt(setCategoryData, 0);
    }

    public Integer getSetAboutYouData() {
        return pref.getInt(setAboutYouData, 0);
    }

    public String getProfileImage() {
        return pref.getString(profileImage, "");
    }

    public String getFullname() {
        return pref.getString(fullname, "");
    }

    public String getUsername() {
        return pref.getString(username, "");
    }

    public String getAboutPelmeZaURL() {
        return pref.getString(aboutPelmeZaURL, "");
    }


    public String getPrivacyPolicyURL() {
        return pref.getString(privacyPolicyURL, "");
    }

    public String getEmailAddress() {
        return pref.getString(emailAddress, "");
    }


    public String getSelectCategory() {
        return pref.getString(selectCategory, "");
    }

    public String getCellPhone() {
        return pref.getString(cellPhone, "");
    }

    public String getAboutInfo() {
        return pref.getString(aboutInfo, "");
    }

    public String getBirthofDate() {
        return pref.getString(birthofDate, "");
    }

    public String getGender() {
        return pref.getString(gender, "");
    }

    public String getAppNotification() {
        // Stored as text by saveUserDetail through String.valueOf, and "0" when missing.
        return pref.getString(appNotification, "0");
    }

    public String getAppVersion() {
        return pref.getString(appVersion, "0");
    }

    public String getFirsttimeadshow() {
        return pref.getString(firsttimeadshow, "0");
    }


    public String getLoginby() {
        return pref.getString(loginby, "0");
    }

    /**
     * Clears every key in the file, including the first-run flags and country code, not just the
     * user fields.
     */
    public void logout() {
        editor.clear();
        editor.commit();
    }

}
