/*
 * Shows a list of posts in a RecyclerView. Each row has the author, a type icon, vote and skip
 * counts, a swipeable image pager, an inline comment box and a description with clickable hashtags
 * and links. The Story list passed in is what the rows are drawn from, and the network callbacks
 * write back to it: vote replies update counts and flags, save and follow replies set flags, and
 * skip or delete replies remove the row. Each action first fills one of the shared JSONObject
 * payload fields and then calls the method that sends it with Retrofit, so the fill must come
 * before the call. Skip, save, follow and delete show the shared MyDialog until their reply
 * arrives; votes and comments do not.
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
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Activity.ReportActivity;
import com.pelmeza.socialapp.Model.CommentModel;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.LikeDislikeModel;
import com.pelmeza.socialapp.Model.OtherUserPostModel;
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
 * Rows are bound straight from arrayList. Every click listener captures the position it was bound
 * with, so after a removal the list must be fully rebound before those listeners point at the
 * right posts again.
 */
public class OtherUserPostAdapter extends RecyclerView.Adapter<OtherUserPostAdapter.CreatePostHolder> {
    Context mContext;
    ArrayList<OtherUserPostModel.Story> arrayList;
    /**
     * Holds the image list of whichever row was bound most recently. It is only meaningful inside
     * the onBindViewHolder call that set it.
     */
    ArrayList<OtherUserPostModel.PostImg> postImgArrayList;
    /**
     * Reassigned by every CreatePostHolder constructor, so it refers to the layout manager of the
     * last holder created. onBindViewHolder reads each pager's own manager through
     * getLayoutManager instead.
     */
    LinearLayoutManager layoutManager;
    /**
     * Shared request body for agree, disagree and skip. Each handler overwrites all four keys just
     * before sending, so a request carries the values of the click that triggered it.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Body for both save and unsave, filled by the save entry of the other-user menu.
     */
    JSONObject jsonObject_savepost = new JSONObject();
    /**
     * Body for inline comments. It is separate from jsonObject, so typing a comment never disturbs
     * a pending vote body.
     */
    JSONObject jsonObject_comment = new JSONObject();
    /**
     * Body for follow and unfollow. Its follow_id key is the post author's user id.
     */
    JSONObject jsonObject_follow = new JSONObject();
    /**
     * Body for post deletion. It is filled only when the user confirms in the delete dialog.
     */
    JSONObject jsonObject_deletepost = new JSONObject();
    /**
     * Replaced by the post list of each successful vote reply. Only its first element is ever
     * read.
     */
    List<LikeDislikeModel.Post> likeDislikeModels = new ArrayList<>();
    SessionManager sessionManager;
    MyDialog myDialog;
    API apiservice;

    /**
     * Keeps the caller's list by reference, so rows removed by CallSkip or DeletePost also
     * disappear from the caller's list. The session, progress dialog and Retrofit service are each
     * built once per adapter.
     */
    public OtherUserPostAdapter(Context mContext, ArrayList<OtherUserPostModel.Story> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(mContext);
        myDialog = new MyDialog(this.mContext);
        // One API service instance serves every request this adapter sends.
        apiservice = RestClass.getClient().create(API.class);

    }

    @Override
    public CreatePostHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets its layout params, but with attachToRoot false,
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_post_item, viewGroup, false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreatePostHolder holder, final int position) {
        holder.tv_username.setText(arrayList.get(position).getUsername());
        // If the profile image fails to load, Glide shows the bundled user_photo drawable instead.
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).error(R.drawable.user_photo).into(holder.imageView_profile);

        // The type icon is loaded through GlideToVectorYou from a URI built from the model's icon
        // string.
        GlideToVectorYou
                .init()
                .with(mContext)
                .setPlaceHolder(0, R.drawable.nav_profile)
                .load(Uri.parse(arrayList.get(position).getTypeIcon()), holder.imageView_type);

        holder.tv_cat.setText(arrayList.get(position).getCatName());
        holder.tv_hour.setText(arrayList.get(position).getPostDate());
        holder.tv_location.setText(arrayList.get(position).getFullLocation());
        // The counts go straight to setText. They must be Strings here, because an int would be
        // read as a string resource id.
        holder.tv_likecount.setText(arrayList.get(position).getAgreeCount());
        holder.tv_dislikecount.setText(arrayList.get(position).getDisagreeCount());
        holder.tv_skip_count.setText(arrayList.get(position).getSkipCount());

        // The field is replaced on every bind. The cast needs getPostImg() to return an ArrayList
        // at runtime, and it must not be null, since size() is called next.
        postImgArrayList = (ArrayList<OtherUserPostModel.PostImg>) arrayList.get(position).getPostImg();

        // Both thumbs are set both ways, since a holder may be rebound to another post.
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

        // A non-empty image list shows the pager card and gives it a fresh image adapter on every
        // bind.
        if (postImgArrayList.size() != 0) {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            // A new image adapter is made per bind, so a recycled holder never shows the previous
            // post's images.
            OtherUserPostImageAdapter postImageAdapter = new OtherUserPostImageAdapter(mContext, postImgArrayList);
            holder.recyclerView.setAdapter(postImageAdapter);

            SnapHelper helper = new PagerSnapHelper();
            // attachToRecyclerView throws if a fling listener is already set. A rebound holder
            // still has the one from its previous PagerSnapHelper, so it is cleared first, with
            // the scroll listeners of that bind.
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.setOnFlingListener(null);
            // Snapping makes each fling land on exactly one image, which keeps the first visible
            // index equal to the image being shown.
            helper.attachToRecyclerView(holder.recyclerView);
            // The listener captures this bind's holder and position. The clear call above stops
            // listeners from earlier binds piling up.
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Runs only when scrolling stops. The counter is one-based: if the first
                    // visible index is 2 of 5 images, it shows "3/5".
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
                        // After a snap has settled, the first visible item is the image on screen.
                        int Recycle_pos = layoutManager.findFirstVisibleItemPosition();
                        final int count = Recycle_pos + 1;
                        // The total is read from the model each time rather than from
                        // postImgArrayList, which may by then belong to another row.
                        holder.tv_image_count.setText(count + "/" + arrayList.get(position).getPostImg().size());
                    }
                }
            });
            // With more than one image, the pager is reset to its first page and the counter
            // starts at "1/N". For example, three images show "1/3". A single image hides the
            // counter.
            if (postImgArrayList.size() > 1) {
                holder.recyclerView.scrollToPosition(0);
                holder.tv_image_count.setVisibility(View.VISIBLE);
                holder.tv_image_count.setText("1/" + arrayList.get(position).getPostImg().size());
            } else {
                holder.tv_image_count.setVisibility(View.GONE);
            }
        } else {
            // With no images the whole card is hidden. The pager keeps whatever adapter it had,
            // but it cannot be seen.
            holder.relativeLayout.setVisibility(View.GONE);
        }
        // Opens the comment screen with seven extras that describe the post. The leaderboard
        // handler below sends the same seven keys.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        holder.tv_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same extra keys as the comment screen, so both activities can read the
                // post the same way.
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
        holder.imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posts owned by the logged-in user get the menu that only offers delete. Every
                // other post gets the report, save, follow, share and message menu.
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId()) ){
                    LoginUser(position);
                }else{
                    OtherUser(position);
                }

            }
        });
        // The icon is flipped right away from the model's current isAgree. The model itself is
        // left unchanged until CallLikeDislike gets a reply, which is why a failed request can
        // restore the icon from it.
        holder.layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.get(position).getIsAgree() == 1) {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
                } else {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
                }
                // The body must be filled before CallLikeDislike, because that method serialises
                // jsonObject at the moment it is called.
                try {
                    jsonObject.put("user_id", sessionManager.getUserId());
                    jsonObject.put("a_code", sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    // Agree, disagree and skip all go to the same endpoint; only this status value
                    // tells them apart.
                    jsonObject.put("responceStatus", "agree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLikeDislike(holder.tv_likecount, holder.tv_dislikecount, position, holder.imageView_like, holder.imageView_dislike);
            }
        });
        // Mirrors the like handler. Only the dislike icon is flipped here; the like icon is
        // redrawn later from the server's flags.
        holder.layout_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                CallLikeDislike(holder.tv_likecount, holder.tv_dislikecount, position, holder.imageView_like, holder.imageView_dislike);
            }
        });
        // Skipping your own post asks for confirmation first. Skipping another user's post sends
        // at once. Both paths fill the same four keys and then call CallSkip.
        holder.layout_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.getUserId().equals(arrayList.get(position).getUserId())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setMessage("Do you want to skip your post?");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The body is filled inside the Yes handler, so nothing is
                                    // written to jsonObject if the user picks No.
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
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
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
            public void onClick(View view) {
                // The keyboard is hidden on every tap, even when the message is empty and nothing
                // is sent.
                final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.et_msg.getWindowToken(), 0);

                final String msg = holder.et_msg.getText().toString();
                // Only a zero-length message is skipped, so whitespace-only text is still sent.
                // The field is cleared before the request; a failed request puts the text back.
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        holder.et_msg.setText("");
                        jsonObject_comment.put("user_id", sessionManager.getUserId());
                        jsonObject_comment.put("a_code", sessionManager.getaCode());
                        jsonObject_comment.put("p_id", arrayList.get(position).getPId());
                        jsonObject_comment.put("argument_txt", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On a non-2xx reply, or a reply whose status is false, nothing is shown and
                    // the field stays cleared.
                    apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString()).enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            if (response.isSuccessful()) {
                                // A successful comment only shows the server's message. No count
                                // or list here changes.
                                if (response.body().getStatus()) {
                                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentModel> call, Throwable t) {
                            holder.et_msg.setText(msg);
                            Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // The author row and the profile image route the same way. Your own id opens
        // ProfileActivity with no extras; any other id opens OtherUserProfileActivity with the
        // author's id under "ID".
        holder.layout_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID", arrayList.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            }
        });
        holder.imageView_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID", arrayList.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            }
        });
        // The description is set last, as a SpannableString built by Linkfiy.
        Linkfiy(arrayList.get(position).getPostCnt(), holder.tv_desc);
    }

    /**
     * Builds clickable spans in two passes, hashtags first and then web URLs, and sets the result
     * on textView. A stretch matched by both patterns gets two overlapping spans.
     */
    private void Linkfiy(String cnt, TextView textView) {

        Pattern urlPattern = Patterns.WEB_URL;
        // Matches '#' followed by a run of word characters. "#fun stuff" gives "#fun", while
        // "#!! ok" gives nothing.
        Pattern hashtagPattern = Pattern.compile("#(\\w+)");

        // cnt must not be null, since Pattern.matcher and SpannableString both need the text.
        Matcher matcher = hashtagPattern.matcher(cnt);
        Matcher urlMatcher = urlPattern.matcher(cnt);
        SpannableString spannableString = new SpannableString(cnt);
        while (matcher.find()) {
            String clickableText = matcher.group();
            int startOffsetIndex = matcher.start();
            int endOffsetIndex = matcher.end();
            // The third argument tells the span apart by kind: 0 for hashtags here, 2 for URLs
            // below.
            NonUnderlinedClickableSpan nonUnderlinedClickableSpan = new NonUnderlinedClickableSpan(mContext, clickableText, 0);
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
            spannableString.setSpan(nonUnderlinedClickableSpan, startOffsetIndex, endOffsetIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (urlMatcher.find()) {
            String clickableText = urlMatcher.group();
            int startOffsetIndex = urlMatcher.start();
            int endOffsetIndex = urlMatcher.end();
            NonUnderlinedClickableSpan nonUnderlinedClickableSpan = new NonUnderlinedClickableSpan(mContext, clickableText, 2);
            spannableString.setSpan(nonUnderlinedClickableSpan, startOffsetIndex, endOffsetIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The first post in the reply is taken as the truth: both counts and both flags go into the
     * model, and both icons are redrawn from the returned flags. An empty post list or a false
     * status leaves the icon as the click handler set it and the model unchanged; a network
     * failure redraws both icons from the unchanged model.
     */
    public void CallLikeDislike(final TextView tv_likecount, final TextView tv_dislikecount, final int position, final ImageView imageView_like, final ImageView imageView_dislike) {
        // Sends whatever jsonObject holds right now, which is the body just filled by the like or
        // dislike handler.
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        likeDislikeModels = response.body().getPost();
                        if (likeDislikeModels.size() != 0) {
                            // The count views are updated in place, without a rebind. The model
                            // writes below make a later rebind show the same values.
                            tv_likecount.setText(likeDislikeModels.get(0).getAgreeCount());
                            tv_dislikecount.setText(likeDislikeModels.get(0).getDisagreeCount());
                            arrayList.get(position).setAgreeCount(likeDislikeModels.get(0).getAgreeCount());
                            arrayList.get(position).setDisagreeCount(likeDislikeModels.get(0).getDisagreeCount());
                            arrayList.get(position).setIsAgree(likeDislikeModels.get(0).getIsAgree());
                            arrayList.get(position).setIsDisagree(likeDislikeModels.get(0).getIsDisagree());
                            // Any flag other than 0 draws the filled icon. For example, if isAgree
                            // was 0 and the user taps like, the icon is filled at once. A reply
                            // with isAgree 1 and agreeCount "5" keeps it filled and shows 5; a
                            // network failure redraws the outline from the unchanged model.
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
                // A failed request redraws both icons from the model. The click handler never
                // changed the model, so this restores what was shown before the tap.
                imageView_like.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsAgree() == 1 ? R.drawable.thumb_up_fill : R.drawable.thumb_up));
                imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsDisagree() == 1 ? R.drawable.thumb_down_fill : R.drawable.thumb_down));
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the skip body to the vote endpoint and removes the row on success. pos is the index
     * captured when the row was bound, so it names the intended post only while no earlier row has
     * been removed.
     */
    public void CallSkip(final int pos) {
        myDialog.show();
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                // The progress dialog is dismissed before the reply is checked, so it closes on
                // every outcome.
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // After the removal, notifyDataSetChanged rebinds every row, so the click
                        // listeners capture the shifted indexes. For example, skipping index 2 of
                        // 5 leaves 4 posts, and the old index 3 becomes index 2.
                        arrayList.remove(pos);
                        notifyItemRemoved(pos);
                        notifyItemRangeChanged(pos, arrayList.size());
                        notifyDataSetChanged();
                    } else {
                        // When the server reports failure, its message is shown and the list stays
                        // as it was.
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
     * Sends jsonObject_savepost, which the menu fills just before. On success isSave becomes 1, so
     * the next menu shows "Unsave Post" and routes the tap to UnSavePost.
     */
    public void SavePost(final int pos) {
        myDialog.show();
        apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString()).enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Only the model flag changes. The row has no save indicator, so no rebind
                        // is needed.
                        arrayList.get(pos).setIsSave(1);
                        Toast.makeText(mContext, "Successfully Save Post!!!", Toast.LENGTH_SHORT).show();
                    } else {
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
     * Sends the same body as SavePost, with responceStatus "save". Only the local flag differs: on
     * success isSave goes back to 0.
     */
    public void UnSavePost(final int pos) {
        myDialog.show();
        apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString()).enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.get(pos).setIsSave(0);
                        Toast.makeText(mContext, "Successfully Remove Post!!!", Toast.LENGTH_SHORT).show();
                    } else {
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
     * Sends jsonObject_follow, which carries the author's id as follow_id. On success the follow
     * flag is written to every Story in the list.
     */
    public void FollowModel(final int pos) {
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Every post here is the one author's, so all share the follow state.
                        for (OtherUserPostModel.Story story : arrayList) {
                            story.setIsFollow(1);
                        }
                        Toast.makeText(mContext, "Successfully Follow!!!", Toast.LENGTH_SHORT).show();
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
     * Uses the same endpoint and body as FollowModel. Only the flag written on success differs: it
     * is set to 0 on every row.
     */
    public void UnFollowModel(final int pos) {
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        for (OtherUserPostModel.Story story : arrayList) {
                            story.setIsFollow(0);
                        }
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
     * Menu for another user's post. A fresh view is inflated each time, so the default labels from
     * the layout only need to be changed when a flag is set. Each entry dismisses the menu before
     * acting.
     */
    public void OtherUser(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_dialog_popup, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.show();

        TextView txt_report = view.findViewById(R.id.txt_report);
        TextView txt_save_post = view.findViewById(R.id.txt_save_post);
        TextView txt_follow = view.findViewById(R.id.txt_follow);
        TextView txt_share = view.findViewById(R.id.txt_share);
        TextView txt_message = view.findViewById(R.id.txt_message);

        // Only a flag of exactly 1 switches the label. Any other value keeps the layout's default
        // text.
        if (arrayList.get(position).getIsSave() == 1) {
            txt_save_post.setText("Unsave Post");
        }
        if (arrayList.get(position).getIsFollow() == 1) {
            txt_follow.setText("Unfollow");
        }

        txt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ReportActivity.class);
                intent.putExtra("PID", arrayList.get(position).getPId());
                mContext.startActivity(intent);
            }
        });
        txt_save_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The body is filled before the branch, so save and unsave send identical
                // payloads.
                try {
                    jsonObject_savepost.put("user_id", sessionManager.getUserId());
                    jsonObject_savepost.put("a_code", sessionManager.getaCode());
                    jsonObject_savepost.put("p_id", arrayList.get(position).getPId());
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
        txt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    jsonObject_follow.put("user_id", sessionManager.getUserId());
                    jsonObject_follow.put("a_code", sessionManager.getaCode());
                    jsonObject_follow.put("follow_id", arrayList.get(position).getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only isFollow 0 sends a follow. Any other value sends an unfollow.
                if (arrayList.get(position).getIsFollow() == 0) {
                    FollowModel(position);
                } else {
                    UnFollowModel(position);
                }
            }
        });
        txt_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The chat screen receives two ids: the auto id under "id" and the user id under
                // "userid".
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("id", arrayList.get(position).getAuto_u_id());
                intent.putExtra("name", arrayList.get(position).getUsername());
                intent.putExtra("image", arrayList.get(position).getProfileImage());
                intent.putExtra("fullname", arrayList.get(position).getFullname());
                intent.putExtra("userid", arrayList.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Shares the post's deeplink as plain text through ACTION_SEND, letting the system
                // pick the receiving app.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(position).getDeeplink());
                sharingIntent.setType("text/plain");
                mContext.startActivity(sharingIntent);
            }
        });
    }

    /**
     * Menu for the logged-in user's own post. Its only entry leads to a delete confirmation that
     * cannot be cancelled by tapping outside.
     */
    public void LoginUser(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_menu_dialog_popup, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.show();

        TextView txt_delete_post = view.findViewById(R.id.txt_delete_post);

        txt_delete_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Are you sure, you want to delete this post.");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete body is filled only on Yes, right before DeletePost
                                // reads it.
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
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Removes the row on success using the same notify sequence as CallSkip, so every remaining
     * row is rebound with its new index. The dialog is dismissed after the toast on every path.
     */
    public void DeletePost(final int pos) {
        myDialog.show();
        apiservice.POST_DELETE_MODEL_CALL("YOUR_API_KEY", jsonObject_deletepost.toString()).enqueue(new Callback<PostDeleteModel>() {
            @Override
            public void onResponse(Call<PostDeleteModel> call, Response<PostDeleteModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        arrayList.remove(pos);
                        notifyItemRemoved(pos);
                        notifyItemRangeChanged(pos, arrayList.size());
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Successfully Delete Post!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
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

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position index. After a skip or delete that index holds another post, so
        // onBindViewHolder sets the thumbs, pager card and counter both ways.
        return position;
    }

    /**
     * Caches the row's views once per holder. Every pager gets its own horizontal
     * LinearLayoutManager, which onBindViewHolder later reads back through getLayoutManager.
     */
    public class CreatePostHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView_profile;
        TextView tv_username, tv_cat, tv_hour, tv_location, tv_likecount, tv_dislikecount, tv_skip_count, tv_comment, tv_leaderboard, tv_image_count, tv_desc;
        ImageView imageView_menu, imageView_type, imageView_like, imageView_dislike, imageView_send;
        LinearLayout layout_like, layout_dislike, layout_skip, layout_user;
        EditText et_msg;
        CardView relativeLayout;
        RecyclerView recyclerView;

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
            // DefaultItemAnimator animates image changes in the pager.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A new manager is created per holder, because a RecyclerView cannot share one layout
            // manager with another.
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // Items are stacked from the end of the pager. When a post has several images,
            // onBindViewHolder scrolls back to index 0 so the counter's "1/N" matches the image
            // shown.
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
