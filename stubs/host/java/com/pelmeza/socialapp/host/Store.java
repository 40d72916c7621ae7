/*
 * Backend replacement (a stand-in for the app's server, which cannot be had): its in-memory state.
 * Users, sessions, the reference tables (categories, report types, settings URLs, pages), notices,
 * pending OTPs, reports and stored media. One Store per BackendServer; every API handler runs while
 * holding this object's lock.
 */
package com.pelmeza.socialapp.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    // ------------------------------------------------------------------------------------------
    // Records

    public static class User {
        public String userId;            // "1", "2", ... (JSON user_id)
        public long autoUId;             // 1001, 1002, ... (JSON auto_u_id, a number)
        public String username = "";
        public String fullname = "";
        public String email = "";        // "" when the account has none
        public String cellPhone = "";    // digits; "" when none
        public String password;          // null for accounts made by Google sign-in
        public String gender = "";
        public String profileImage = ""; // absolute URL or ""
        public String aboutInfo = "";
        public String birthofDate = "";  // as the app sends it, e.g. "2005-3-7"
        public List<String> catIds = new ArrayList<>(); // category ids, e.g. ["3"]
        public String loginBy = "email"; // "email" or "gmail"
        public String gmailToken;        // the Google account id linked to this account, or null

        /** 1 once the user has categories. */
        public int setCategoryData() {
            return catIds.isEmpty() ? 0 : 1;
        }

        /** 1 once about_info and BirthofDate are set. */
        public int setAboutYouData() {
            return aboutInfo.isEmpty() || birthofDate.isEmpty() ? 0 : 1;
        }
    }

    /** One signed-in device. */
    public static class Session {
        public String aCode;
        public String userId;
        public String deviceKey;  // may be null
    }

    public static class Category {
        public final String catId, catName;

        Category(String catId, String catName) {
            this.catId = catId;
            this.catName = catName;
        }
    }

    public static class ReportType {
        public final String rptId, reportName;

        ReportType(String rptId, String reportName) {
            this.rptId = rptId;
            this.reportName = reportName;
        }
    }

    /** One entry of a user's activity list (ACTIVITIES_MODEL_CALL). */
    public static class Notice {
        public String recipientId; // user_id of the receiver
        public String type;        // "follow", "comment", "agree", ...
        public String icon;        // absolute image URL
        public String msgTxt;      // msg_txt
        public String postCnt;     // post_cnt: the post's text ("" when none)
        public String pId;         // p_id ("" when none)
    }

    public static class Otp {
        public String token;    // otpEncryption handed to the app
        public String code;     // the 6 digits (console only)
        public String address;  // e-mail or phone the code went to
        public String userId;   // account it belongs to
        public String purpose;  // otpfrom: "3" reset password, "4" change e-mail/phone
        public long expires;
    }

    public static class Media {
        public final String contentType;
        public final byte[] bytes;

        Media(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Reference data

    static final String[][] CATEGORIES = {
            {"1", "Politics"}, {"2", "Sports"}, {"3", "Technology"}, {"4", "Entertainment"},
            {"5", "Science"}, {"6", "Health"}, {"7", "Business"}, {"8", "Travel"},
    };

    static final String[][] REPORT_TYPES = {
            {"1", "Spam"}, {"2", "Nudity or sexual content"}, {"3", "Hate speech or symbols"},
            {"4", "Violence or dangerous content"}, {"5", "False information"}, {"6", "Harassment or bullying"},
    };

    static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("about.html", page("About",
                "This is a place to share a point of view on a topic, and to agree, disagree or argue about it."
                        + " Pick the categories you care about, follow people, post your view with pictures,"
                        + " and discuss it in the comments."));
        PAGES.put("faq.html", page("FAQ", "Questions and answers will appear here."));
        PAGES.put("how-it-works.html", page("How it works",
                "Post a view in a category. Others agree, disagree or skip it, and argue in the comments."));
        PAGES.put("privacy.html", page("Privacy policy",
                "Your account data is kept only to run the service and is never sold."));
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ------------------------------------------------------------------------------------------
    // State

    public final BackendServer server;
    public final Map<String, User> users = new LinkedHashMap<>();        // by user_id, in creation order
    public final Map<String, Session> sessions = new HashMap<>();        // by a_code
    public final List<Category> categories = new ArrayList<>();
    public final List<ReportType> reportTypes = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();               // oldest first
    public final Map<String, Otp> otps = new HashMap<>();                // by token (otpEncryption)
    public final Map<String, List<Map<String, String>>> pushes = new HashMap<>(); // chat pushes by recipient user_id
    public final Map<String, String> reportReasons = new HashMap<>();    // "<user_id>|<p_id>" -> rpt_id
    private final Map<String, Media> media = new HashMap<>();            // by file name under /media/

    private long nextUserId = 1;
    private long nextMediaId = 1;
    private final SecureRandom random = new SecureRandom();

    Store(BackendServer server) {
        this.server = server;
        for (String[] c : CATEGORIES) categories.add(new Category(c[0], c[1]));
        for (String[] r : REPORT_TYPES) reportTypes.add(new ReportType(r[0], r[1]));
    }

    // ------------------------------------------------------------------------------------------
    // Users and sessions

    /** Makes a user with fresh user_id / auto_u_id and keeps it. */
    public User newUser() {
        User u = new User();
        long n = nextUserId++;
        u.userId = String.valueOf(n);
        u.autoUId = 1000 + n;
        users.put(u.userId, u);
        return u;
    }

    public User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public User userByUsername(String username) {
        if (username == null) return null;
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username.trim())) return u;
        }
        return null;
    }

    /** The user whose e-mail (case-insensitive) or phone equals the address; null if none. */
    public User userByAddress(String address) {
        if (address == null) return null;
        String a = address.trim();
        if (a.isEmpty()) return null;
        for (User u : users.values()) {
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(a)) return u;
            if (!u.cellPhone.isEmpty() && u.cellPhone.equals(a)) return u;
        }
        return null;
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    public static boolean isPhone(String s) {
        return s != null && s.matches("\\d{5,15}");
    }

    /** Starts a session for the user on a device (an earlier session of the same device ends). */
    public Session signIn(User u, String deviceKey) {
        if (deviceKey != null && !deviceKey.isEmpty()) {
            sessions.values().removeIf(s -> s.userId.equals(u.userId) && deviceKey.equals(s.deviceKey));
        }
        Session s = new Session();
        s.aCode = token();
        s.userId = u.userId;
        s.deviceKey = deviceKey;
        sessions.put(s.aCode, s);
        return s;
    }

    /** Ends the sessions of that user on that device. */
    public void signOut(String userId, String deviceKey) {
        sessions.values().removeIf(s -> s.userId.equals(userId)
                && (deviceKey == null ? s.deviceKey == null : deviceKey.equals(s.deviceKey)));
    }

    /** The user of an active session with that user_id and a_code, else throws Fail(SESSION_EXPIRED). */
    public User auth(String userId, String aCode) {
        Session s = aCode == null ? null : sessions.get(aCode);
        if (s == null || !s.userId.equals(userId) || !users.containsKey(userId)) {
            throw new BackendServer.Fail(BackendServer.SESSION_EXPIRED);
        }
        return users.get(userId);
    }

    // ------------------------------------------------------------------------------------------
    // Categories

    public Category category(String catId) {
        if (catId == null) return null;
        for (Category c : categories) {
            if (c.catId.equals(catId.trim())) return c;
        }
        return null;
    }

    /** {cat_id, cat_name, logo_url, image_url} (the keys of CategorySelectionModel.Category and CatId). */
    public JsonObject categoryJson(Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("cat_id", c.catId);
        o.addProperty("cat_name", c.catName);
        o.addProperty("logo_url", server.staticUrl("cat_logo_" + c.catId));
        o.addProperty("image_url", server.staticUrl("cat_" + c.catId));
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // The full user record (FinalRegistrationAndLoginResponse)

    /** The full record SessionManager.saveUserDetail reads; a_code is the caller's session. */
    public JsonObject userRecord(User u, String aCode, String message) {
        JsonObject o = BackendServer.ok(message);
        o.addProperty("code", 200);
        o.addProperty("user_id", u.userId);
        o.addProperty("auto_u_id", u.autoUId);
        o.addProperty("username", u.username);
        o.addProperty("fullname", u.fullname);
        o.addProperty("gender", u.gender);
        o.addProperty("EmailAddress", u.email);
        o.addProperty("verify_EmailAddress", u.email.isEmpty() ? 0 : 1);
        o.addProperty("visible_EmailAddress", 1);
        o.addProperty("CellPhone", u.cellPhone);
        o.addProperty("verify_CellPhone", u.cellPhone.isEmpty() ? 0 : 1);
        o.addProperty("visible_CellPhone", 1);
        o.addProperty("login_by", u.loginBy);
        o.addProperty("profile_image", u.profileImage);
        o.addProperty("BirthofDate", u.birthofDate);
        o.addProperty("visible_birthdate", 1);
        o.addProperty("about_info", u.aboutInfo);
        o.addProperty("AppNotification", 1);
        o.addProperty("post_count", String.valueOf(server.social.postsOf(u.userId).size()));
        o.addProperty("following_count", String.valueOf(server.social.followingCount(u.userId)));
        o.addProperty("follow_count", String.valueOf(server.social.followerCount(u.userId)));
        o.addProperty("set_category_data", u.setCategoryData());
        o.addProperty("set_about_you_data", u.setAboutYouData());
        o.addProperty("a_code", aCode);
        JsonArray cats = new JsonArray();
        for (String id : u.catIds) {
            Category c = category(id);
            if (c != null) cats.add(categoryJson(c));
        }
        o.add("cat_ids", cats);
        o.add("setting", setting(u));
        return o;
    }

    private JsonObject setting(User u) {
        JsonObject s = new JsonObject();
        int count = 0;
        for (Notice n : notices) if (n.recipientId.equals(u.userId)) count++;
        s.addProperty("notification_count", count);
        s.addProperty("maintenance", false);
        s.addProperty("maintenanceMsg", "");
        s.addProperty("privacyPolicyURL", server.pageUrl("privacy"));
        s.addProperty("SupportURL", server.pageUrl("about"));
        s.addProperty("TermsURL", server.pageUrl("privacy"));
        s.addProperty("HowItWorksURL", server.pageUrl("how-it-works"));
        s.addProperty("faqURL", server.pageUrl("faq"));
        s.addProperty("AppUpdateUrl", server.pageUrl("about"));
        s.addProperty("appVersionAndroid", "1.2");
        s.addProperty("appVersionios", "1.2");
        s.addProperty("appVersion", "1.2");
        s.addProperty("inviteMsg", "Join me and share your point of view.");
        s.addProperty("first_ads", "0");
        s.addProperty("ads_option", 0);
        s.addProperty("banner_ads", "");
        s.addProperty("full_screen_ads", "");
        s.addProperty("AboutPelmeZaURL", server.pageUrl("about"));
        return s;
    }

    // ------------------------------------------------------------------------------------------
    // Notices

    /**
     * Adds a notice for recipientId (ignored when the recipient is the sender or unknown). The icon is
     * the placeholder image /static/notice_<type>.png. postCnt and pId may be null (kept as "").
     */
    public void addNotice(String recipientId, String fromUserId, String type, String msgTxt,
                          String postCnt, String pId) {
        if (recipientId == null || !users.containsKey(recipientId) || recipientId.equals(fromUserId)) return;
        Notice n = new Notice();
        n.recipientId = recipientId;
        n.type = type;
        n.icon = server.staticUrl("notice_" + type);
        n.msgTxt = msgTxt == null ? "" : msgTxt;
        n.postCnt = postCnt == null ? "" : postCnt;
        n.pId = pId == null ? "" : pId;
        notices.add(n);
    }

    /** The recipient's notices, newest first. */
    public List<Notice> noticesFor(String userId) {
        List<Notice> l = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (notices.get(i).recipientId.equals(userId)) l.add(notices.get(i));
        }
        return l;
    }

    // ------------------------------------------------------------------------------------------
    // OTPs

    /** Makes a 6-digit code for the address, prints it on the console, keeps it; returns the pending OTP. */
    public Otp newOtp(String address, String userId, String purpose) {
        Otp o = new Otp();
        o.token = token();
        o.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        o.address = address;
        o.userId = userId;
        o.purpose = purpose;
        o.expires = System.currentTimeMillis() + 30 * 60 * 1000L;
        otps.put(o.token, o);
        System.out.println("OTP for " + address + ": " + o.code);
        return o;
    }

    /** The pending OTP of that token and purpose whose code matches, or null. Does not consume it. */
    public Otp checkOtp(String token, String purpose, String code) {
        Otp o = token == null ? null : otps.get(token);
        if (o == null || !o.purpose.equals(purpose) || System.currentTimeMillis() > o.expires) return null;
        if (code == null || !o.code.equals(code.trim())) return null;
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Media

    public String saveMedia(byte[] bytes, String fileName) {
        String ext = "";
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0) ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        }
        if (ext.isEmpty()) ext = "bin";
        String name = (nextMediaId++) + "_" + token().substring(0, 8) + "." + ext;
        media.put(name, new Media(contentType(ext), bytes));
        return server.baseUrl() + "media/" + name;
    }

    Media media(String name) {
        return media.get(name);
    }

    static String contentType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "webm":
                return "video/webm";
            case "mov":
                return "video/quicktime";
            default:
                return "application/octet-stream";
        }
    }

    /** A fresh random token (32 hex digits). */
    public String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }
}
