/*
 * Shows a list of posts as cards: the author, category, date, location, vote counts, an image
 * pager that snaps one image at a time, and a description whose hashtags and web links can be
 * tapped. Taps either start another activity with post fields as extras, or fill one of the shared
 * JSONObject fields and then call the method that sends that object through the Retrofit API. The
 * reply handlers write the server's answer back into the same list entry and views, so later binds
 * and menus read the updated flags. A request body is filled by the click and read by the
 * following call, so the puts must come first. Skip and delete take the entry out of the list and
 * notify the adapter.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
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
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Activity.ReportActivity;
import com.pelmeza.socialapp.Model.CommentModel;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.LikeDislikeModel;
import com.pelmeza.socialapp.Model.NotificationPostModel;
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

/**
 * The holder type is CreatePostHolder. The adapter keeps the list it was given, not a copy, so
 * removals and field updates made here are seen by whoever passed it in.
 */
public class NotificationPostAdapter extends RecyclerView.Adapter<NotificationPostAdapter.CreatePostHolder> {

    Context mContext;
    /**
     * Skip and delete remove entries from this list. Vote, save and follow replies overwrite
     * fields of its entries in place.
     */
    ArrayList<NotificationPostModel.Story> arrayList;
    /**
     * Each holder's constructor assigns a new manager here, so the field refers to the most
     * recently created holder's manager. Binding reads the manager from the holder's own
     * RecyclerView instead.
     */
    LinearLayoutManager layoutManager;
    /**
     * Replaced on every bind by the image list of the post being bound, so it only refers to the
     * current post during that bind.
     */
    ArrayList<NotificationPostModel.PostImg> postImgArrayList;
    /**
     * Shared request body for like, dislike and skip. Each of those clicks puts the same four
     * keys, which overwrite the previous values, before CallLikeDislike or CallSkip serializes the
     * object.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Body for save and unsave, filled by the save entry of the other-user menu.
     */
    JSONObject jsonObject_savepost = new JSONObject();
    /**
     * Body for posting a comment, filled from the send button and the text field.
     */
    JSONObject jsonObject_comment = new JSONObject();
    /**
     * Body for follow and unfollow. It carries follow_id instead of p_id.
     */
    JSONObject jsonObject_follow = new JSONObject();
    /**
     * Body for deleting one of the user's own posts, filled after the confirmation dialog.
     */
    JSONObject jsonObject_deletepost = new JSONObject();
    /**
     * Replaced by the server's post list on each successful vote reply. Only its first entry is
     * read.
     */
    List<LikeDislikeModel.Post> likeDislikeModels = new ArrayList<>();
    /**
     * Retrofit implementation of the API interface. It is built once in the constructor and shared
     * by every request.
     */
    API apiservice;
    SessionManager sessionManager;
    /**
     * Progress dialog shown while skip, save, follow and delete requests run. Each of their
     * callbacks dismisses it.
     */
    MyDialog myDialog;

    /**
     * The context is used to inflate menus, build dialogs, show toasts and start activities, so it
     * must be able to show dialogs.
     */
    public NotificationPostAdapter(Context mContext, ArrayList<NotificationPostModel.Story> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        sessionManager=new SessionManager(mContext);
        myDialog=new MyDialog(mContext);
        // RestClass.getClient() gives the Retrofit instance, and create builds the API
        // implementation from it.
        apiservice = RestClass.getClient().create(API.class);
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_post_item, parent, false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CreatePostHolder holder, final int position) {
        holder.tv_username.setText(arrayList.get(position).getUsername());
        // If the profile image fails to load, the user_photo drawable is shown instead.
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).error(R.drawable.user_photo).into(holder.imageView_profile);
        // The type icon is given as a URL string and loaded through GlideToVectorYou, which can
        // render vector images. nav_profile is passed as a placeholder.
        GlideToVectorYou.init().with(mContext).setPlaceHolder(0, R.drawable.nav_profile).load(Uri.parse(arrayList.get(position).getTypeIcon()), holder.imageView_type);
        holder.tv_cat.setText(arrayList.get(position).getCatName());
        holder.tv_hour.setText(arrayList.get(position).getPostDate());
        holder.tv_location.setText(arrayList.get(position).getFullLocation());
        holder.tv_likecount.setText(arrayList.get(position).getAgreeCount());
        holder.tv_dislikecount.setText(arrayList.get(position).getDisagreeCount());
        holder.tv_skip_count.setText(arrayList.get(position).getSkipCount());

        // The cast requires the model to return an ArrayList. A post with no images must give an
        // empty list rather than null, because the size check below calls size() on it.
        postImgArrayList = (ArrayList<NotificationPostModel.PostImg>) arrayList.get(position).getPostImg();

        // A value of 1 shows the filled thumb, any other the outline one, whatever an earlier
        // bind of this holder left.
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

        // The pager card is shown only for posts with at least one image. The else branch hides
        // it, which also clears a pager left visible by an earlier bind.
        if (postImgArrayList.size() != 0) {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            // A fresh image adapter is built on each bind, so the pager always shows this post's
            // images.
            NotificationPostImageAdapter adapter = new NotificationPostImageAdapter(mContext, postImgArrayList);
            holder.recyclerView.setAdapter(adapter);

            // PagerSnapHelper settles each fling on a single item, so the pager moves one image at
            // a time.
            SnapHelper helper = new PagerSnapHelper();
            // attachToRecyclerView throws IllegalStateException if the RecyclerView already has an
            // OnFlingListener, so the listener is cleared first. That lets this run again on a
            // holder that was bound before. The scroll listeners of that bind are cleared too.
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.setOnFlingListener(null);
            helper.attachToRecyclerView(holder.recyclerView);

            // The counter is updated only when scrolling stops, so it is not rewritten on every
            // scroll frame.
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The position is zero-based and is shifted by one for display. If the
                        // second of three images is at rest, the position is 1 and the text
                        // becomes "2/3".
                        int visiblePosition = ((LinearLayoutManager)holder.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        visiblePosition=visiblePosition+1;
                        holder.tv_image_count.setText(String.valueOf(visiblePosition) +"/"+ arrayList.get(position).getPostImg().size());
                    }
                }
            });

            // With several images the pager is reset to the first one and the counter starts at
            // "1/N". With three images it reads "1/3". A single image hides the counter.
            if (postImgArrayList.size()>1) {
                // The holder's layout manager stacks from the end, so this scroll brings the first
                // image into view to match the "1/N" text.
                holder.recyclerView.scrollToPosition(0);
                holder.tv_image_count.setVisibility(View.VISIBLE);
                holder.tv_image_count.setText("1/"+ arrayList.get(position).getPostImg().size());
            }else {
                holder.tv_image_count.setVisibility(View.GONE);
            }

        } else {
            // Posts without images hide the whole pager card.
            holder.relativeLayout.setVisibility(View.GONE);
        }


        // Opens the comment screen with seven fields of the post as extras. The leaderboard button
        // sends the same extras under the same keys.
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

        // Passes the same extras as the comment button, so both screens receive the same post
        // fields.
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


        // The menu depends on ownership. The user's own post gets the delete menu, and any other
        // post gets the report, save, follow, share and message menu.
        holder.imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    LoginUser(position);
                } else {
                    OtherUser(position);
                }
            }
        });


        holder.layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is flipped before the request as immediate feedback. CallLikeDislike
                // later sets both icons from the server's isAgree/isDisagree. If the server refuses,
                // the icon stays as set here; a network failure undoes it.
                if (arrayList.get(position).getIsAgree() == 1) {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
                } else {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
                }

                try {
                    // The four keys are overwritten on each click: the current user, the session
                    // code, the post in p_id, and the action in responceStatus.
                    jsonObject.put("user_id", sessionManager.getUserId());
                    jsonObject.put("a_code", sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    jsonObject.put("responceStatus", "agree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This holder's views are passed in so the reply updates this card directly,
                // without a rebind.
                CallLikeDislike(holder.tv_likecount, holder.tv_dislikecount, position, holder.imageView_like, holder.imageView_dislike);
            }
        });

        holder.layout_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same optimistic flip as the like button, for the dislike icon.
                // CallLikeDislike sets the final state.
                if (arrayList.get(position).getIsDisagree() == 1) {
                    holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
                } else {
                    holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
                }
                try {
                    jsonObject.put("user_id", sessionManager.getUserId());
                    jsonObject.put("a_code", sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    // This puts the same four keys as the like click and differs only in the
                    // action value.
                    jsonObject.put("responceStatus", "disagree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLikeDislike(holder.tv_likecount, holder.tv_dislikecount, position, holder.imageView_like, holder.imageView_dislike);
            }
        });


        // Skipping one's own post needs a confirmation. A post by someone else is skipped at once.
        // Both paths send "skip" through CallSkip, which removes the post on success.
        holder.layout_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.getUserId().equals(arrayList.get(position).getUserId())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Skip");
                    // Back and outside taps do not close the dialog, so the user must choose Yes
                    // or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The body is filled only on Yes. After No, jsonObject keeps whatever
                            // an earlier click put in it.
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
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // The same body as the confirmed path, sent without asking.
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

        // Sends the typed text as a comment on this post.
        holder.imageView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, even when the field is empty and nothing is
                // sent.
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(holder.et_msg.getWindowToken(), 0);
                String msg = holder.et_msg.getText().toString();
                // Only an empty field is ignored. TextUtils.isEmpty does not trim, so a message of
                // only spaces, such as "  ", is still sent.
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        // The field is cleared before the request; a failed call restores the
                        // text.
                        holder.et_msg.setText("");
                        // jsonObject_comment is reused for every comment, so these four puts
                        // replace the previous message's values.
                        jsonObject_comment.put("user_id", sessionManager.getUserId());
                        jsonObject_comment.put("a_code", sessionManager.getaCode());
                        jsonObject_comment.put("p_id", arrayList.get(position).getPId());
                        jsonObject_comment.put("argument_txt", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString()).enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            // The field has already been cleared, so after an HTTP error or a
                            // false status the text is gone and no message is shown.
                            if (response.isSuccessful()) {
                                // A toast appears when the server reports success. An HTTP error
                                // or a false status shows nothing.
                                if (response.body().getStatus()) {
                                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentModel> call, Throwable t) {
                            // msg is the text captured when the button was tapped. Putting it back
                            // replaces anything typed while the request was pending.
                            holder.et_msg.setText(msg);
                            Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // The user's own post opens ProfileActivity with no extras. Another author's post passes
        // AutoID and Name. The profile image handler below also passes ID.
        holder.layout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else {
                    Intent intent=new Intent(mContext,OtherUserProfileActivity.class);
                    intent.putExtra("AutoID",arrayList.get(position).getAuto_u_id());
                    intent.putExtra("Name",arrayList.get(position).getUsername());
                    mContext.startActivity(intent);
                }
            }
        });

        // Same ownership check as the user row, with the author's user id added as the extra "ID".
        holder.imageView_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID", arrayList.get(position).getUserId());
                    intent.putExtra("AutoID", arrayList.get(position).getAuto_u_id());
                    intent.putExtra("Name", arrayList.get(position).getUsername());
                    mContext.startActivity(intent);
                }
            }
        });



        // getPostCnt must not be null, because Pattern.matcher throws a NullPointerException on a
        // null input.
        Linkfiy(arrayList.get(position).getPostCnt(), holder.tv_desc);
    }

    /**
     * Wraps the note in a SpannableString, adds one clickable span per hashtag and one per web
     * address, and shows the result. NonUnderlinedClickableSpan is given the matched text and a
     * number, 0 for tags and 2 for URLs.
     */
    private void Linkfiy(String note, TextView textView) {
        // "#" followed by a run of word characters. For example, "#fun day" matches "#fun" and
        // "#!! x" matches nothing. A "#" with nothing after it does not match.
        Pattern tag_match = Pattern.compile("#(\\w+)");
        // Patterns.WEB_URL is Android's built-in pattern for web addresses, with or without a
        // scheme.
        Pattern urlPattern = Patterns.WEB_URL;

        Matcher hash = tag_match.matcher(note);
        Matcher urlMatcher = urlPattern.matcher(note);

        // All spans are added to this one copy, which is then set on the view, so the order of the
        // two loops does not matter.
        SpannableString str = new SpannableString(note);

        // Each match gets its own span over exactly the matched range, including the "#".
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        while (hash.find()) {
            str.setSpan(new NonUnderlinedClickableSpan(mContext, hash.group(), 0), hash.start(), hash.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // A range matched by both patterns ends up with two overlapping spans.
        while (urlMatcher.find()) {
            str.setSpan(new NonUnderlinedClickableSpan(mContext, urlMatcher.group(), 2), urlMatcher.start(), urlMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(str);
        // Without LinkMovementMethod, a TextView does not route taps to ClickableSpans, and the
        // tags and links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public int getItemCount() {
        // Follows the list directly, so a removal in CallSkip or DeletePost shrinks the count
        // before the notify calls run.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. RecyclerView reuses a holder only for the same view
        // type, so a holder is only rebound at the position it was created for, which after a
        // removal holds another post.
        return position;
    }

    /**
     * Looks up all child views once per holder, and gives the image RecyclerView its own
     * horizontal layout manager.
     */
    public class CreatePostHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView_profile;
        TextView tv_username, tv_cat, tv_desc, tv_hour, tv_location, tv_comment, tv_leaderboard, tv_likecount, tv_dislikecount, tv_skip_count,tv_image_count;
        CardView relativeLayout;
        ImageView imageView_menu, imageView_type, imageView_like, imageView_dislike, imageView_send;
        LinearLayout layout_like, layout_dislike, layout_skip,layout_user;
        EditText et_msg;
        RecyclerView recyclerView;

        public CreatePostHolder(@NonNull View itemView) {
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
            relativeLayout = itemView.findViewById(R.id.rl_pager);
            imageView_menu = itemView.findViewById(R.id.img_menu);
            imageView_type = itemView.findViewById(R.id.img_type);
            imageView_like = itemView.findViewById(R.id.img_like);
            imageView_dislike = itemView.findViewById(R.id.img_dislike);
            imageView_send = itemView.findViewById(R.id.img_send);
            layout_like = itemView.findViewById(R.id.ll_like);
            layout_dislike = itemView.findViewById(R.id.ll_dislike);
            layout_skip = itemView.findViewById(R.id.ll_skip);
            layout_user = itemView.findViewById(R.id.ll_user);
            et_msg = itemView.findViewById(R.id.edt_msg);
            recyclerView = itemView.findViewById(R.id.rv_image);
            // DefaultItemAnimator animates changes to the image list inside the pager.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Each holder needs its own manager, because RecyclerView throws
            // IllegalArgumentException when given a LayoutManager that is already attached to
            // another one.
            layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            // Stacking from the end lays the row out from its last item. This is why binding
            // scrolls back to position 0 when there are several images.
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Sends jsonObject, as filled by the like or dislike click, to the vote endpoint. On a
     * successful reply it copies the first returned post's counts and flags into the list entry
     * and into the views passed in.
     */
    public void CallLikeDislike(final TextView tv_likecount, final TextView tv_dislikecount, final int position, final ImageView imageView_like, final ImageView imageView_dislike) {
        // The body is serialized here, so a later click that changes jsonObject cannot change this
        // request.
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                if (response.isSuccessful()) {
                    // An HTTP error, a false status or an empty post list leaves the counts and
                    // the optimistic icon unchanged.
                    if (response.body().getStatus()) {
                        // Only the first entry is used. For example, the entry {agreeCount "5",
                        // isAgree 1, isDisagree 0} shows 5 likes, a filled thumb up and an outline
                        // thumb down.
                        likeDislikeModels = response.body().getPost();
                        if (likeDislikeModels.size() != 0) {
                            tv_likecount.setText(likeDislikeModels.get(0).getAgreeCount());
                            tv_dislikecount.setText(likeDislikeModels.get(0).getDisagreeCount());
                            // Writing the server state into the list lets later binds and the
                            // failure handler read it.
                            arrayList.get(position).setAgreeCount(likeDislikeModels.get(0).getAgreeCount());
                            arrayList.get(position).setDisagreeCount(likeDislikeModels.get(0).getDisagreeCount());
                            arrayList.get(position).setIsAgree(likeDislikeModels.get(0).getIsAgree());
                            arrayList.get(position).setIsDisagree(likeDislikeModels.get(0).getIsDisagree());

                            // A value of 0 shows the outline icon and any other value the filled
                            // one. Both icons are set, so liking also clears a dislike the server
                            // removed.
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
            }

            @Override
            public void onFailure(Call<LikeDislikeModel> call, Throwable t) {
                // The optimistic icon is undone from the unchanged list item.
                imageView_like.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsAgree() == 1 ? R.drawable.thumb_up_fill : R.drawable.thumb_up));
                imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsDisagree() == 1 ? R.drawable.thumb_down_fill : R.drawable.thumb_down));
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends jsonObject with responceStatus "skip" to the same endpoint as votes. A blocking
     * progress dialog is shown until a reply arrives, and a successful status removes the post
     * from the list.
     */
    public void CallSkip(final int position) {
        myDialog.show();
        // The body is read when the call is made, after the skip click has filled it.
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                // The dialog is dismissed first so that it closes on every reply path.
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The entry is removed before notifying, because RecyclerView expects the
                        // data to change first. If there are five posts and the one at 2 is
                        // skipped, the post at 3 moves to 2 and the count becomes 4.
                        // notifyDataSetChanged then rebinds the rows, so listeners capture the new
                        // positions.
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, arrayList.size());
                        notifyDataSetChanged();
                    }else {
                        // A false status shows the server's message, and an HTTP error shows the
                        // generic retry text.
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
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
     * Sends jsonObject_savepost, filled by the save menu entry. On success isSave becomes 1, so
     * the next menu for this post shows "Unsave Post".
     */
    public void SavePost(final int position) {
        myDialog.show();
        apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString()).enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.get(position).setIsSave(1);
                        Toast.makeText(mContext, "Successfully Save Post!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after the toast, on every reply path.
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
     * Sends the same body to the same endpoint as SavePost, including responceStatus "save". It
     * differs only in setting isSave to 0 and in its toast.
     */
    public void UnSavePost(final int position) {
        myDialog.show();
        apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString()).enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.get(position).setIsSave(0);
                        Toast.makeText(mContext, "Successfully Remove Post!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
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
     * Sends jsonObject_follow, which names the post's author in follow_id. On success isFollow
     * becomes 1, so the next menu shows "Unfollow".
     */
    public void FollowModel(final int position) {
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.get(position).setIsFollow(1);
                        Toast.makeText(mContext, "Successfully Follow!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Every reply path ends by dismissing the progress dialog.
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
     * Same endpoint and body as FollowModel. On success it sets isFollow to 0, so the menu offers
     * "Follow" again.
     */
    public void UnFollowModel(final int position) {
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.get(position).setIsFollow(0);
                        Toast.makeText(mContext, "Successfully Unfollow!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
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
     * Builds and shows the menu for a post by another user. The dialog is created before the
     * listeners are set, and each entry closes it before acting.
     */
    public void OtherUser(final int position) {
        // Inflated without a parent because the AlertDialog hosts the view. A fresh view is made
        // on each call, so labels start from the layout's defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_dialog_popup, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView reportView = view.findViewById(R.id.txt_report);
        TextView savePostView = view.findViewById(R.id.txt_save_post);
        TextView followView = view.findViewById(R.id.txt_follow);
        TextView shareView = view.findViewById(R.id.txt_share);
        TextView messageView = view.findViewById(R.id.txt_message);

        // The labels change only when a flag is 1. Otherwise the layout's default text stays.
        if (arrayList.get(position).getIsSave()==1){
            savePostView.setText("Unsave Post");
        }
        if (arrayList.get(position).getIsFollow()==1){
            followView.setText("Unfollow");
        }

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent(mContext,ReportActivity.class);
                intent.putExtra("PID",arrayList.get(position).getPId());
                mContext.startActivity(intent);
            }
        });

        // The save entry fills jsonObject_savepost and then picks save or unsave from the flag.
        savePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    jsonObject_savepost.put("user_id", sessionManager.getUserId());
                    jsonObject_savepost.put("a_code", sessionManager.getaCode());
                    jsonObject_savepost.put("p_id", arrayList.get(position).getPId());
                    jsonObject_savepost.put("responceStatus", "save");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The choice uses the local isSave at tap time, which the save callbacks keep in
                // step with successful replies.
                if (arrayList.get(position).getIsSave() == 1) {
                    UnSavePost(position);
                } else {
                    SavePost(position);
                }
            }
        });

        // The follow entry fills jsonObject_follow and then picks follow or unfollow from the
        // flag.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    jsonObject_follow.put("user_id", sessionManager.getUserId());
                    jsonObject_follow.put("a_code", sessionManager.getaCode());
                    // The author's user id goes into follow_id, and no post id is sent.
                    jsonObject_follow.put("follow_id", arrayList.get(position).getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // isFollow 0 follows. Any other value unfollows.
                if (arrayList.get(position).getIsFollow() == 0) {
                    FollowModel(position);
                } else {
                    UnFollowModel(position);
                }

            }
        });

        // Opens a chat with the author, passing the identity and profile fields the chat screen
        // reads.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("id", arrayList.get(position).getAuto_u_id());
                intent.putExtra("name", arrayList.get(position).getUsername());
                intent.putExtra("image", arrayList.get(position).getProfileImage());
                intent.putExtra("fullname", arrayList.get(position).getFullname());
                intent.putExtra("userid", arrayList.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });

        // Shares the post's deeplink as plain text through an ACTION_SEND intent.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent();

                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,arrayList.get(position).getDeeplink());
                intent.setType("text/plain");
                mContext.startActivity(intent);
            }
        });




    }

    /**
     * Builds the menu for the user's own post, which offers deletion. Deleting goes through a
     * second, non-cancelable confirmation dialog before DeletePost runs.
     */
    public void LoginUser(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_menu_dialog_popup, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        TextView DeleteView = view.findViewById(R.id.txt_delete_post);

        DeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the confirmation opens, so only one dialog is on
                // screen.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The user must pick Yes or No; back and outside taps do not close it.
                builder.setCancelable(false);
                builder.setMessage("Are you sure, you want to delete this post.");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The body is filled only on Yes, just before DeletePost reads it.
                            jsonObject_deletepost.put("user_id", sessionManager.getUserId());
                            jsonObject_deletepost.put("a_code", sessionManager.getaCode());
                            jsonObject_deletepost.put("p_id", arrayList.get(position).getPId());
                            jsonObject_deletepost.put("responceStatus", "delete");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DeletePost(position);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


    }

    /**
     * Sends jsonObject_deletepost to the delete endpoint with the progress dialog showing. A
     * successful status removes the post as CallSkip does, and also shows a toast.
     */
    public void DeletePost(final int position) {
        myDialog.show();
        apiservice.POST_DELETE_MODEL_CALL("YOUR_API_KEY", jsonObject_deletepost.toString()).enqueue(new Callback<PostDeleteModel>() {
            @Override
            public void onResponse(Call<PostDeleteModel> call, Response<PostDeleteModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Removing before the notify calls keeps getItemCount in step with the
                        // notifications. notifyDataSetChanged rebinds the remaining rows with
                        // their new positions.
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, arrayList.size());
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Successfully Delete Post!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Dismissed on every reply path, after the toast.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<PostDeleteModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
    }

}
