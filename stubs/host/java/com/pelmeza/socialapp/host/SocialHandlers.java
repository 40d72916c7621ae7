/*
 * Backend replacement (a stand-in for the app's server, which cannot be had), in-memory: the post and
 * social API methods (posts, votes, comments, follows, saves, search, notice lists).
 * register() makes this server's SocialData and hands it to PostApi and SocialApi.
 */
package com.pelmeza.socialapp.host;

public class SocialHandlers {

    /** Registers this side's API methods on the server (called once by BackendServer.start). */
    public static void register(BackendServer server) {
        SocialData d = new SocialData(server);
        PostApi.register(server, d);
        SocialApi.register(server, d);
        // REPORT_TYPE_SUBMIT_MODEL_CALL (core) asks whether a post exists.
        server.store.postExists = pId -> d.post(pId) != null;
        // The user record (login, profile update, ...) carries the real counts.
        server.store.recordDecorators.add((u, o) -> {
            o.addProperty("post_count", String.valueOf(d.postsOf(u.userId).size()));
            o.addProperty("follow_count", String.valueOf(d.followerCount(u.userId)));
            o.addProperty("following_count", String.valueOf(d.followingCount(u.userId)));
        });
    }
}
