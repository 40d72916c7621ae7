/*
 * Binds post rows from the caller's list into item views and links each row's controls to REST
 * calls made through a Retrofit API service. onBindViewHolder fills the views and sets listeners
 * that hold the post object itself. Those listeners start activities, send an inline comment, call
 * CallLikeDislike, or open Menu, which leads to SavePost, FollowModel or DeletePost. Each call
 * builds its JSON body in its own reused JSONObject field, updates the post object on a successful
 * status, and then refreshes the views or the list. Skip and delete remove the post from the list
 * given to the constructor and call notifyDataSetChanged. The static helpers ShowImages,
 * ShowLikeDislike and Linkfiy work only on a holder or a view and use no adapter state.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import com.pelmeza.socialapp.Model.HomeFeedModel;
import com.pelmeza.socialapp.Model.LikeDislikeModel;
import com.pelmeza.socialapp.Model.PostDeleteModel;
import com.pelmeza.socialapp.Model.PostRow;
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
 * The post rows of a search or of a linked post, with the actions of the other post lists: agree,
 * disagree and skip, an inline comment, comments, leader board, the author's profile, and the menu
 * (delete for the author; report, save, follow, share and message for others). Removals (skip,
 * delete) change the caller's list itself.
 */
public class ProfilePostAdapter extends RecyclerView.Adapter<ProfilePostAdapter.CreatePostHolder> {
    Context mContext;
    /**
     * The caller's own list, not a copy. Because of the wildcard type, this class can only read
     * from it and remove from it, never add to it.
     */
    ArrayList<? extends PostRow<?>> arrayList;
    /**
     * Body of CallLikeDislike. put overwrites the same four keys on every call, so the object
     * always holds the last post that was sent.
     */
    JSONObject jsonObject = new JSONObject();
    JSONObject jsonObject_savepost = new JSONObject();
    /**
     * Body of the inline comment. Like the other body fields, it is reused and overwritten on each
     * send.
     */
    JSONObject jsonObject_comment = new JSONObject();
    JSONObject jsonObject_follow = new JSONObject();
    JSONObject jsonObject_deletepost = new JSONObject();
    SessionManager sessionManager;
    MyDialog myDialog;
    API apiservice;

    public ProfilePostAdapter(Context mContext, ArrayList<? extends PostRow<?>> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(mContext);
        myDialog = new MyDialog(mContext);
        // One Retrofit service per adapter, shared by every request the rows make.
        apiservice = RestClass.getClient().create(API.class);
    }

    @Override
    public CreatePostHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row gets the RecyclerView's layout
        // params without being added to it twice.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_post_item, viewGroup, false);
        return new CreatePostHolder(view);
    }

    /**
     * Every view state is set both ways here, since a holder may be rebound to another post. The
     * listeners hold the post itself, so they stay right when rows before it are removed.
     */
    @Override
    public void onBindViewHolder(final CreatePostHolder holder, int position) {
        // The position is used only here. Every listener below keeps the post object, which stays
        // valid after removals move the indexes.
        final PostRow<?> post = arrayList.get(position);
        holder.tv_username.setText(post.getUsername());
        // user_photo is shown when the profile image fails to load.
        Glide.with(mContext).load(post.getProfileImage()).error(R.drawable.user_photo).into(holder.imageView_profile);
        GlideToVectorYou
                .init()
                .with(mContext)
                .setPlaceHolder(0, R.drawable.nav_profile)
                .load(Uri.parse(post.getTypeIcon()), holder.imageView_type);
        holder.tv_cat.setText(post.getCatName());
        holder.tv_hour.setText(post.getPostDate());
        holder.tv_location.setText(post.getFullLocation());
        holder.tv_likecount.setText(post.getAgreeCount());
        holder.tv_dislikecount.setText(post.getDisagreeCount());
        holder.tv_skip_count.setText(post.getSkipCount());
        // A flag value of 1 means set. Any other value shows the outline icon.
        ShowLikeDislike(holder, post.getIsAgree(), post.getIsDisagree());
        Linkfiy(mContext, post.getPostCnt(), holder.tv_desc);

        // The image adapter comes from the overridable ImageAdapter, while the picture count comes
        // from the post's own list.
        ShowImages(holder, ImageAdapter(post), post.getPostImg().size());

        View.OnClickListener postListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comment and leaderboard screens receive an identical set of extras.
                Intent intent = new Intent(mContext, view == holder.tv_comment ? CommentActivity.class : LeaderBoardActivity.class);
                intent.putExtra("name", post.getUsername());
                intent.putExtra("Userid", post.getUserId());
                intent.putExtra("pid", post.getPId());
                intent.putExtra("pimage", post.getProfileImage());
                intent.putExtra("catname", post.getCatName());
                intent.putExtra("type", post.getTypeIcon());
                intent.putExtra("desc", post.getPostCnt());
                mContext.startActivity(intent);
            }
        };
        holder.tv_comment.setOnClickListener(postListener);
        holder.tv_leaderboard.setOnClickListener(postListener);

        View.OnClickListener userListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The author's id is compared with the session user. Your own post opens
                // ProfileActivity with no extras, while anyone else's passes the id as "ID".
                if (post.getUserId().equals(sessionManager.getUserId())) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else {
                    Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID", post.getUserId());
                    mContext.startActivity(intent);
                }
            }
        };
        holder.layout_user.setOnClickListener(userListener);
        holder.imageView_profile.setOnClickListener(userListener);

        holder.imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Menu(post);
            }
        });
        holder.layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped icon flips at once; the reply's flags set the final state.
                holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(post.getIsAgree() == 1 ? R.drawable.thumb_up : R.drawable.thumb_up_fill));
                CallLikeDislike(holder, post, "agree");
            }
        });
        holder.layout_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same quick flip as agree, for the disagree icon only.
                holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(post.getIsDisagree() == 1 ? R.drawable.thumb_down : R.drawable.thumb_down_fill));
                CallLikeDislike(holder, post, "disagree");
            }
        });
        holder.layout_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping your own post asks first; someone else's is skipped at once.
                if (post.getUserId().equals(sessionManager.getUserId())) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setMessage("Do you want to skip your post?");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            CallLikeDislike(holder, post, "skip");
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                } else {
                    // Skipping someone else's post needs no confirmation.
                    CallLikeDislike(holder, post, "skip");
                }
            }
        });
        holder.imageView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden even when the text turns out to be empty.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.et_msg.getWindowToken(), 0);
                String msg = holder.et_msg.getText().toString();
                // Empty input sends nothing and leaves the field as it is.
                if (!TextUtils.isEmpty(msg)) {
                    // The field is cleared before the request, and onFailure puts the captured
                    // text back.
                    holder.et_msg.setText("");
                    try {
                        jsonObject_comment.put("user_id", sessionManager.getUserId());
                        jsonObject_comment.put("a_code", sessionManager.getaCode());
                        jsonObject_comment.put("p_id", post.getPId());
                        jsonObject_comment.put("argument_txt", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString()).enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            // An HTTP error or a false status shows nothing, and the cleared text
                            // is not restored.
                            if (response.isSuccessful() && response.body().getStatus()) {
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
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
    }

    /*
     * The helpers and the holder below serve SavePostAdapter too, whose rows are the same.
     */

    /**
     * The pictures of a searched or linked post (HomeFeedModel rows).
     */
    RecyclerView.Adapter ImageAdapter(PostRow<?> post) {
        // Copies the post's image list into a new ArrayList, cast to HomeFeedModel.PostImg, so the
        // image adapter gets its own list object.
        return new LoadHomeFeedImageAdapter(mContext, new ArrayList<>((List<HomeFeedModel.PostImg>) post.getPostImg()));
    }

    /**
     * An unsaved post stays in a search or a linked post's list.
     */
    void Unsaved(PostRow<?> post) {
    }

    /**
     * No pictures hides the pager card; one hides the counter; more show "1/N", which follows the
     * snapped picture.
     */
    static void ShowImages(final CreatePostHolder holder, RecyclerView.Adapter imageAdapter, final int size) {
        // The early return leaves any earlier adapter attached but hidden inside the gone card.
        if (size == 0) {
            holder.relativeLayout.setVisibility(View.GONE);
            return;
        }
        holder.relativeLayout.setVisibility(View.VISIBLE);
        holder.recyclerView.setAdapter(imageAdapter);
        // Listeners of an earlier bind go first; the snap helper then adds its own.
        holder.recyclerView.clearOnScrollListeners();
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
        // already has an OnFlingListener, and a recycled holder still has the helper from its last
        // bind, so the listener is cleared first.
        holder.recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(holder.recyclerView);
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After a snap settles, one picture fills the strip. Example: settling on
                    // index 2 of 4 sets the counter to "3/4".
                    int visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    holder.tv_image_count.setText((visiblePosition + 1) + "/" + size);
                }
            }
        });
        if (size > 1) {
            // With the layout stacking from the end, the strip would otherwise start on the last
            // picture, so it is scrolled back to the first so that "1/N" is true. Example: 3
            // pictures show "1/3".
            holder.recyclerView.scrollToPosition(0);
            holder.tv_image_count.setVisibility(View.VISIBLE);
            holder.tv_image_count.setText("1/" + size);
        } else {
            holder.tv_image_count.setVisibility(View.GONE);
        }
    }

    static void ShowLikeDislike(CreatePostHolder holder, int isAgree, int isDisagree) {
        // Uses the row's own resources, so the static helper needs no Context.
        Resources resources = holder.itemView.getResources();
        holder.imageView_like.setImageDrawable(resources.getDrawable(isAgree == 1 ? R.drawable.thumb_up_fill : R.drawable.thumb_up));
        holder.imageView_dislike.setImageDrawable(resources.getDrawable(isDisagree == 1 ? R.drawable.thumb_down_fill : R.drawable.thumb_down));
    }

    /**
     * Hashtags open a search with their text (type 0), URLs open in a browser (type 2).
     */
    static void Linkfiy(Context mContext, String cnt, TextView textView) {
        // \w+ matches letters, digits and underscore. In "#new_post!" the span covers "#new_post",
        // and group() passes the text with its '#'.
        Matcher matcher = Pattern.compile("#(\\w+)").matcher(cnt);
        // URLs are found separately with the platform pattern. A URL that holds '#' can carry both
        // a hashtag span and a URL span.
        Matcher urlMatcher = Patterns.WEB_URL.matcher(cnt);
        SpannableString spannableString = new SpannableString(cnt);
        while (matcher.find()) {
            spannableString.setSpan(new NonUnderlinedClickableSpan(mContext, matcher.group(), 0), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (urlMatcher.find()) {
            spannableString.setSpan(new NonUnderlinedClickableSpan(mContext, urlMatcher.group(), 2), urlMatcher.start(), urlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not send taps to the clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // Read again after each removal, and notifyDataSetChanged then lays out the shorter list.
        return arrayList.size();
    }

    /**
     * Agree, disagree and skip share the endpoint, told apart by responceStatus. Agree and disagree
     * take the counts and flags of the reply's first post; on a network failure the thumbs go back
     * to the post's flags. Skip runs behind the progress dialog and removes the row.
     */
    public void CallLikeDislike(final CreatePostHolder holder, final PostRow<?> post, final String status) {
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("p_id", post.getPId());
            jsonObject.put("responceStatus", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only skip shows the progress dialog, removes the row and reports a false status or an
        // HTTP error. For agree and disagree those two cases are silent.
        final boolean skip = status.equals("skip");
        if (skip) {
            myDialog.show();
        }
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                // dismiss is called for every status, whether or not show was called.
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (skip) {
                            // remove(Object) finds the post by equals, since its position may have
                            // changed. The whole list is then rebound because no index is known.
                            arrayList.remove(post);
                            notifyDataSetChanged();
                        } else if (response.body().getPost().size() != 0) {
                            LikeDislikeModel.Post likeDislike = response.body().getPost().get(0);
                            post.setAgreeCount(likeDislike.getAgreeCount());
                            post.setDisagreeCount(likeDislike.getDisagreeCount());
                            post.setIsAgree(likeDislike.getIsAgree());
                            post.setIsDisagree(likeDislike.getIsDisagree());
                            // The post is updated first and the views are set from it, so a later
                            // rebind shows the same values.
                            holder.tv_likecount.setText(post.getAgreeCount());
                            holder.tv_dislikecount.setText(post.getDisagreeCount());
                            ShowLikeDislike(holder, post.getIsAgree(), post.getIsDisagree());
                        }
                    } else if (skip) {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (skip) {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LikeDislikeModel> call, Throwable t) {
                myDialog.dismiss();
                // Skip never flips an icon, so only agree and disagree need restoring.
                if (!skip) {
                    ShowLikeDislike(holder, post.getIsAgree(), post.getIsDisagree());
                }
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Save and unsave send the same body; the local flag says which one it was.
     */
    public void SavePost(final PostRow<?> post) {
        try {
            jsonObject_savepost.put("user_id", sessionManager.getUserId());
            jsonObject_savepost.put("a_code", sessionManager.getaCode());
            jsonObject_savepost.put("p_id", post.getPId());
            jsonObject_savepost.put("responceStatus", "save");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myDialog.show();
        apiservice.SAVE_POST_MODEL_CALL("YOUR_API_KEY", jsonObject_savepost.toString()).enqueue(new Callback<SavePostModel>() {
            @Override
            public void onResponse(Call<SavePostModel> call, Response<SavePostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The flag before the call decides which action happened. 1 means the post
                        // is now unsaved and 0 means it is now saved. The flag changes only on a
                        // true status.
                        if (post.getIsSave() == 1) {
                            post.setIsSave(0);
                            Unsaved(post);
                            Toast.makeText(mContext, "Successfully Remove Post!!!", Toast.LENGTH_SHORT).show();
                        } else {
                            post.setIsSave(1);
                            Toast.makeText(mContext, "Successfully Save Post!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Called on every response path, after the message is shown.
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
     * Follow and unfollow send the same body; the local flag says which one it was. Every row of
     * the same author takes the new flag.
     */
    public void FollowModel(final PostRow<?> post) {
        try {
            jsonObject_follow.put("user_id", sessionManager.getUserId());
            jsonObject_follow.put("a_code", sessionManager.getaCode());
            jsonObject_follow.put("follow_id", post.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (post.getIsFollow() == 1) {
                            post.setIsFollow(0);
                            Toast.makeText(mContext, "Successfully Unfollow!!!", Toast.LENGTH_SHORT).show();
                        } else {
                            post.setIsFollow(1);
                            Toast.makeText(mContext, "Successfully Follow!!!", Toast.LENGTH_SHORT).show();
                        }
                        // Every row by the same author takes the flag, so each of their menus
                        // shows Follow or Unfollow correctly. No rebind is needed, because the
                        // flag is read only when Menu builds its text.
                        for (PostRow<?> row : arrayList) {
                            if (row.getUserId().equals(post.getUserId())) {
                                row.setIsFollow(post.getIsFollow());
                            }
                        }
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

    public void DeletePost(final PostRow<?> post) {
        try {
            jsonObject_deletepost.put("user_id", sessionManager.getUserId());
            jsonObject_deletepost.put("a_code", sessionManager.getaCode());
            jsonObject_deletepost.put("p_id", post.getPId());
            jsonObject_deletepost.put("responceStatus", "delete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myDialog.show();
        apiservice.POST_DELETE_MODEL_CALL("YOUR_API_KEY", jsonObject_deletepost.toString()).enqueue(new Callback<PostDeleteModel>() {
            @Override
            public void onResponse(Call<PostDeleteModel> call, Response<PostDeleteModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Removed by equals, like skip, and then the whole list is rebound.
                        arrayList.remove(post);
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

    /**
     * The author gets the delete-only menu; anyone else gets report, save, follow, share and
     * message.
     */
    public void Menu(final PostRow<?> post) {
        final boolean own = post.getUserId().equals(sessionManager.getUserId());
        // Inflated with no parent because AlertDialog hosts the view. The two layouts have
        // different controls, so the lookups below depend on own.
        View view = LayoutInflater.from(mContext).inflate(own ? R.layout.my_menu_dialog_popup : R.layout.menu_dialog_popup, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        // The dialog is shown before its listeners are set. Both happen on the same thread before
        // any tap can arrive.
        dialog.show();

        if (own) {
            view.findViewById(R.id.txt_delete_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu closes before the confirmation opens, and only "Yes" calls
                    // DeletePost.
                    dialog.dismiss();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Are you sure, you want to delete this post.");
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            DeletePost(post);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            });
            // The author's menu ends here, and the lookups below are for others' posts only.
            return;
        }

        TextView txt_save_post = view.findViewById(R.id.txt_save_post);
        TextView txt_follow = view.findViewById(R.id.txt_follow);
        // Only the flagged state changes the text. Otherwise the layout's own text stays.
        if (post.getIsSave() == 1) {
            txt_save_post.setText("Unsave Post");
        }
        if (post.getIsFollow() == 1) {
            txt_follow.setText("Unfollow");
        }
        view.findViewById(R.id.txt_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ReportActivity.class);
                intent.putExtra("PID", post.getPId());
                mContext.startActivity(intent);
            }
        });
        txt_save_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SavePost(post);
            }
        });
        txt_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FollowModel(post);
            }
        });
        view.findViewById(R.id.txt_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ChatActivity.class);
                // Chat gets two different ids: getAuto_u_id as "id" and getUserId as "userid".
                intent.putExtra("id", post.getAuto_u_id());
                intent.putExtra("name", post.getUsername());
                intent.putExtra("image", post.getProfileImage());
                intent.putExtra("fullname", post.getFullname());
                intent.putExtra("userid", post.getUserId());
                mContext.startActivity(intent);
            }
        });
        view.findViewById(R.id.txt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Shares the post's deep link as plain text. Without a chooser, the system decides
                // how the target app is picked.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, post.getDeeplink());
                sharingIntent.setType("text/plain");
                mContext.startActivity(sharingIntent);
            }
        });
    }

    /**
     * Holds every view a row uses, each looked up once per holder. It is static and shared with
     * the static helpers, which take it as an argument.
     */
    public static class CreatePostHolder extends RecyclerView.ViewHolder {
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
            // Gives changes to the image strip the default add, remove and move animations.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The strip stacks from the end, like the other post lists; bind scrolls to the first
            // image when there are several.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            // Set once per holder. ShowImages relies on the cast to LinearLayoutManager when it
            // reads the snapped position.
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
