/*
 * Backend replacement (a stand-in for the app's server, which cannot be had), in-memory: the state of
 * the post and social side (posts, votes, saves, arguments, discussions, stars, follows, story reads)
 * and the one builder of post rows that every post list uses. One instance per BackendServer, made by
 * the BackendServer constructor; every handler runs under the store's lock.
 */
package com.pelmeza.socialapp.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

class SocialData {

    /** Rows per page, unless a caller implies another size. */
    static final int PAGE = 10;
    /** Discussion entries per page (CommentAdapter shows "load more" when exactly 5 are cached). */
    static final int DISCUSS_PAGE = 5;

    static class Post {
        String pId;
        String userId;
        String catId;
        String text;
        long time;
        final List<String> imgs = new ArrayList<>();
        final Set<String> agree = new LinkedHashSet<>();
        final Set<String> disagree = new LinkedHashSet<>();
        final Set<String> skip = new LinkedHashSet<>();
        final List<Argument> args = new ArrayList<>();   // oldest first
    }

    static class Argument {
        String argId;
        String pId;
        String userId;
        String text;
        long time;
        final Map<String, Long> stars = new LinkedHashMap<>();  // user_id -> star id
        final List<Discussion> discuss = new ArrayList<>();     // oldest first
    }

    static class Discussion {
        String sargId;
        String argId;
        String userId;
        String text;
        long time;
    }

    final BackendServer server;
    final Store store;

    final Map<String, Post> posts = new LinkedHashMap<>();          // by p_id, oldest first
    final Map<String, Argument> arguments = new HashMap<>();        // by arg_id
    final Map<String, Map<String, Long>> following = new HashMap<>(); // follower -> (followed -> order)
    final Map<String, Map<String, Long>> followers = new HashMap<>(); // followed -> (follower -> order)
    final Map<String, Map<String, Long>> saves = new HashMap<>();     // user -> (p_id -> order)
    final Map<String, Map<String, Long>> storyRead = new HashMap<>(); // viewer -> (author -> newest p_id seen)

    private long nextPostId = 1, nextArgId = 1, nextSargId = 1, nextStarId = 1, order = 1;

    SocialData(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ------------------------------------------------------------------------------------------
    // Ids and lookups

    /** A numeric id as a number, or -1 when absent or not a number. */
    static long num(String id) {
        if (id == null) return -1;
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    String newPostId() {
        return String.valueOf(nextPostId++);
    }

    String newArgId() {
        return String.valueOf(nextArgId++);
    }

    String newSargId() {
        return String.valueOf(nextSargId++);
    }

    long newStarId() {
        return nextStarId++;
    }

    long nextOrder() {
        return order++;
    }

    Post post(String pId) {
        return pId == null ? null : posts.get(pId.trim());
    }

    /** The post of p_id, else Fail("Post not found"). */
    Post needPost(String pId) {
        Post p = post(pId);
        if (p == null) throw new BackendServer.Fail("Post not found");
        return p;
    }

    /** All posts, newest first. */
    List<Post> postsNewestFirst() {
        List<Post> l = new ArrayList<>(posts.values());
        java.util.Collections.reverse(l);
        return l;
    }

    /** A user's posts, newest first. */
    List<Post> postsOf(String userId) {
        List<Post> l = new ArrayList<>();
        for (Post p : postsNewestFirst()) if (p.userId.equals(userId)) l.add(p);
        return l;
    }

    static Map<String, Long> of(Map<String, Map<String, Long>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    boolean follows(String followerId, String followedId) {
        Map<String, Long> m = following.get(followerId);
        return m != null && m.containsKey(followedId);
    }

    int followingCount(String userId) {
        Map<String, Long> m = following.get(userId);
        return m == null ? 0 : m.size();
    }

    int followerCount(String userId) {
        Map<String, Long> m = followers.get(userId);
        return m == null ? 0 : m.size();
    }

    /** The keys of an order map, newest first. */
    static List<String> newestFirst(Map<String, Long> m) {
        List<Map.Entry<String, Long>> es = new ArrayList<>(m.entrySet());
        es.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Long> e : es) l.add(e.getKey());
        return l;
    }

    // ------------------------------------------------------------------------------------------
    // Paging

    /** True for an absent cursor ("" or "0"). */
    static boolean none(String cursor) {
        return cursor == null || cursor.isEmpty() || cursor.equals("0");
    }

    /** From a list ordered by id descending: the first `size` rows with an id below the cursor. */
    static <T> List<T> olderThan(List<T> desc, ToLongFunction<T> id, String cursor, int size) {
        long c = num(cursor);
        List<T> out = new ArrayList<>();
        for (T t : desc) {
            if (out.size() >= size) break;
            if (id.applyAsLong(t) < c) out.add(t);
        }
        return out;
    }

    /**
     * From a list ordered by id descending: the `size` rows just above the cursor (the ones nearest to
     * it, so nothing is skipped), still newest first.
     */
    static <T> List<T> newerThan(List<T> desc, ToLongFunction<T> id, String cursor, int size) {
        long c = num(cursor);
        List<T> newer = new ArrayList<>();
        for (T t : desc) if (id.applyAsLong(t) > c) newer.add(t);
        int from = Math.max(0, newer.size() - size);
        return new ArrayList<>(newer.subList(from, newer.size()));
    }

    static <T> List<T> first(List<T> l, int size) {
        return new ArrayList<>(l.subList(0, Math.min(size, l.size())));
    }

    /** The first page, or the page after the row whose key is lastId. */
    static List<String> pageAfter(List<String> ordered, String lastId) {
        return lastId.isEmpty() ? first(ordered, PAGE) : afterKey(ordered, lastId, PAGE);
    }

    /** The `size` rows after the row whose key is the cursor; empty when the cursor is not in the list. */
    static List<String> afterKey(List<String> ordered, String cursor, int size) {
        int i = ordered.indexOf(cursor);
        if (i < 0) return new ArrayList<>();
        return first(ordered.subList(i + 1, ordered.size()), size);
    }

    /** The `size` rows before the row whose key is the cursor (those nearest to it); empty when absent. */
    static List<String> beforeKey(List<String> ordered, String cursor, int size) {
        int i = ordered.indexOf(cursor);
        if (i < 0) return new ArrayList<>();
        return new ArrayList<>(ordered.subList(Math.max(0, i - size), i));
    }

    // ------------------------------------------------------------------------------------------
    // Rows

    static String or(String s) {
        return s == null ? "" : s;
    }

    /** "Just now", "5 mins ago", "3 hours ago", "2 days ago", then "yyyy-MM-dd HH:mm". */
    static String when(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) return "Just now";
        long m = s / 60;
        if (m < 60) return m + (m == 1 ? " min ago" : " mins ago");
        long h = m / 60;
        if (h < 24) return h + (h == 1 ? " hour ago" : " hours ago");
        long d = h / 24;
        if (d < 7) return d + (d == 1 ? " day ago" : " days ago");
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(time));
    }

    /** The category's logo URL (a post row's type_icon), "" when the category is unknown. */
    String typeIcon(String catId) {
        Store.Category c = store.category(catId);
        return c == null ? "" : store.categoryJson(c).get("logo_url").getAsString();
    }

    String catName(String catId) {
        Store.Category c = store.category(catId);
        return c == null ? "" : c.catName;
    }

    /** A user's category names, joined by ", " ("" when none). */
    String catNames(Store.User u) {
        StringBuilder sb = new StringBuilder();
        for (String id : u.catIds) {
            Store.Category c = store.category(id);
            if (c == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(c.catName);
        }
        return sb.toString();
    }

    String deeplink(Post p) {
        return server.baseUrl() + "post?post=" + p.pId;
    }

    /**
     * The one post row, as the viewer sees it (keys of HomeFeedModel.Post, MyProfileModel.Post,
     * NotificationPostModel.Story, OtherUserPostModel.Story, SavePostListModel.SavePost).
     */
    JsonObject postRow(Post p, Store.User viewer) {
        Store.User a = store.user(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("p_id", p.pId);
        o.addProperty("user_id", p.userId);
        o.addProperty("auto_u_id", a == null ? 0 : a.autoUId);
        o.addProperty("username", a == null ? "" : or(a.username));
        o.addProperty("fullname", a == null ? "" : or(a.fullname));
        o.addProperty("profile_image", a == null ? "" : or(a.profileImage));
        o.addProperty("cat_id", p.catId);
        o.addProperty("cat_name", catName(p.catId));
        o.addProperty("type_icon", typeIcon(p.catId));
        o.addProperty("post_date", when(p.time));
        o.addProperty("full_location", "");
        o.addProperty("agree_count", String.valueOf(p.agree.size()));
        o.addProperty("disagree_count", String.valueOf(p.disagree.size()));
        o.addProperty("skip_count", String.valueOf(p.skip.size()));
        o.addProperty("post_cnt", p.text);
        o.addProperty("is_agree", p.agree.contains(viewer.userId) ? 1 : 0);
        o.addProperty("is_disagree", p.disagree.contains(viewer.userId) ? 1 : 0);
        Map<String, Long> saved = saves.get(viewer.userId);
        o.addProperty("is_save", saved != null && saved.containsKey(p.pId) ? 1 : 0);
        o.addProperty("is_follow", follows(viewer.userId, p.userId) ? 1 : 0);
        o.addProperty("deeplink", deeplink(p));
        JsonArray imgs = new JsonArray();
        for (String url : p.imgs) {
            JsonObject img = new JsonObject();
            img.addProperty("img", url);
            imgs.add(img);
        }
        o.add("post_img", imgs);
        return o;
    }

    JsonArray postRows(List<Post> l, Store.User viewer) {
        JsonArray a = new JsonArray();
        for (Post p : l) a.add(postRow(p, viewer));
        return a;
    }

    /** LikeDislikeModel.Post: the counts and the viewer's flags. */
    JsonObject voteRow(Post p, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("p_id", p.pId);
        o.addProperty("agree_count", String.valueOf(p.agree.size()));
        o.addProperty("disagree_count", String.valueOf(p.disagree.size()));
        o.addProperty("skip_count", String.valueOf(p.skip.size()));
        o.addProperty("is_agree", p.agree.contains(viewer.userId) ? 1 : 0);
        o.addProperty("is_disagree", p.disagree.contains(viewer.userId) ? 1 : 0);
        return o;
    }

    /** CommentLoadModel.Discus / DiscussLoadModel.Discus. */
    JsonObject discussRow(Discussion d) {
        Store.User u = store.user(d.userId);
        JsonObject o = new JsonObject();
        o.addProperty("sarg_id", d.sargId);
        o.addProperty("arg_id", d.argId);
        o.addProperty("argument_txt", d.text);
        o.addProperty("user_id", d.userId);
        o.addProperty("username", u == null ? "" : or(u.username));
        o.addProperty("fullname", u == null ? "" : or(u.fullname));
        o.addProperty("profile_image", u == null ? "" : or(u.profileImage));
        return o;
    }

    /** CommentLoadModel.Argument with its newest discussion entries (up to 5, newest first). */
    JsonObject argumentRow(Argument a, Store.User viewer) {
        Store.User u = store.user(a.userId);
        JsonObject o = new JsonObject();
        o.addProperty("arg_id", a.argId);
        o.addProperty("user_id", a.userId);
        o.addProperty("username", u == null ? "" : or(u.username));
        o.addProperty("profile_image", u == null ? "" : or(u.profileImage));
        o.addProperty("argument_txt", a.text);
        o.addProperty("star_count", String.valueOf(a.stars.size()));
        o.addProperty("is_star", a.stars.containsKey(viewer.userId) ? 1 : 0);
        JsonArray d = new JsonArray();
        for (Discussion x : first(discussNewestFirst(a), DISCUSS_PAGE)) d.add(discussRow(x));
        o.add("discuss", d);
        return o;
    }

    /** LeaderboardModel.Leaderboard. */
    JsonObject leaderRow(Argument a, Store.User viewer) {
        Store.User u = store.user(a.userId);
        JsonObject o = new JsonObject();
        o.addProperty("arg_id", a.argId);
        o.addProperty("username", u == null ? "" : or(u.username));
        o.addProperty("profile_image", u == null ? "" : or(u.profileImage));
        o.addProperty("star_count", String.valueOf(a.stars.size()));
        o.addProperty("is_star", a.stars.containsKey(viewer.userId) ? 1 : 0);
        return o;
    }

    static List<Argument> argsNewestFirst(Post p) {
        List<Argument> l = new ArrayList<>(p.args);
        java.util.Collections.reverse(l);
        return l;
    }

    static List<Discussion> discussNewestFirst(Argument a) {
        List<Discussion> l = new ArrayList<>(a.discuss);
        java.util.Collections.reverse(l);
        return l;
    }

    /** A row of a user list (follower, following and account search rows). */
    JsonObject userRow(Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("username", or(u.username));
        o.addProperty("fullname", or(u.fullname));
        o.addProperty("profile_image", or(u.profileImage));
        o.addProperty("is_following", follows(viewer.userId, u.userId) ? 1 : 0);
        return o;
    }

    // ------------------------------------------------------------------------------------------
    // Stories

    /** Newest post id of a user, -1 when none. */
    long newestPostId(String userId) {
        long n = -1;
        for (Post p : posts.values()) if (p.userId.equals(userId)) n = Math.max(n, num(p.pId));
        return n;
    }

    /** 1 when the viewer has seen the author's newest post (own stories always count as read). */
    int storyRead(Store.User viewer, String authorId) {
        if (viewer.userId.equals(authorId)) return 1;
        Map<String, Long> m = storyRead.get(viewer.userId);
        Long seen = m == null ? null : m.get(authorId);
        return seen != null && seen >= newestPostId(authorId) ? 1 : 0;
    }

    void markStoryRead(Store.User viewer, String authorId) {
        long n = newestPostId(authorId);
        if (n >= 0) of(storyRead, viewer.userId).put(authorId, n);
    }

    /** StoryModel.Story / RelatedStory. */
    JsonObject storyRow(Store.User u, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("username", or(u.username));
        o.addProperty("profile_image", or(u.profileImage));
        o.addProperty("story_read", storyRead(viewer, u.userId));
        return o;
    }

    /**
     * cat_ids as StoryFragment sends it: a single id as a string or a number, or (tolerated) an array
     * or a comma list. null = no filter (absent, "", "0" or "-1").
     */
    static Set<String> catFilter(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        Set<String> s = new LinkedHashSet<>();
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) s.add(x.getAsString().trim());
                else if (x.isJsonObject() && x.getAsJsonObject().has("cat_id")) {
                    s.add(x.getAsJsonObject().get("cat_id").getAsString().trim());
                }
            }
        } else if (e.isJsonPrimitive()) {
            for (String p : e.getAsString().split(",")) s.add(p.trim());
        }
        s.remove("");
        s.remove("0");
        s.remove("-1");
        return s.isEmpty() ? null : s;
    }

    /** Authors of posts (in the categories, if any), ordered by their newest such post, newest first. */
    List<String> storyAuthors(Set<String> cats) {
        Set<String> authors = new LinkedHashSet<>();
        for (Post p : postsNewestFirst()) {
            if (cats == null || cats.contains(p.catId)) authors.add(p.userId);
        }
        return new ArrayList<>(authors);
    }
}
