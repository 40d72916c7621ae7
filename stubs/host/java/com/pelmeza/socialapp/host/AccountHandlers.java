/*
 * Backend replacement (a stand-in for the app's server, which cannot be had), in-memory: the account
 * API methods — sign in (password or Google), sign up, OTPs for a forgotten password and for a new
 * e-mail/phone, categories, profile, about/birth date, profile picture, sign out, change password,
 * reports, and the chat push (kept per recipient and printed on the console).
 */
package com.pelmeza.socialapp.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.pelmeza.socialapp.host.BackendServer.fail;
import static com.pelmeza.socialapp.host.BackendServer.ok;

public class AccountHandlers {

    static final String INVALID_LOGIN = "Invalid username or password";
    static final String INVALID_OTP = "Invalid OTP";

    private final BackendServer server;
    private final Store store;

    private AccountHandlers(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    public static void register(BackendServer server) {
        AccountHandlers a = new AccountHandlers(server);
        server.route("LOGIN_RESPONSE_CALL", a::login);
        server.route("SIGN_UP_CALL", a::signUp);
        server.route("RESET_PASSWORD_MODEL_CALL", a::sendOtp);
        server.route("INPUT_RESET_PASSWORD_MODEL_CALL", a::resetPassword);
        server.route("CHANGE_EMAIL_PHONE_CONFORM_OTP", a::confirmNewAddress);
        server.route("CATEGORY_SELECTION_MODEL_CALL", a::categories);
        server.route("PROFILE_UPDATE", a::profileUpdate);
        server.route("ABOUT", a::about);
        server.route("UPLOAD_PROFILE_PICTURE", a::uploadProfilePicture);
        server.route("LOGOUT_MODEL_CALL", a::logout);
        server.route("CHANGE_PASSWORD_MODEL_CALL", a::changePassword);
        server.route("REPORT_TYPE_MODEL_CALL", a::reportTypes);
        server.route("REPORT_TYPE_SUBMIT_MODEL_CALL", a::reportSubmit);
        server.route("SEND_NOTIFICATION_CALL", a::sendNotification);
    }

    // ------------------------------------------------------------------------------------------

    /** E-mail/phone + password, or the Google form (gmail_token). */
    JsonObject login(BackendServer.Request req) {
        String address = req.text("user_email_mobile");
        String password = req.str("password");
        String gmailToken = req.text("gmail_token");
        Store.User u = store.userByAddress(address);

        // A password that matches wins, even if the request still carries keys of an earlier Google attempt.
        if (u != null && u.password != null && u.password.equals(password)) {
            return signedIn(req, u, "Login successfully");
        }
        if (!gmailToken.isEmpty() && Store.isEmail(address)) {
            Store.User owner = userByGmailToken(gmailToken);
            if (u == null && owner == null) {
                u = store.newUser();
                u.email = address;
                String local = address.substring(0, address.indexOf('@'));
                u.fullname = req.text("fullname").isEmpty() ? local : req.text("fullname");
                u.username = freeUsername(local);
                u.loginBy = "gmail";
                u.gmailToken = gmailToken;
                return signedIn(req, u, "Login successfully");
            }
            // Only the account that holds this Google id: a password account is never taken over.
            if (u != null && gmailToken.equals(u.gmailToken)) {
                return signedIn(req, u, "Login successfully");
            }
        }
        return fail(INVALID_LOGIN);
    }

    JsonObject signUp(BackendServer.Request req) {
        String fullname = req.text("fullname");
        String username = req.text("username");
        String address = req.text("user_email_mobile");
        String password = req.str("password");
        if (fullname.isEmpty()) return fail("Please enter your full name");
        if (username.isEmpty()) return fail("Please enter a username");
        if (!Store.isEmail(address) && !Store.isPhone(address)) return fail("Please enter a valid e-mail or phone number");
        if (password == null || password.isEmpty()) return fail("Please enter a password");
        if (store.userByUsername(username) != null) return fail("Username already taken");
        if (store.userByAddress(address) != null) return fail(taken(address));
        Store.User u = store.newUser();
        u.fullname = fullname;
        u.username = username;
        if (Store.isEmail(address)) u.email = address;
        else u.cellPhone = address;
        u.password = password;
        u.loginBy = "email";
        return signedIn(req, u, "Registered successfully");
    }

    /** otpfrom "3": OTP for a forgotten password; otpfrom "4": OTP for a new e-mail/phone of the signed-in user. */
    JsonObject sendOtp(BackendServer.Request req) {
        String otpfrom = req.text("otpfrom");
        String address = req.text("user_email_mobile");
        Store.Otp otp;
        if ("3".equals(otpfrom)) {
            Store.User u = store.userByAddress(address);
            if (u == null) return fail("No account found");
            otp = store.newOtp(address, u.userId, "3");
        } else if ("4".equals(otpfrom)) {
            Store.User me = server.auth(req);
            if (!Store.isEmail(address) && !Store.isPhone(address)) return fail("Please enter a valid e-mail or phone number");
            Store.User other = store.userByAddress(address);
            if (other != null && other != me) return fail(taken(address));
            otp = store.newOtp(address, me.userId, "4");
        } else {
            return fail("Invalid request");
        }
        JsonObject o = ok("OTP sent to " + address);
        o.addProperty("otpEncryption", otp.token);
        return o;
    }

    JsonObject resetPassword(BackendServer.Request req) {
        String address = req.text("user_email_mobile");
        String password = req.str("password");
        Store.Otp otp = store.checkOtp(req.str("otpEncryption"), "3", req.str("otp_code"));
        if (otp == null || !otp.address.equalsIgnoreCase(address)) return fail(INVALID_OTP);
        Store.User u = store.user(otp.userId);
        if (u == null) return fail("No account found");
        if (password == null || password.isEmpty()) return fail("Please enter a password");
        u.password = password;
        store.otps.remove(otp.token);
        return ok("Password reset successfully");
    }

    JsonObject confirmNewAddress(BackendServer.Request req) {
        Store.User me = server.auth(req);
        Store.Otp otp = store.checkOtp(req.str("otpEncryption"), "4", req.str("otp_code"));
        if (otp == null || !otp.userId.equals(me.userId)) return fail(INVALID_OTP);
        Store.User other = store.userByAddress(otp.address);
        if (other != null && other != me) return fail(taken(otp.address));
        if (Store.isEmail(otp.address)) me.email = otp.address;
        else me.cellPhone = otp.address;
        store.otps.remove(otp.token);
        return store.userRecord(me, req.str("a_code"),
                Store.isEmail(otp.address) ? "E-mail changed successfully" : "Phone number changed successfully");
    }

    JsonObject categories(BackendServer.Request req) {
        server.auth(req);
        JsonObject o = ok("Category list");
        JsonArray a = new JsonArray();
        for (Store.Category c : store.categories) a.add(store.categoryJson(c));
        o.add("category", a);
        return o;
    }

    /** Updates the keys present: cat_ids, fullname, username, about_info. */
    JsonObject profileUpdate(BackendServer.Request req) {
        Store.User me = server.auth(req);
        List<String> cats = null;
        if (req.data.has("cat_ids")) {
            cats = categoryIds(req.data.get("cat_ids"));
            if (cats.isEmpty()) return fail("Please select a category");
            for (String id : cats) {
                if (store.category(id) == null) return fail("Please select a category");
            }
        }
        String fullname = req.str("fullname");
        if (fullname != null && fullname.trim().isEmpty()) return fail("Please enter your full name");
        String username = req.str("username");
        if (username != null) {
            username = username.trim();
            if (username.isEmpty()) return fail("Please enter a username");
            Store.User other = store.userByUsername(username);
            if (other != null && other != me) return fail("Username already taken");
        }
        if (cats != null) me.catIds = cats;
        if (fullname != null) me.fullname = fullname.trim();
        if (username != null) me.username = username;
        if (req.str("about_info") != null) me.aboutInfo = req.str("about_info").trim();
        return store.userRecord(me, req.str("a_code"), "Profile updated successfully");
    }

    JsonObject about(BackendServer.Request req) {
        Store.User me = server.auth(req);
        String about = req.text("about_info");
        String birth = req.text("BirthofDate");
        if (about.isEmpty()) return fail("Please write something about you");
        if (!birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return fail("Please enter your date of birth");
        me.aboutInfo = about;
        me.birthofDate = birth;
        return store.userRecord(me, req.str("a_code"), "Profile updated successfully");
    }

    JsonObject uploadProfilePicture(BackendServer.Request req) {
        Store.User me = server.auth(req);
        BackendServer.Part p = req.file("profile_image");
        if (p == null || p.bytes.length == 0) return fail("Please select a picture");
        me.profileImage = store.saveMedia(p.bytes, p.mediaName());
        return store.userRecord(me, req.str("a_code"), "Profile picture updated successfully");
    }

    JsonObject logout(BackendServer.Request req) {
        String userId = req.str("user_id");
        if (store.user(userId) == null) return fail("No account found");
        store.signOut(userId, req.str("deviceKey"));
        return ok("Logout successfully");
    }

    JsonObject changePassword(BackendServer.Request req) {
        Store.User me = server.auth(req);
        String oldPassword = req.str("old_password");
        String newPassword = req.str("new_password");
        if (me.password == null || !me.password.equals(oldPassword)) return fail("Old password is wrong");
        if (newPassword == null || newPassword.isEmpty()) return fail("Please enter a new password");
        me.password = newPassword;
        return ok("Password changed successfully");
    }

    JsonObject reportTypes(BackendServer.Request req) {
        server.auth(req);
        JsonObject o = ok("Report types");
        JsonArray a = new JsonArray();
        for (Store.ReportType t : store.reportTypes) {
            JsonObject r = new JsonObject();
            r.addProperty("rpt_id", t.rptId);
            r.addProperty("report_name", t.reportName);
            a.add(r);
        }
        o.add("post_report_type", a);
        return o;
    }

    JsonObject reportSubmit(BackendServer.Request req) {
        Store.User me = server.auth(req);
        String pId = req.text("p_id");
        String rptId = req.text("rpt_id");
        if (server.social.post(pId) == null) return fail("Post not found");
        boolean known = false;
        for (Store.ReportType t : store.reportTypes) known |= t.rptId.equals(rptId);
        if (!known) return fail("Please select a reason");
        String key = me.userId + "|" + pId;
        if (store.reportReasons.containsKey(key)) return fail("You have already reported this post");
        store.reportReasons.put(key, rptId);
        return ok("Report submitted");
    }

    JsonObject sendNotification(BackendServer.Request req) {
        Store.User me = server.auth(req);
        Store.User to = store.user(req.str("profile_id"));
        String message = req.text("message");
        if (to == null) return fail("User not found");
        if (message.isEmpty()) return fail("Message is empty");
        // The push to the recipient's device: the extras StartActivity reads, kept and printed (no device here).
        Map<String, String> push = new LinkedHashMap<>();
        push.put("ScreenTag", "cht_msg");
        push.put("snd_auto_u_id", String.valueOf(me.autoUId));
        push.put("snd_username", me.username);
        push.put("snd_fullname", me.fullname);
        push.put("snd_user_id", me.userId);
        push.put("message", message);
        store.pushes.computeIfAbsent(to.userId, k -> new ArrayList<>()).add(push);
        System.out.println("Push for " + to.username + ": " + push);
        return ok("Notification sent");
    }

    // ------------------------------------------------------------------------------------------

    private JsonObject signedIn(BackendServer.Request req, Store.User u, String message) {
        Store.Session s = store.signIn(u, req.str("deviceKey"));
        return store.userRecord(u, s.aCode, message);
    }

    private static String taken(String address) {
        return Store.isEmail(address) ? "E-mail already registered" : "Phone number already registered";
    }

    private Store.User userByGmailToken(String token) {
        for (Store.User u : store.users.values()) {
            if (token.equals(u.gmailToken)) return u;
        }
        return null;
    }

    /** base with non-username characters dropped, then a number appended until it is free. */
    private String freeUsername(String base) {
        String b = base.replaceAll("[^A-Za-z0-9._]", "");
        if (b.isEmpty()) b = "user";
        String name = b;
        for (int i = 1; store.userByUsername(name) != null; i++) name = b + i;
        return name;
    }

    /** cat_ids as a number, a string ("3" or "3,5") or an array of those. */
    private static List<String> categoryIds(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.addAll(categoryIds(x));
        } else if (e != null && e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                String t = s.trim();
                if (!t.isEmpty()) out.add(t);
            }
        }
        return new ArrayList<>(out);
    }
}
