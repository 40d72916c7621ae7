/*
 * Backend replacement (a stand-in for the app's server, which cannot be had), in-memory: the post API
 * methods. Creating and deleting posts, agree / disagree / skip, saves and the saved list, arguments
 * (comments), their discussions and stars, the leader board, post search, and one post for a notice.
 * State lives in SocialData; rows come from its builders.
 */
package com.pelmeza.socialapp.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToLongFunction;

class PostApi {

    static void register(BackendServer server, SocialData d) {
        Store store = server.store;

        // Multipart: data {user_id, a_code, cat_id, post_cnt}, file parts "post_img[]".
        server.route("CREATE_POST", req -> {
            Store.User me = server.auth(req);
            String text = req.text("post_cnt");
            if (text.isEmpty()) throw new BackendServer.Fail("Please write something about your post");
            Store.Category c = store.category(req.text("cat_id"));
            if (c == null) throw new BackendServer.Fail("Please select a category");
            SocialData.Post p = new SocialData.Post();
            p.pId = d.newPostId();
            p.userId = me.userId;
            p.catId = c.catId;
            p.text = text;
            p.time = System.currentTimeMillis();
            for (BackendServer.Part part : req.files("post_img[]")) {
                if (part.bytes.length == 0) continue;
                p.imgs.add(store.saveMedia(part.bytes, part.mediaName()));
            }
            d.posts.put(p.pId, p);
            return BackendServer.ok("Post created successfully");
        });

        // responceStatus agree | disagree (toggles; one switches off the other) | skip (recorded).
        server.route("LIKE_DISLIKE_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Post p = d.needPost(req.str("p_id"));
            String status = req.text("responceStatus").toLowerCase(Locale.ROOT);
            String message;
            String uid = me.userId;
            switch (status) {
                case "agree":
                case "disagree":
                    boolean agree = status.equals("agree");
                    Set<String> vote = agree ? p.agree : p.disagree;
                    if (vote.remove(uid)) {
                        message = agree ? "Agree removed" : "Disagree removed";
                    } else {
                        vote.add(uid);
                        (agree ? p.disagree : p.agree).remove(uid);
                        p.skip.remove(uid);
                        message = "You " + status + "d";
                        store.addNotice(p.userId, uid, status, me.username + " " + status + "d with your post", p.text, p.pId);
                    }
                    break;
                case "skip":
                    p.skip.add(uid);
                    p.agree.remove(uid);
                    p.disagree.remove(uid);
                    message = "Post skipped";
                    break;
                default:
                    throw new BackendServer.Fail("Invalid request");
            }
            JsonObject o = BackendServer.ok(message);
            JsonArray rows = new JsonArray();
            rows.add(d.voteRow(p, me));
            o.add("post", rows);
            return o;
        });

        // Same body for save and unsave: toggles.
        server.route("SAVE_POST_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Post p = d.needPost(req.str("p_id"));
            Map<String, Long> mine = SocialData.of(d.saves, me.userId);
            if (mine.remove(p.pId) != null) return BackendServer.ok("Post removed");
            mine.put(p.pId, d.nextOrder());
            return BackendServer.ok("Post saved");
        });

        server.route("POST_DELETE_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Post p = d.needPost(req.str("p_id"));
            if (!p.userId.equals(me.userId)) throw new BackendServer.Fail("You can delete only your own post");
            d.posts.remove(p.pId);
            for (SocialData.Argument a : p.args) d.arguments.remove(a.argId);
            for (Map<String, Long> s : d.saves.values()) s.remove(p.pId);
            store.notices.removeIf(n -> p.pId.equals(n.pId));
            return BackendServer.ok("Post deleted");
        });

        // An argument on a post.
        server.route("COMMENT_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Post p = d.needPost(req.str("p_id"));
            String text = req.text("argument_txt");
            if (text.isEmpty()) throw new BackendServer.Fail("Please write your argument");
            SocialData.Argument a = new SocialData.Argument();
            a.argId = d.newArgId();
            a.pId = p.pId;
            a.userId = me.userId;
            a.text = text;
            a.time = System.currentTimeMillis();
            p.args.add(a);
            d.arguments.put(a.argId, a);
            store.addNotice(p.userId, me.userId, "comment", me.username + " argued on your post", p.text, p.pId);
            return BackendServer.ok("Argument posted");
        });

        // type argument: newest first; first_arg_id = newer than ("0" = newest page), last_arg_id = older than.
        server.route("COMMENT_LOAD_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            checkType(req, "argument");
            SocialData.Post p = d.needPost(req.str("p_id"));
            List<SocialData.Argument> page = window(SocialData.argsNewestFirst(p), a -> SocialData.num(a.argId),
                    req, "first_arg_id", "last_arg_id", SocialData.PAGE);
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            for (SocialData.Argument a : page) rows.add(d.argumentRow(a, me));
            o.add("argument", rows);
            return o;
        });

        // A discussion entry under an argument.
        server.route("DISCUSS_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Argument a = needArgument(d, req);
            String text = req.text("argument_txt");
            if (text.isEmpty()) throw new BackendServer.Fail("Please write your discussion");
            SocialData.Discussion x = new SocialData.Discussion();
            x.sargId = d.newSargId();
            x.argId = a.argId;
            x.userId = me.userId;
            x.text = text;
            x.time = System.currentTimeMillis();
            a.discuss.add(x);
            return BackendServer.ok("Discussion posted");
        });

        // type discuss: newest first, 5 a page; first_sarg_id = newer than ("0" = newest page), last_sarg_id = older.
        server.route("DISCUSS_LOAD_MODEL_CALL", req -> {
            server.auth(req);
            checkType(req, "discuss");
            SocialData.Argument a = needArgument(d, req);
            List<SocialData.Discussion> page = window(SocialData.discussNewestFirst(a), x -> SocialData.num(x.sargId),
                    req, "first_sarg_id", "last_sarg_id", SocialData.DISCUSS_PAGE);
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            for (SocialData.Discussion x : page) rows.add(d.discussRow(x));
            o.add("discuss", rows);
            return o;
        });

        // Toggles the viewer's star on an argument.
        server.route("APPLY_STAR_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Argument a = needArgument(d, req);
            String message;
            long starId;
            if (a.stars.remove(me.userId) != null) {
                message = "Star removed";
                starId = 0;
            } else {
                starId = d.newStarId();
                a.stars.put(me.userId, starId);
                message = "Star applied";
            }
            JsonObject o = BackendServer.ok(message);
            o.addProperty("code", 200);
            o.addProperty("star_count", String.valueOf(a.stars.size()));
            o.addProperty("is_star", a.stars.containsKey(me.userId) ? 1 : 0);
            o.addProperty("arg_id", SocialData.num(a.argId));
            o.addProperty("str_id", starId);
            return o;
        });

        // A post's arguments by star count (most first), ties by arg id (oldest first);
        // last_arg_id = the rows after that argument in this ranking.
        server.route("LEADER_BOARD_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            checkType(req, "leaderboard");
            SocialData.Post p = d.needPost(req.str("p_id"));
            List<SocialData.Argument> ranked = new ArrayList<>(p.args);
            ranked.sort((x, y) -> x.stars.size() != y.stars.size()
                    ? Integer.compare(y.stars.size(), x.stars.size())
                    : Long.compare(SocialData.num(x.argId), SocialData.num(y.argId)));
            List<String> ids = new ArrayList<>();
            for (SocialData.Argument a : ranked) ids.add(a.argId);
            List<String> page = SocialData.pageAfter(ids, req.text("last_arg_id"));
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            for (String id : page) rows.add(d.leaderRow(d.arguments.get(id), me));
            o.add("leaderboard", rows);
            return o;
        });

        // type post: text search (case-insensitive, '#' kept), newest first, last_p_id = older than;
        // type post_id: the one post whose id is `search`.
        server.route("SEARCH", req -> {
            Store.User me = server.auth(req);
            String type = req.text("type");
            String search = req.text("search");
            JsonObject o = BackendServer.ok("Success");
            if (type.equals("post_id")) {
                SocialData.Post p = d.needPost(search);
                JsonArray rows = new JsonArray();
                rows.add(d.postRow(p, me));
                o.add("post", rows);
                return o;
            }
            if (!type.equals("post") && !type.isEmpty()) throw new BackendServer.Fail("Invalid request");
            if (search.isEmpty()) throw new BackendServer.Fail("Please Enter Search Text");
            String q = search.toLowerCase(Locale.ROOT);
            List<SocialData.Post> hits = new ArrayList<>();
            for (SocialData.Post p : d.postsNewestFirst()) {
                if (p.text.toLowerCase(Locale.ROOT).contains(q)) hits.add(p);
            }
            String lastId = req.text("last_p_id");
            String firstId = req.text("frist_p_id");
            List<SocialData.Post> page;
            if (!SocialData.none(firstId)) {
                page = SocialData.newerThan(hits, p -> SocialData.num(p.pId), firstId, SocialData.PAGE);
            } else if (!SocialData.none(lastId)) {
                page = SocialData.olderThan(hits, p -> SocialData.num(p.pId), lastId, SocialData.PAGE);
            } else {
                page = SocialData.first(hits, SocialData.PAGE);
            }
            o.add("post", d.postRows(page, me));
            return o;
        });

        // type save: the viewer's saved posts, newest saved first; first_p_id = saved after that
        // post ("0" = newest page), last_p_id = saved before it.
        server.route("POST_LIST_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            checkType(req, "save");
            Map<String, Long> mine = d.saves.get(me.userId);
            List<String> ids = mine == null ? new ArrayList<>() : SocialData.newestFirst(mine);
            String firstId = req.text("first_p_id");
            String lastId = req.text("last_p_id");
            List<String> page;
            if (!SocialData.none(firstId)) {
                page = SocialData.beforeKey(ids, firstId, SocialData.PAGE);
            } else if (req.str("first_p_id") == null && !SocialData.none(lastId)) {
                page = SocialData.afterKey(ids, lastId, SocialData.PAGE);
            } else {
                page = SocialData.first(ids, SocialData.PAGE);
            }
            List<SocialData.Post> l = new ArrayList<>();
            for (String id : page) {
                SocialData.Post p = d.post(id);
                if (p != null) l.add(p);
            }
            JsonObject o = BackendServer.ok("Success");
            o.add("post", d.postRows(l, me));
            return o;
        });

        // The post a notice points at.
        server.route("NOTIFICATION_POST_MODEL_CALL", req -> {
            Store.User me = server.auth(req);
            SocialData.Post p = d.needPost(req.str("p_id"));
            JsonObject o = BackendServer.ok("Success");
            JsonArray rows = new JsonArray();
            rows.add(d.postRow(p, me));
            o.add("post", rows);
            return o;
        });
    }

    /** Fails unless `type` is absent or the expected value. */
    static void checkType(BackendServer.Request req, String expected) {
        String t = req.text("type");
        if (!t.isEmpty() && !t.equals(expected)) throw new BackendServer.Fail("Invalid request");
    }

    static SocialData.Argument needArgument(SocialData d, BackendServer.Request req) {
        String argId = req.text("arg_id");
        SocialData.Argument a = d.arguments.get(argId);
        String pId = req.text("p_id");
        if (a == null || (!pId.isEmpty() && !pId.equals(a.pId))) throw new BackendServer.Fail("Argument not found");
        return a;
    }

    /**
     * A page of a list ordered by id descending, as the comment screens ask: newer than the id in
     * firstKey when it is set; else, when the body has no firstKey at all, older than the id in
     * lastKey; else the first page. (A screen's later bodies keep the firstKey of an earlier one.)
     */
    static <T> List<T> window(List<T> desc, ToLongFunction<T> id, BackendServer.Request req,
                              String firstKey, String lastKey, int size) {
        String firstId = req.text(firstKey);
        String lastId = req.text(lastKey);
        if (!SocialData.none(firstId)) return SocialData.newerThan(desc, id, firstId, size);
        if (req.str(firstKey) == null && !SocialData.none(lastId)) return SocialData.olderThan(desc, id, lastId, size);
        return SocialData.first(desc, size);
    }
}
