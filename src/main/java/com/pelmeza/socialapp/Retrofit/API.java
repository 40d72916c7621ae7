/*
 * Retrofit turns each method into a Call that is not sent until execute or enqueue runs, and each
 * Call runs once, so a retry needs clone(). Every method posts to a path relative to the client's
 * base URL and carries the key in the "api_key" header; the Gson converter turns the reply body
 * into the named model and drops keys the model lacks. Most methods are form-encoded;
 * UPLOAD_PROFILE_PICTURE and CREATE_POST are multipart.
 */
package com.pelmeza.socialapp.Retrofit;

import com.pelmeza.socialapp.Model.ActivitiesModel;
import com.pelmeza.socialapp.Model.ApplyStarModel;
import com.pelmeza.socialapp.Model.CategorySelectionModel;
import com.pelmeza.socialapp.Model.ChangePasswordModel;
import com.pelmeza.socialapp.Model.CommentLoadModel;
import com.pelmeza.socialapp.Model.CommentModel;
import com.pelmeza.socialapp.Model.CreatePostModel;
import com.pelmeza.socialapp.Model.DiscussLoadModel;
import com.pelmeza.socialapp.Model.DiscussModel;
import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.FollowerModel;
import com.pelmeza.socialapp.Model.FollowingModel;
import com.pelmeza.socialapp.Model.HomeFeedModel;
import com.pelmeza.socialapp.Model.InputResetPasswordModel;
import com.pelmeza.socialapp.Model.LeaderboardModel;
import com.pelmeza.socialapp.Model.LikeDislikeModel;
import com.pelmeza.socialapp.Model.LogoutModel;
import com.pelmeza.socialapp.Model.MyProfileModel;
import com.pelmeza.socialapp.Model.NotificationPostModel;
import com.pelmeza.socialapp.Model.OtherUserPostModel;
import com.pelmeza.socialapp.Model.PostDeleteModel;
import com.pelmeza.socialapp.Model.ReportTypeListModel;
import com.pelmeza.socialapp.Model.ReportTypeSubmitModel;
import com.pelmeza.socialapp.Model.ResetPasswordModel;
import com.pelmeza.socialapp.Model.SavePostListModel;
import com.pelmeza.socialapp.Model.SavePostModel;
import com.pelmeza.socialapp.Model.SearchAccountModel;
import com.pelmeza.socialapp.Model.SendNotification;
import com.pelmeza.socialapp.Model.StoryModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Backend calls. Each one posts the request JSON text as the form field "data" (or the multipart
 * part "data") to api/&lt;METHOD_NAME&gt;; the reply is a JSON object with "status" and "message".
 */
public interface API {

    /**
     * Paths have no leading slash, so they append to the base URL's path: with a base ending in
     * /app/ this becomes .../app/api/LOGIN_RESPONSE_CALL. A leading slash would drop the /app
     * part.
     */
    @FormUrlEncoded
    @POST("api/LOGIN_RESPONSE_CALL")
    Call<FinalRegistrationAndLoginResponse> LOGIN_RESPONSE_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Shares FinalRegistrationAndLoginResponse with LOGIN_RESPONSE_CALL, ABOUT, PROFILE_UPDATE,
     * UPLOAD_PROFILE_PICTURE and CHANGE_EMAIL_PHONE_CONFORM_OTP, so a change to that model affects
     * all six replies.
     */
    @FormUrlEncoded
    @POST("api/SIGN_UP_CALL")
    Call<FinalRegistrationAndLoginResponse> SIGN_UP_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/ABOUT")
    Call<FinalRegistrationAndLoginResponse> ABOUT(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * A null apiKey makes Retrofit leave the api_key header out rather than send an empty one.
     */
    @FormUrlEncoded
    @POST("api/PROFILE_UPDATE")
    Call<FinalRegistrationAndLoginResponse> PROFILE_UPDATE(@Header("api_key") String apiKey, @Field("data") String data);

    @Multipart
    @POST("api/UPLOAD_PROFILE_PICTURE")
    Call<FinalRegistrationAndLoginResponse> UPLOAD_PROFILE_PICTURE(@Header("api_key") String apiKey, @Part("data") RequestBody data, @Part MultipartBody.Part profile_image);

    @FormUrlEncoded
    @POST("api/CHANGE_EMAIL_PHONE_CONFORM_OTP")
    Call<FinalRegistrationAndLoginResponse> CHANGE_EMAIL_PHONE_CONFORM_OTP(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/RESET_PASSWORD_MODEL_CALL")
    Call<ResetPasswordModel> RESET_PASSWORD_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/INPUT_RESET_PASSWORD_MODEL_CALL")
    Call<InputResetPasswordModel> INPUT_RESET_PASSWORD_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/CHANGE_PASSWORD_MODEL_CALL")
    Call<ChangePasswordModel> CHANGE_PASSWORD_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/LOGOUT_MODEL_CALL")
    Call<LogoutModel> LOGOUT_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/CATEGORY_SELECTION_MODEL_CALL")
    Call<CategorySelectionModel> CATEGORY_SELECTION_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Parses into StoryModel, whose two arrays hold user rows, not posts.
     */
    @FormUrlEncoded
    @POST("api/STORY_MODEL_CALL")
    Call<StoryModel> STORY_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Its post rows come from the reply key "story", the same key name StoryModel uses for user
     * rows; the two models read that key into different shapes.
     */
    @FormUrlEncoded
    @POST("api/OTHER_USER_POST_MODEL_CALL")
    Call<OtherUserPostModel> OTHER_USER_POST_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/MY_PROFILE_MODEL_CALL")
    Call<MyProfileModel> MY_PROFILE_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/FOLLOWER_MODEL_CALL")
    Call<FollowerModel> FOLLOWER_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/FOLLOWING_MODEL_CALL")
    Call<FollowingModel> FOLLOWING_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/FOLLOW_UNFOLLOW_MODEL_CALL")
    Call<FollowUnfollowModel> FOLLOW_UNFOLLOW_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/LIKE_DISLIKE_MODEL_CALL")
    Call<LikeDislikeModel> LIKE_DISLIKE_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * SavePostModel reads only status and message, so nothing else in this reply reaches the app.
     */
    @FormUrlEncoded
    @POST("api/SAVE_POST_MODEL_CALL")
    Call<SavePostModel> SAVE_POST_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Despite the method name, the reply is read as SavePostListModel, whose rows come from the
     * "post" key.
     */
    @FormUrlEncoded
    @POST("api/POST_LIST_MODEL_CALL")
    Call<SavePostListModel> POST_LIST_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * PostDeleteModel likewise carries only status and message.
     */
    @FormUrlEncoded
    @POST("api/POST_DELETE_MODEL_CALL")
    Call<PostDeleteModel> POST_DELETE_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Each element of post_img becomes its own part in list order; an empty list sends the data
     * part alone. As with UPLOAD_PROFILE_PICTURE, each part must carry its own name.
     */
    @Multipart
    @POST("api/CREATE_POST")
    Call<CreatePostModel> CREATE_POST(@Header("api_key") String apiKey, @Part("data") RequestBody data, @Part List<MultipartBody.Part> post_img);

    /**
     * ReportTypeListModel supplies rpt_id and report_name pairs; REPORT_TYPE_SUBMIT_MODEL_CALL
     * below returns only status and message.
     */
    @FormUrlEncoded
    @POST("api/REPORT_TYPE_MODEL_CALL")
    Call<ReportTypeListModel> REPORT_TYPE_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/REPORT_TYPE_SUBMIT_MODEL_CALL")
    Call<ReportTypeSubmitModel> REPORT_TYPE_SUBMIT_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/COMMENT_MODEL_CALL")
    Call<CommentModel> COMMENT_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/COMMENT_LOAD_MODEL_CALL")
    Call<CommentLoadModel> COMMENT_LOAD_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/APPLY_STAR_MODEL_CALL")
    Call<ApplyStarModel> APPLY_STAR_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/DISCUSS_MODEL_CALL")
    Call<DiscussModel> DISCUSS_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/DISCUSS_LOAD_MODEL_CALL")
    Call<DiscussLoadModel> DISCUSS_LOAD_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/LEADER_BOARD_MODEL_CALL")
    Call<LeaderboardModel> LEADER_BOARD_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Unlike the other list calls, the reply is read as HomeFeedModel.
     */
    @FormUrlEncoded
    @POST("api/SEARCH")
    Call<HomeFeedModel> SEARCH(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * Returns account rows through SearchAccountModel, not posts.
     */
    @FormUrlEncoded
    @POST("api/SEARCH_ACCOUNT_MODEL_CALL")
    Call<SearchAccountModel> SEARCH_ACCOUNT_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/ACTIVITIES_MODEL_CALL")
    Call<ActivitiesModel> ACTIVITIES_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    @FormUrlEncoded
    @POST("api/NOTIFICATION_POST_MODEL_CALL")
    Call<NotificationPostModel> NOTIFICATION_POST_MODEL_CALL(@Header("api_key") String apiKey, @Field("data") String data);

    /**
     * SendNotification reads only status and message; Gson drops any other reply key.
     */
    @FormUrlEncoded
    @POST("api/SEND_NOTIFICATION_CALL")
    Call<SendNotification> SEND_NOTIFICATION_CALL(@Header("api_key") String apiKey, @Field("data") String data);
}
