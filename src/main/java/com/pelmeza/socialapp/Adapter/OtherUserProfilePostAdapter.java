/*
 * Shows a profile's posts as cards, each with an author header, a type icon, agree, disagree and
 * skip counts, a snapping image pager with an "n/total" counter, a comment box, and a description
 * whose hashtags and web links can be tapped. Each action first fills one of the shared JSONObject
 * fields in a click handler and then calls a method that serialises that field into a Retrofit
 * request, so the fill has to come before the call. Successful responses change the backing list
 * in place: counts and flags are copied back, or the post is removed and the adapter is notified.
 * The menu button compares the post's author with the session user and opens either a delete menu
 * or a report, save, follow, message and share menu.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;
import com.pelmeza.socialapp.Activity.ChatActivity;
import com.pelmeza.socialapp.Activity.CommentActivity;
import com.pelmeza.socialapp.Activity.LeaderBoardActivity;
import com.pelmeza.socialapp.Activity.ReportActivity;
import com.pelmeza.socialapp.Model.CommentModel;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.LikeDislikeModel;
import com.pelmeza.socialapp.Model.MyProfileModel;
import com.pelmeza.socialapp.Model.PostDeleteModel;
import com.pelmeza.socialapp.Model.SavePostModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.NonUnderlinedClickableSpan;
import com.pelmeza.socialapp.Util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherUserProfilePostAdapter extends RecyclerView.Adapter<OtherUserProfilePostAdapter.CreatePostHolder> {

    /**
     * Used to inflate views, load images, start activities, show toasts and build AlertDialogs.
     * Because dialogs are shown from it, it needs to be an Activity context.
     */
    Context mContext;
    /**
     * Holds the post list from the latest like or dislike response. Only its first entry is read,
     * and it is replaced on each successful response.
     */
    List<LikeDislikeModel.Post> likeDislikeModels = new ArrayList<>();
    /**
     * Reassigned in every holder constructor, so it ends up holding the manager of the most
     * recently created holder. The page-counter listener asks its own holder's RecyclerView for
     * its manager instead of reading this field.
     */
    LinearLayoutManager layoutManager;
    /**
     * The caller's list, stored without a copy. Removals and setter calls made here change the
     * caller's data as well.
     */
    ArrayList<MyProfileModel.Post> arrayList;
    /**
     * Overwritten on each bind with the images of the row being bound, then handed to that row's
     * image adapter.
     */
    ArrayList<MyProfileModel.PostImg> postImgArrayList;
    SessionManager sessionManager;
    API apiservice;
    MyDialog myDialog;
    /**
     * Request body shared by like, dislike and skip. Each handler puts the same four keys again
     * before it calls CallLikeDislike or CallSkip, so the values left by an earlier tap are
     * replaced rather than merged.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Separate bodies for comment, save, follow and delete, so filling one never changes the keys
     * another request sends.
     */
    JSONObject jsonObject_comment = new JSONObject();
    JSONObject jsonObject_savepost = new JSONObject();
    JSONObject jsonObject_follow = new JSONObject();
    JSONObject jsonObject_deletepost = new JSONObject();

    /**
     * Builds the session reader, the progress dialog and a Retrofit service from RestClass's
     * client once, for all rows to reuse.
     */
    public OtherUserProfilePostAdapter(Context context, ArrayList<MyProfileModel.Post> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(mContext);
        myDialog = new MyDialog(mContext);
        apiservice = RestClass.getClient().create(API.class);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a recycled holder only
        // comes back for the same position. After a skip, delete or unsave that position holds
        // another post, so the bind code below sets the thumbs and the pager both ways.
        return position;
    }

    @Override
    public CreatePostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing the
        // parent still gives the inflated root its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_post_item, parent, false);
        return new CreatePostHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CreatePostHolder holder, final int position) {

        holder.tv_username.setText(arrayList.get(position).getUsername());

        // If the profile image fails to load, Glide shows user_photo in its place.
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).error(R.drawable.user_photo).into(holder.imageView_profile);

        // The type icon URL string is parsed into a Uri and loaded through GlideToVectorYou, which
        // can also draw SVG images that plain Glide cannot.
        GlideToVectorYou
                .init()
                .with(mContext)
                .setPlaceHolder(0, R.drawable.nav_profile)
                .load(Uri.parse(arrayList.get(position).getTypeIcon()), holder.imageView_type);

        holder.tv_cat.setText(arrayList.get(position).getCatName());
        holder.tv_hour.setText(arrayList.get(position).getPostDate());
        holder.tv_location.setText(arrayList.get(position).getFullLocation());
        holder.tv_likecount.setText(arrayList.get(position).getAgreeCount());
        holder.tv_dislikecount.setText(arrayList.get(position).getDisagreeCount());
        holder.tv_skip_count.setText(arrayList.get(position).getSkipCount());

        // The cast needs the model to return an ArrayList, or it throws ClassCastException. The
        // list also has to be non-null, because its size is read below.
        postImgArrayList = (ArrayList<MyProfileModel.PostImg>) arrayList.get(position).getPostImg();

        // A flag of 1 draws the filled thumb, and any other value draws the outline. The dislike
        // thumb follows the same rule.
        if (arrayList.get(position).getIsAgree() == 1) {
            holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
        } else {
            holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
        }

        if (arrayList.get(position).getIsDisagree() == 1) {
            holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
        } else {
            holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
        }

        // A new MyPostImageAdapter is built on every bind, so the pager shows the images of the
        // post that is currently at this position.
        if (postImgArrayList.size() != 0) {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            MyPostImageAdapter adpterPost = new MyPostImageAdapter(mContext, postImgArrayList);
            holder.recyclerView.setAdapter(adpterPost);
            // PagerSnapHelper settles the pager on one whole image after each fling or drag.
            SnapHelper snapHelper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the list
            // already has a fling listener. A holder bound a second time still has the one from
            // the first bind, so it is cleared here first, with the scroll listeners of that bind.
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(holder.recyclerView);

            // Updates the counter only when scrolling stops. For example, with 3 images and the
            // pager resting on the second, findFirstVisibleItemPosition returns 1 and the counter
            // reads "2/3".
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // The cast depends on the LinearLayoutManager set in the holder
                        // constructor.
                        int pos = ((LinearLayoutManager) holder.recyclerView
                                .getLayoutManager()).findFirstVisibleItemPosition();

                        holder.tv_image_count.setText((pos + 1) + "/" + arrayList.get(position).getPostImg().size());
                    }

                }
            });

            // With two or more images the pager returns to the first and the counter starts at
            // "1/N", for example "1/4". A single image hides the counter, since there is nothing
            // to page through.
            if (postImgArrayList.size() > 1) {
                holder.recyclerView.scrollToPosition(0);
                holder.tv_image_count.setVisibility(View.VISIBLE);
                holder.tv_image_count.setText(1 + "/" + arrayList.get(position).getPostImg().size());
            }else{
                holder.tv_image_count.setVisibility(View.GONE);
            }

        } else {
            holder.relativeLayout.setVisibility(View.GONE);
        }

        // Opens CommentActivity with the post's author, id, images, category, type icon and text
        // as extras. The key names have to match what that activity reads.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("name", arrayList.get(position).getUsername());
                intent.putExtra("Userid", arrayList.get(position).getUserId());
                intent.putExtra("pid", arrayList.get(position).getPId());
                intent.putExtra("pimage", arrayList.get(position).getProfileImage());
                intent.putExtra("catname", arrayList.get(position).getCatName());
                intent.putExtra("type", arrayList.get(position).getTypeIcon());
                intent.putExtra("desc", arrayList.get(position).getPostCnt());
                mContext.startActivity(intent);
            }
        });

        // Sends the same extras, under the same keys, to LeaderBoardActivity.
        holder.tv_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LeaderBoardActivity.class);
                intent.putExtra("name", arrayList.get(position).getUsername());
                intent.putExtra("Userid", arrayList.get(position).getUserId());
                intent.putExtra("pid", arrayList.get(position).getPId());
                intent.putExtra("pimage", arrayList.get(position).getProfileImage());
                intent.putExtra("catname", arrayList.get(position).getCatName());
                intent.putExtra("type", arrayList.get(position).getTypeIcon());
                intent.putExtra("desc", arrayList.get(position).getPostCnt());
                mContext.startActivity(intent);
            }
        });

        // Compares the post author's id with the session user's id using equals, so the post's
        // user id must not be null. The user's own post gets the delete menu, and any other post
        // gets the full menu.
        holder.imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    LoginUser(position);                   //For Login user
                } else {
                    OtherUser(position);                   //For Other User
                }
            }
        });

        // Flips the thumb right away from the current flag, before the server replies. For
        // example, isAgree 0 shows the filled thumb at once. The dislike thumb is left alone until
        // CallLikeDislike redraws both thumbs.
        holder.layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getIsAgree() == 1) {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
                } else {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
                }
                try {
                    jsonObject.put("user_id", sessionManager.getUserId());
                    jsonObject.put("a_code", sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    // The responceStatus value is what tells the shared endpoint which action this
                    // is. Dislike sends "disagree" and skip sends "skip" through the same body.
                    jsonObject.put("responceStatus", "agree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The holder's own views are passed in so the callback can update this row
                // directly, without rebinding it.
                CallLikeDislike(holder.tv_likecount, holder.tv_dislikecount,position,holder.imageView_like,holder.imageView_dislike);
            }
        });

        // The same flow as like, but for the down thumb and the "disagree" status.
        holder.layout_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getIsDisagree() == 1) {
                    holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
                } else {
                    holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
                }
                try {
                    jsonObject.put("user_id", sessionManager.getUserId());
                    jsonObject.put("a_code", sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    jsonObject.put("responceStatus", "disagree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLikeDislike(holder.tv_likecount, holder.tv_dislikecount,position,holder.imageView_like,holder.imageView_dislike);
            }
        });

        // Skipping your own post asks for confirmation first. Skipping anyone else's post sends
        // the request at once. Both paths fill the same body with "skip" and call CallSkip.
        holder.layout_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.getUserId().equals(arrayList.get(position).getUserId())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Do you want to skip your post?");
                    // Not cancelable, so a back press or a tap outside cannot close it. The user
                    // has to choose Yes or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                jsonObject.put("user_id", sessionManager.getUserId());
                                jsonObject.put("a_code", sessionManager.getaCode());
                                jsonObject.put("p_id", arrayList.get(position).getPId());
                                jsonObject.put("responceStatus", "skip");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CallSkip(position);
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }else{
                    try {
                        jsonObject.put("user_id", sessionManager.getUserId());
                        jsonObject.put("a_code", sessionManager.getaCode());
                        jsonObject.put("p_id", arrayList.get(position).getPId());
                        jsonObject.put("responceStatus", "skip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CallSkip(position);
                }

            }
        });

        holder.imageView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from the comment field's window before anything is sent.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.et_msg.getWindowToken(), 0);
                // Empty text sends nothing. Otherwise the field is cleared before the request goes
                // out, and a toast appears when the server reports success. A network failure puts
                // the typed text back.
                String comment = holder.et_msg.getText().toString();
                if (!TextUtils.isEmpty(comment)){
                    try {
                        holder.et_msg.setText("");
                        jsonObject_comment.put("user_id", sessionManager.getUserId());
                        jsonObject_comment.put("a_code", sessionManager.getaCode());
                        jsonObject_comment.put("p_id", arrayList.get(position).getPId());
                        jsonObject_comment.put("argument_txt", comment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A posted comment changes no counts and nothing in the list. Only the toast
                    // tells the user it went through.
                    Call<CommentModel> call = apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString());
                    call.enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            // The body is only read once the HTTP response is successful. A false
                            // status shows nothing and leaves the field empty.
                            if (response.isSuccessful() && response.body().getStatus()) {
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentModel> call, Throwable t) {
                            holder.et_msg.setText(comment);
                            Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        holder.layout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The description is linkified last, replacing the text and spans left from this holder's
        // previous bind.
        Linkfiy(arrayList.get(position).getPostCnt(), holder.tv_desc);
    }

    /**
     * Builds a SpannableString from the text and adds a clickable span over each hashtag and each
     * web address, then sets it on the TextView. The span class receives the matched text and a
     * number, 0 for hashtags and 2 for links, and decides what a tap does.
     */
    private void Linkfiy(final String text, TextView tv_DisplayMultipleClick) {

        SpannableString spannableString;
        // A hashtag is "#" followed by a run of word characters. For example, "#fun day" marks
        // "#fun", and "# hi" marks nothing. The text must not be null, because Pattern.matcher
        // throws on null.
        Pattern patternhashTag = Pattern.compile("#(\\w+)");
        // Android's WEB_URL pattern also matches bare domains. For example, in "see example.com
        // #news" it marks "example.com", while the hashtag pattern marks "#news".
        Pattern patternLinks = Patterns.WEB_URL;
        Matcher matcherhashTag = patternhashTag.matcher(text);
        Matcher matcherLink = patternLinks.matcher(text);
        spannableString = new SpannableString(text);

        while (matcherhashTag.find()) {
            NonUnderlinedClickableSpan clickableSpan = new NonUnderlinedClickableSpan(mContext, matcherhashTag.group(), 0);
            // SPAN_EXCLUSIVE_EXCLUSIVE makes the span cover exactly the matched characters, from
            // start up to but not including end.
            spannableString.setSpan(clickableSpan, matcherhashTag.start(), matcherhashTag.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcherLink.find()) {
            NonUnderlinedClickableSpan clickableSpan = new NonUnderlinedClickableSpan(mContext, matcherLink.group(), 2);
            spannableString.setSpan(clickableSpan, matcherLink.start(), matcherLink.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_DisplayMultipleClick.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_DisplayMultipleClick.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // The count shrinks each time a skip, unsave or delete removes a post.
        return arrayList.size();
    }

    /**
     * Sends the current contents of jsonObject, so the caller must fill it first. On success the
     * first entry of the returned post list replaces the row's counts and flags and redraws both
     * thumbs, overriding the icon the click handler guessed. An empty list or a failed status
     * leaves that guessed icon and the old counts in place; a network failure redraws both thumbs
     * from the unchanged flags.
     */
    public void CallLikeDislike(TextView tv_likecount, TextView tv_dislikecount, int position, ImageView imageView_like, ImageView imageView_dislike) {
        // The request body is read when this call is made, so the fields the click handler put in
        // are the ones sent.
        Call<LikeDislikeModel> call = apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString());
        call.enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                if (response.isSuccessful() && response.body().getStatus()) {
                    likeDislikeModels = response.body().getPost();
                    if (likeDislikeModels.size() != 0) {
                        tv_likecount.setText(likeDislikeModels.get(0).getAgreeCount());
                        tv_dislikecount.setText(likeDislikeModels.get(0).getDisagreeCount());

                        // Writes the server's counts and flags back into the row's model. That way
                        // the next tap chooses its optimistic icon from the server's state, and a
                        // rebind draws the same thumbs.
                        arrayList.get(position).setAgreeCount(likeDislikeModels.get(0).getAgreeCount());
                        arrayList.get(position).setDisagreeCount(likeDislikeModels.get(0).getDisagreeCount());

                        arrayList.get(position).setIsAgree(likeDislikeModels.get(0).getIsAgree());
                        arrayList.get(position).setIsDisagree(likeDislikeModels.get(0).getIsDisagree());

                        // For example, a reply with isAgree 1 and isDisagree 0 shows a filled up
                        // thumb and an outlined down thumb, even if the user had just tapped
                        // dislike.
                        if (likeDislikeModels.get(0).getIsAgree() == 0) {
                            imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
                        } else {
                            imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
                        }
                        if (likeDislikeModels.get(0).getIsDisagree() == 0) {
                            imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
                        } else {
                            imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LikeDislikeModel> call, Throwable t) {
                imageView_like.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsAgree() == 1 ? R.drawable.thumb_up_fill : R.drawable.thumb_up));
                imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsDisagree() == 1 ? R.drawable.thumb_down_fill : R.drawable.thumb_down));
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the save body that the menu handler filled in, which also carries "save". On a
     * successful status the post is taken out of this list, so unsaving removes the card from
     * view.
     */
    public void UnSavePost(final int position) {
        myDialog.show();
        Call<SavePostModel> call = apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString());
        call.enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // remove(int) removes by index, here the position this row had when it was
                        // bound. Listeners capture their position at bind time, so the rows after
                        // it are rebound below to capture their new indexes.
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        // For example, removing index 2 from five posts shifts the old 3 and 4
                        // down to 2 and 3. The range change, and then notifyDataSetChanged, rebind
                        // them so their listeners use the new indexes.
                        notifyItemRangeChanged(position, arrayList.size());
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Successfully Remove Post!!!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SavePostModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the same body and endpoint as UnSavePost. On success only the isSave flag is set to 1,
     * so the next menu opened on this post reads "Unsave Post". The card itself is not rebound.
     */
    public void SavePost(final int position) {
        myDialog.show();
        Call<SavePostModel> call = apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString());
        call.enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.get(position).setIsSave(1);
                        Toast.makeText(mContext, "Successfully Save Post!!!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SavePostModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the shared body, filled with "skip", to the like/dislike endpoint. The progress dialog
     * closes before any result is handled. A successful status removes the card and ignores the
     * returned post list, while a false status shows the server's message.
     */
    public void CallSkip(int position) {
        myDialog.show();
        Call<LikeDislikeModel> call = apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString());
        call.enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, arrayList.size());
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LikeDislikeModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * This reads jsonObject_follow as the tap handler left it. isFollow becomes 1 only on a
     * successful status, on every post, since all are the profile owner's. The progress dialog is
     * closed on every path.
     */
    public void FollowModel(final int position) {
        myDialog.show();
        Call<FollowUnfollowModel> call = apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString());
        call.enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        for (MyProfileModel.Post post : arrayList) {
                            post.setIsFollow(1);
                        }
                        Toast.makeText(mContext, "Successfully Follow!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowUnfollowModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The counterpart of FollowModel. A successful status sets isFollow to 0 on every post in the
     * list, so any post's menu next shows the layout's own follow label instead of "Unfollow".
     */
    public void UnFollowModel(final int position) {
        myDialog.show();
        Call<FollowUnfollowModel> call = apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString());
        call.enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        for (MyProfileModel.Post post : arrayList) {
                            post.setIsFollow(0);
                        }
                        Toast.makeText(mContext, "Successfully Unfollow!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowUnfollowModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates the menu for someone else's post. Each item closes the dialog before it acts, and
     * the labels reflect the post's current flags when the menu opens.
     */
    public void OtherUser(final int position) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.menu_dialog_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        TextView tv_report, tv_share, tv_follow, tv_savepost,tv_message;
        tv_report = dialogView.findViewById(R.id.txt_report);
        tv_savepost = dialogView.findViewById(R.id.txt_save_post);
        tv_follow = dialogView.findViewById(R.id.txt_follow);
        tv_share = dialogView.findViewById(R.id.txt_share);
        tv_message = dialogView.findViewById(R.id.txt_message);
        // A label is only changed when its flag is 1. Otherwise the layout's default text stays.
        if (arrayList.get(position).getIsSave() == 1) {
            tv_savepost.setText("Unsave Post");
        }
        if (arrayList.get(position).getIsFollow() == 1) {
            tv_follow.setText("Unfollow");
        }

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ReportActivity.class);
                // The report screen gets the post id under the "PID" key.
                intent.putExtra("PID", arrayList.get(position).getPId());
                mContext.startActivity(intent);
            }
        });
        tv_savepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    jsonObject_savepost.put("user_id", sessionManager.getUserId());
                    jsonObject_savepost.put("a_code", sessionManager.getaCode());
                    jsonObject_savepost.put("p_id", arrayList.get(position).getPId());
                    // The body carries "save" in both directions. Only the local isSave flag
                    // decides whether the reply is handled as an unsave, which removes the card,
                    // or as a save, which sets the flag.
                    jsonObject_savepost.put("responceStatus", "save");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (arrayList.get(position).getIsSave() == 1) {
                    UnSavePost(position);
                } else {
                    SavePost(position);
                }
            }
        });
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    jsonObject_follow.put("user_id", sessionManager.getUserId());
                    jsonObject_follow.put("a_code", sessionManager.getaCode());
                    // follow_id is the post author's user id. An isFollow of 0 sends a follow, and
                    // any other value sends an unfollow.
                    jsonObject_follow.put("follow_id", arrayList.get(position).getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (arrayList.get(position).getIsFollow() == 0) {
                    FollowModel(position);
                } else {
                    UnFollowModel(position);
                }
            }
        });

        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ChatActivity.class);
                // ChatActivity gets the author's numeric id under "id" and the user id string
                // under "userid", along with the name, full name and image.
                intent.putExtra("id", arrayList.get(position).getAuto_u_id());
                intent.putExtra("name", arrayList.get(position).getUsername());
                intent.putExtra("image", arrayList.get(position).getProfileImage());
                intent.putExtra("fullname", arrayList.get(position).getFullname());
                intent.putExtra("userid", arrayList.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shares the post's deeplink as plain text through ACTION_SEND, so any app that
                // accepts text can receive it.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(position).getDeeplink());
                shareIntent.setType("text/plain");
                mContext.startActivity(shareIntent);
            }
        });
    }

    /**
     * The menu for the user's own post, which has only a delete item. The menu closes first, and
     * then a confirmation that cannot be cancelled asks before the body is filled and DeletePost
     * is called.
     */
    public void LoginUser(final int position) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_menu_dialog_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        TextView tv_delete_post;
        tv_delete_post = dialogView.findViewById(R.id.txt_delete_post);

        tv_delete_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This local builder hides the outer one inside the listener and builds only the
                // confirmation dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage("Are you sure, you want to delete this post.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            jsonObject_deletepost.put("user_id", sessionManager.getUserId());
                            jsonObject_deletepost.put("a_code", sessionManager.getaCode());
                            jsonObject_deletepost.put("p_id", arrayList.get(position).getPId());
                            jsonObject_deletepost.put("responceStatus", "delete");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DeletePost(position);
                    }
                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Sends the delete body filled by the confirmation. A successful status removes the row and
     * notifies the adapter in the same way as UnSavePost and CallSkip, a false status shows the
     * server's message, and the progress dialog closes on every path.
     */
    public void DeletePost(final int position) {
        myDialog.show();
        Call<PostDeleteModel> call = apiservice.POST_DELETE_MODEL_CALL("YOUR_API_KEY", jsonObject_deletepost.toString());
        call.enqueue(new Callback<PostDeleteModel>() {
            @Override
            public void onResponse(Call<PostDeleteModel> call, Response<PostDeleteModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, arrayList.size());
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Successfully Delete Post!!!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<PostDeleteModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Looks up every view of a card once, so binds can reuse the references. It also sets up the
     * horizontal image pager that each bind fills.
     */
    public class CreatePostHolder extends RecyclerView.ViewHolder {

        CircleImageView imageView_profile;
        TextView tv_username, tv_cat, tv_desc, tv_hour, tv_location, tv_comment, tv_leaderboard, tv_likecount, tv_dislikecount,tv_image_count,tv_skip_count;
        ImageView imageView_menu, imageView_type, imageView_like, imageView_dislike,imageView_send;
        LinearLayout layout_like, layout_dislike,layout_skip,layout_user;
        CardView relativeLayout;
        RecyclerView recyclerView;
        EditText et_msg;

        public CreatePostHolder(View itemView) {
            super(itemView);
            imageView_profile = itemView.findViewById(R.id.img_profile);
            tv_username = itemView.findViewById(R.id.txt_username);
            tv_cat = itemView.findViewById(R.id.txt_cat);
            tv_desc = itemView.findViewById(R.id.txt_desc);
            tv_hour = itemView.findViewById(R.id.txt_hour);
            tv_location = itemView.findViewById(R.id.txt_location);
            tv_comment = itemView.findViewById(R.id.txt_comment);
            tv_leaderboard = itemView.findViewById(R.id.txt_leaderboard);
            tv_likecount = itemView.findViewById(R.id.txt_likecount);
            tv_dislikecount = itemView.findViewById(R.id.txt_dislikecount);
            tv_image_count = itemView.findViewById(R.id.txt_count);
            tv_skip_count = itemView.findViewById(R.id.txt_skipcount);
            imageView_menu = itemView.findViewById(R.id.img_menu);
            imageView_type = itemView.findViewById(R.id.img_type);
            imageView_like = itemView.findViewById(R.id.img_like);
            imageView_dislike = itemView.findViewById(R.id.img_dislike);
            imageView_send = itemView.findViewById(R.id.img_send);
            relativeLayout = itemView.findViewById(R.id.rl_pager);
            layout_like = itemView.findViewById(R.id.ll_like);
            layout_dislike = itemView.findViewById(R.id.ll_dislike);
            layout_skip = itemView.findViewById(R.id.ll_skip);
            layout_user = itemView.findViewById(R.id.ll_user);
            et_msg = itemView.findViewById(R.id.edt_msg);

            recyclerView = itemView.findViewById(R.id.rv_image);
            // DefaultItemAnimator animates images being added, removed or moved inside the pager.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Horizontal and not reversed, so image 0 is on the left. stackFromEnd lines up images
            // that do not fill the width against the end edge. The scroll listener casts this
            // manager to find the visible image.
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
