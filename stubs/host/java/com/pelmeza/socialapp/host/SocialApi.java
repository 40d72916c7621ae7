/*
 * Backend replacement (a stand-in for the app's server, which cannot be had), in-memory: the social API
 * methods. Follow / unfollow, follower and following lists, profiles with their posts, the story grids,
 * a user's posts as stories, account search and the activity list. State lives in SocialData.
 */
package com.pelmeza.socialapp.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class SocialApi {

    static void register(BackendServer server, SocialData d) {
        Store store = server.store;

        // Same body for follow and unfollow (follow_id): toggles.
        server.route("FOLLOW_UNFOLLOW_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            Store.User other = store.user(req.text("follow_id"));
            if (other == null) throw new BackendServer.Fail("User not found");
            if (other.userId.equals(me.userId)) throw new BackendServer.Fail("You cannot follow yourself");
            Map<String, Long> mine = SocialData.of(d.following, me.userId);
            Map<String, Long> theirs = SocialData.of(d.followers, other.userId);
            String message;
            if (mine.remove(other.userId) != null) {
                theirs.remove(me.userId);
                message = "Successfully unfollowed";
            } else {
                long order = d.nextOrder();
                mine.put(other.userId, order);
                theirs.put(me.userId, order);
                message = "Successfully followed";
                store.addNotice(other.userId, me.userId, "follow", me.username + " started following you", "", "");
            }
            JsonObject o = BackendServer.ok(message);
            o.addProperty("code", 200);
            o.addProperty("following_count", String.valueOf(d.followingCount(me.userId)));
            o.addProperty("follow_count", String.valueOf(d.followerCount(me.userId)));
            o.addProperty("follow_user_following_count", String.valueOf(d.followingCount(other.userId)));
            o.addProperty("follow_user_follow_count", String.valueOf(d.followerCount(other.userId)));
            return o;
        });

        // type followers: who follows profile_id; type following: whom profile_id follows. Latest
        // first; last_profile_id = the rows after that user.
        server.route("FOLLOWER_MODEL_CALL", userList(server, d, "followers", d.followers));
        server.route("FOLLOWING_MODEL_CALL", userList(server, d, "following", d.following));

        // A profile (profile_id, absent = the viewer's own): header, counts and its posts, newest
        // first, last_post_p_id = older than.
        server.route("MY_PROFILE_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            Store.User u = profile(store, req, me);
            List<SocialData.Post> all = d.postsOf(u.userId);
            String lastId = req.text("last_post_p_id");
            List<SocialData.Post> page = SocialData.none(lastId) ? SocialData.first(all, SocialData.PAGE)
                    : SocialData.olderThan(all, p -> SocialData.num(p.pId), lastId, SocialData.PAGE);
            JsonObject o = BackendServer.ok("Success");
            o.addProperty("user_id", u.userId);
            o.addProperty("auto_u_id", u.autoUId);
            o.addProperty("username", SocialData.or(u.username));
            o.addProperty("fullname", SocialData.or(u.fullname));
            o.addProperty("profile_image", SocialData.or(u.profileImage));
            o.addProperty("cat_name", d.catNames(u));
            o.addProperty("about_info", SocialData.or(u.aboutInfo));
            o.addProperty("is_following", d.follows(me.userId, u.userId) ? 1 : 0);
            o.addProperty("post_count", String.valueOf(all.size()));
            o.addProperty("follow_count", String.valueOf(d.followerCount(u.userId)));
            o.addProperty("following_count", String.valueOf(d.followingCount(u.userId)));
            o.add("post", d.postRows(page, me));
            return o;
        });

        // type profile_list. story: every user with posts (the viewer too), ordered by their newest
        // post, filtered by cat_ids, last_user_id = the rows after that user. related_story (first
        // page only): other users with posts in the viewer's own categories, same order, up to 10.
        server.route("STORY_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            PostApi.checkType(req, "profile_list");
            Set<String> cats = SocialData.catFilter(req.data.get("cat_ids"));
            List<String> authors = d.storyAuthors(cats);
            String lastId = req.text("last_user_id");
            List<String> page = SocialData.pageAfter(authors, lastId);
            JsonObject o = BackendServer.ok("Success");
            JsonArray story = new JsonArray();
            for (String id : page) {
                Store.User u = store.user(id);
                if (u != null) story.add(d.storyRow(u, me));
            }
            o.add("story", story);
            JsonArray related = new JsonArray();
            if (lastId.isEmpty() && !me.catIds.isEmpty()) {
                for (String id : d.storyAuthors(new HashSet<>(me.catIds))) {
                    if (related.size() >= SocialData.PAGE) break;
                    Store.User u = store.user(id);
                    if (u != null && !u.userId.equals(me.userId)) related.add(d.storyRow(u, me));
                }
            }
            o.add("related_story", related);
            return o;
        });

        // A user's posts (profile_id), newest first, as "story" rows; marks that story read.
        server.route("OTHER_USER_POST_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            Store.User u = profile(store, req, me);
            List<SocialData.Post> all = d.postsOf(u.userId);
            d.markStoryRead(me, u.userId);
            JsonObject o = BackendServer.ok("Success");
            o.add("story", d.postRows(all, me));
            return o;
        });

        // Users (not the viewer) whose username or full name contains `search`, case-insensitive.
        server.route("SEARCH_ACCOUNT_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            String search = req.text("search");
            if (search.isEmpty()) throw new BackendServer.Fail("Please Enter Search Text");
            String q = search.toLowerCase(Locale.ROOT);
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            for (Store.User u : store.users.values()) {
                if (u.userId.equals(me.userId)) continue;
                if (SocialData.or(u.username).toLowerCase(Locale.ROOT).contains(q)
                        || SocialData.or(u.fullname).toLowerCase(Locale.ROOT).contains(q)) {
                    rows.add(d.userRow(u, me));
                }
            }
            o.add("user", rows);
            return o;
        });

        // The viewer's notices, newest first.
        server.route("ACTIVITIES_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            for (Store.Notice n : store.noticesFor(me.userId)) {
                JsonObject r = new JsonObject();
                r.addProperty("type", n.type);
                r.addProperty("icon", n.icon);
                r.addProperty("msg_txt", n.msgTxt);
                r.addProperty("post_cnt", n.postCnt);
                r.addProperty("p_id", n.pId);
                rows.add(r);
            }
            o.add("notification", rows);
            return o;
        });
    }

    /** The user of profile_id; the viewer when it is absent; Fail("User not found") when unknown. */
    static Store.User profile(Store store, BackendServer.Request req, Store.User me) {
        String id = req.text("profile_id");
        if (id.isEmpty()) return me;
        Store.User u = store.user(id);
        if (u == null) throw new BackendServer.Fail("User not found");
        return u;
    }

    /** The follower or following list (type and reply key `key`) of profile_id, from that relation. */
    static BackendServer.Handler userList(BackendServer server, SocialData d, String key,
                                          Map<String, Map<String, Long>> relation) {
        return req -> {
            Store.User me = server.auth(req);
            PostApi.checkType(req, key);
            Store.User profile = profile(server.store, req, me);
            Map<String, Long> m = relation.get(profile.userId);
            List<String> ids = m == null ? new ArrayList<>() : SocialData.newestFirst(m);
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            for (String id : SocialData.pageAfter(ids, req.text("last_profile_id"))) {
                Store.User u = server.store.user(id);
                if (u != null) rows.add(d.userRow(u, me));
            }
            o.add(key, rows);
            return o;
        };
    }
}
