/*
 * Shows a user's profile posts as cards in a RecyclerView and sends each card's actions to the
 * server through Retrofit. onBindViewHolder fills a CreatePostHolder from the post at its
 * position. It sets up a horizontal paging strip of images with a counter, turns hashtags and web
 * addresses in the text into tappable spans, and attaches click handlers. The like, dislike, skip
 * and delete handlers each fill one of the shared JSONObject fields and then call CallLikeDislike,
 * CallSkip or DeletePost, which serialize that field, so the field must be filled before the call.
 * Server replies either update the post models and the row or remove the post from arrayList.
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
import com.pelmeza.socialapp.Activity.CommentActivity;
import com.pelmeza.socialapp.Activity.LeaderBoardActivity;
import com.pelmeza.socialapp.Model.CommentModel;
import com.pelmeza.socialapp.Model.LikeDislikeModel;
import com.pelmeza.socialapp.Model.MyProfileModel;
import com.pelmeza.socialapp.Model.PostDeleteModel;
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

public class MyProfilePostAdapter extends RecyclerView.Adapter<MyProfilePostAdapter.CreatePostHolder> {

    Context mContext;
    /**
     * Posts shown, one row each. Delete and skip remove entries from this list in place, and
     * like/dislike replies write counts and flags back into its entries.
     */
    ArrayList<MyProfileModel.Post> arrayList;
    SessionManager sessionManager;
    /**
     * Image list of the most recently bound post. Each bind overwrites it, so it is only
     * meaningful inside the bind that set it; the scroll listener reads the count from arrayList
     * instead.
     */
    ArrayList<MyProfileModel.PostImg> postImgArrayList;
    /**
     * Progress dialog shown while a delete or skip request runs. Every reply or failure path of
     * those calls dismisses it.
     */
    MyDialog myDialog;
    /**
     * Each holder's constructor assigns this field, so it refers to the latest holder's manager;
     * binding reads each holder's own manager through its RecyclerView instead.
     */
    LinearLayoutManager layoutManager;
    /**
     * One Retrofit service per adapter, built from RestClass's client and used by every request
     * here.
     */
    API apiservice;

    /**
     * Request body shared by the like and dislike handlers. CallLikeDislike serializes whatever it
     * holds at call time.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Request body for skips, filled by the skip handler just before CallSkip reads it.
     */
    JSONObject jsonObject_skip = new JSONObject();
    /**
     * Request body for deletes, filled by the confirmation's Yes handler just before DeletePost
     * reads it.
     */
    JSONObject jsonObject_deletepost = new JSONObject();
    /**
     * Post list from the latest like/dislike reply; only its first entry is ever read.
     */
    List<LikeDislikeModel.Post> likeDislikeModels = new ArrayList<>();
    /**
     * Request body for comments sent from a row's input field.
     */
    JSONObject jsonObject_comment = new JSONObject();
    /**
     * The list is stored as given, so later removals here are seen by whoever holds the same list
     * object, and the reverse.
     */
    public MyProfilePostAdapter(Context mContext, ArrayList<MyProfileModel.Post> arrayList)
    {
        this.mContext = mContext;
        this.arrayList = arrayList;
        sessionManager= new SessionManager(mContext);
        myDialog = new MyDialog(this.mContext);
        apiservice = RestClass.getClient().create(API.class);
    }

    /**
     * Every view type inflates the same user_post_item layout; the viewType argument is not read.
     */
    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_post_item,parent,false);
        return new CreatePostHolder(v);
    }

    /**
     * Reads every value from arrayList at position and captures position in each listener. A
     * handler therefore acts on whichever post sits at that index in arrayList when it runs, so
     * removals must rebind rows.
     */
    @Override
    public void onBindViewHolder(@NonNull  CreatePostHolder holder, int position) {
        holder.tv_username.setText(arrayList.get(position).getUsername());
        Glide.with(mContext)
                .load(arrayList.get(position).getProfileImage())
                .error(R.drawable.user_photo)
                .into(holder.imageView_profile);
        // The type icon is loaded from a URI string through GlideToVectorYou, with nav_profile as
        // the placeholder.
        GlideToVectorYou.init().with(mContext).setPlaceHolder(0, R.drawable.nav_profile).load(Uri.parse(arrayList.get(position).getTypeIcon()), holder.imageView_type);

        holder.tv_cat.setText(arrayList.get(position).getCatName());
        holder.tv_hour.setText(arrayList.get(position).getPostDate());
        holder.tv_location.setText(arrayList.get(position).getFullLocation());

        // Counts are shown as the model holds them; a like or dislike reply later overwrites both
        // these views and the model.
        holder.tv_likecount.setText(arrayList.get(position).getAgreeCount());
        holder.tv_dislikecount.setText(arrayList.get(position).getDisagreeCount());

        holder.tv_skip_count.setText(arrayList.get(position).getSkipCount());

        // The cast needs getPostImg to return an ArrayList at runtime; any other List type would
        // throw ClassCastException here.
        postImgArrayList = (ArrayList<MyProfileModel.PostImg>) arrayList.get(position).getPostImg();
        // Both states are set here, since a holder may be rebound to another post after a delete
        // or skip.
        if(arrayList.get(position).getIsAgree()==1)
        {
            holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
        }
        else
        {
            holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
        }

        if(arrayList.get(position).getIsDisagree()==1)
        {
            holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
        }
        else
        {
            holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
        }

        // A post with no images hides the whole pager card.
        if(postImgArrayList.size()!=0)
        {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            // A new MyPostImageAdapter is created on each bind, over this post's image list.
            MyPostImageAdapter adapter = new MyPostImageAdapter(mContext,postImgArrayList);
            holder.recyclerView.setAdapter(adapter);
            SnapHelper helper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set. Clearing it first lets a holder bound again attach a
            // fresh helper. The scroll listeners of an earlier bind (its helper's and its counter's)
            // go too.
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.setOnFlingListener(null);
            helper.attachToRecyclerView(holder.recyclerView);
            // Once a swipe settles, the counter shows the 1-based index of the first visible image
            // over the total. For example, stopping on index 1 of three images gives "2/3".
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int firstItemPos = ((LinearLayoutManager)holder.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        holder.tv_image_count.setText((firstItemPos+1) + "/" + arrayList.get(position).getPostImg().size());
                    }
                }
            });
            // A single image shows no counter. With two or more, the strip is scrolled back to the
            // first image so the "1/n" text matches what is visible.
            if(postImgArrayList.size()>1)
            {
                holder.recyclerView.scrollToPosition(0);
                holder.tv_image_count.setVisibility(View.VISIBLE);
                holder.tv_image_count.setText("1/"+ arrayList.get(position).getPostImg().size());
            }
            else
            {
                holder.tv_image_count.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.relativeLayout.setVisibility(View.GONE);
        }

        // Opens CommentActivity with the post's author name, user id, post id, profile image,
        // category, type icon and text as extras.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, CommentActivity.class);
                i.putExtra("name",arrayList.get(position).getUsername());
                i.putExtra("Userid",arrayList.get(position).getUserId());
                i.putExtra("pid", arrayList.get(position).getPId());
                i.putExtra("pimage", arrayList.get(position).getProfileImage());
                i.putExtra("catname", arrayList.get(position).getCatName());
                i.putExtra("type",  arrayList.get(position).getTypeIcon());
                i.putExtra("desc", arrayList.get(position).getPostCnt());
                mContext.startActivity(i);
            }
        });

        // Sends the same extras as the comment link, but to LeaderBoardActivity.
        holder.tv_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, LeaderBoardActivity.class);
                i.putExtra("name",arrayList.get(position).getUsername());
                i.putExtra("Userid",arrayList.get(position).getUserId());
                i.putExtra("pid", arrayList.get(position).getPId());
                i.putExtra("pimage", arrayList.get(position).getProfileImage());
                i.putExtra("catname", arrayList.get(position).getCatName());
                i.putExtra("type",  arrayList.get(position).getTypeIcon());
                i.putExtra("desc", arrayList.get(position).getPostCnt());
                mContext.startActivity(i);
            }
        });

        holder.imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflates the popup menu; of its entries, only the delete one gets a listener
                // here.
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_menu_dialog_popup, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                dialog.show();



                TextView tv_delete_post =  dialogView.findViewById(R.id.txt_delete_post);

                tv_delete_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu closes before the confirmation appears. Because the
                        // confirmation is not cancelable, back and outside taps don't close it;
                        // only Yes or No do.
                        dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false);
                        builder.setMessage("Are you sure, you want to delete this post.");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                try {
                                    // The delete body is filled only after Yes, right before
                                    // DeletePost serializes it.
                                    jsonObject_deletepost.put("user_id",sessionManager.getUserId());
                                    jsonObject_deletepost.put("a_code",sessionManager.getaCode());
                                    jsonObject_deletepost.put("p_id", arrayList.get(position).getPId());
                                    jsonObject_deletepost.put("responceStatus", "delete");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                DeletePost(position);

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        });

        holder.layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like icon flips at once from the model's current flag. The model itself
                // changes only when the server replies.
                if(arrayList.get(position).getIsAgree()==1)
                {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
                }
                else
                {
                    holder.imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
                }

                try {
                    // Each click rewrites all four keys, so nothing left from the other handler
                    // survives into the request.
                    jsonObject.put("user_id",sessionManager.getUserId());
                    jsonObject.put("a_code",sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    jsonObject.put("responceStatus", "agree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The count views and both icons are passed so the reply can redraw this row; a
                // like can also clear a dislike on the server.
                CallLikeDislike(holder.tv_likecount,holder.tv_dislikecount,position,holder.imageView_like,holder.imageView_dislike);
            }
        });

        holder.imageView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The keyboard is hidden before the emptiness check, so even an empty send closes
                // it.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(holder.et_msg.getWindowToken(), 0);
                String str_msg = holder.et_msg.getText().toString();
                // Nothing is sent for null or zero-length text. Text made only of spaces is not
                // empty and is sent.
                if(!TextUtils.isEmpty(str_msg))
                {

                    try {
                        // The input is cleared before the request is sent; a failed send puts
                        // the text back. A toast appears when the server reports success.
                        holder.et_msg.setText("");
                        // jsonObject_comment is reused across sends; all four keys are rewritten
                        // each time.
                        jsonObject_comment.put("user_id",sessionManager.getUserId());
                        jsonObject_comment.put("a_code",sessionManager.getaCode());
                        jsonObject_comment.put("p_id", arrayList.get(position).getPId());
                        jsonObject_comment.put("argument_txt", str_msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An unsuccessful HTTP response or a false status leaves the input cleared and
                    // shows no message.
                    apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString()).enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            if(response.isSuccessful())
                            {
                                if(response.body().getStatus())
                                {
                                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<CommentModel> call, Throwable t) {
                            // str_msg was captured at click time, so the exact text that was sent
                            // is put back.
                            holder.et_msg.setText(str_msg);
                            Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        holder.layout_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the like handler: the dislike icon flips at once, and CallLikeDislike
                // redraws both icons from the reply.
                if(arrayList.get(position).getIsDisagree()==1)
                {
                    holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
                }
                else
                {
                    holder.imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
                }
                try {
                    jsonObject.put("user_id",sessionManager.getUserId());
                    jsonObject.put("a_code",sessionManager.getaCode());
                    jsonObject.put("p_id", arrayList.get(position).getPId());
                    jsonObject.put("responceStatus", "disagree");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLikeDislike(holder.tv_likecount,holder.tv_dislikecount,position,holder.imageView_like,holder.imageView_dislike);
            }
        });

        holder.layout_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping one's own post asks for confirmation first, while another user's post
                // is skipped at once. Both paths fill the same body and call CallSkip.
                if(sessionManager.getUserId().equals(arrayList.get(position).getUserId()))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Do you want to skip your post?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                jsonObject_skip.put("user_id",sessionManager.getUserId());
                                jsonObject_skip.put("a_code",sessionManager.getaCode());
                                jsonObject_skip.put("p_id", arrayList.get(position).getPId());
                                jsonObject_skip.put("responceStatus", "skip");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CallSkip(position);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else
                {
                    try {
                        jsonObject_skip.put("user_id",sessionManager.getUserId());
                        jsonObject_skip.put("a_code",sessionManager.getaCode());
                        jsonObject_skip.put("p_id", arrayList.get(position).getPId());
                        jsonObject_skip.put("responceStatus", "skip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CallSkip(position);
                }




            }
        });

        // The description is set last; hashtags and web addresses in it become tappable spans.
        Linkfiy(arrayList.get(position).getPostCnt(),holder.tv_desc);
    }

    // Makes hashtags and web URLs in the text clickable
    private void Linkfiy(String textContent, TextView textView)
    {
        // Patterns.WEB_URL is Android's built-in matcher for web addresses, including ones without
        // a scheme.
        Pattern URL_PATTERN_VALIDATOR = Patterns.WEB_URL;
        // A '#' followed by a run of word characters counts as a hashtag. Hashtag spans and URL
        // spans are created with a different third argument to NonUnderlinedClickableSpan.
        final Pattern pattern = Pattern.compile("#(\\w+)");
        // Each pattern scans the whole text on its own, so a hashtag that sits inside a web
        // address gets both spans.
        Matcher matcher = pattern.matcher(textContent);
        Matcher matcherURL = URL_PATTERN_VALIDATOR.matcher(textContent);
        SpannableString str = new SpannableString(textContent);
        // In "go #team2 now" the matcher finds "#team2" from 3 to 9, and that range becomes one
        // span. A lone '#' with no word characters after it is not matched.
        while (matcher.find())
        {
            str.setSpan(new NonUnderlinedClickableSpan(mContext, matcher.group(), 0), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcherURL.find()) {
            str.setSpan(new NonUnderlinedClickableSpan(mContext, matcherURL.group(), 2), matcherURL.start(), matcherURL.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(str);
        // LinkMovementMethod delivers taps on the text to its clickable spans; without it, the
        // spans would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Tracks arrayList directly, so every removal from it must be followed by a notify call, as
     * DeletePost and CallSkip do.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each view of user_post_item once and prepares the image strip, so binding only has
     * to fill in data.
     */
    public class CreatePostHolder extends RecyclerView.ViewHolder {

        CircleImageView imageView_profile;
        TextView tv_username,tv_cat,tv_desc,tv_hour,tv_location,tv_comment,tv_leaderboard,tv_likecount,tv_dislikecount,tv_image_count,tv_skip_count;
        ImageView imageView_menu,imageView_type,imageView_like,imageView_dislike,imageView_send;
        CardView relativeLayout;
        RecyclerView recyclerView;
        LinearLayout layout_like,layout_dislike,layout_skip;
        EditText et_msg;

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

            imageView_menu  =   itemView.findViewById(R.id.img_menu);
            imageView_type = itemView.findViewById(R.id.img_type);

            imageView_like = itemView.findViewById(R.id.img_like);
            imageView_dislike = itemView.findViewById(R.id.img_dislike);

            imageView_send = itemView.findViewById(R.id.img_send);

            layout_like = itemView.findViewById(R.id.ll_like);
            layout_dislike = itemView.findViewById(R.id.ll_dislike);
            layout_skip = itemView.findViewById(R.id.ll_skip);

            et_msg = itemView.findViewById(R.id.edt_msg);
            recyclerView = itemView.findViewById(R.id.rv_image);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Sets a horizontal, non-reversed layout with stackFromEnd. The same instance is also
            // written to the adapter's shared layoutManager field.
            layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            layoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Sends the shared like/dislike body and applies the server's first returned post as the new
     * state. The row's counts, the model's counts and flags, and both icons are all updated from
     * it. A flag of 0 shows the empty icon and any other value the filled one. An empty post list
     * or an unsuccessful response changes nothing; a network failure redraws both icons from the
     * model's flags.
     */
    public void CallLikeDislike (TextView tv_likecount,TextView tv_dislikecount,int position, ImageView imageView_like, ImageView imageView_dislike)
    {
        // jsonObject is serialized when this runs, so the calling handler must have filled it just
        // before.
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {

                if(response.isSuccessful())
                {
                    if(response.body().getStatus())
                    {
                        likeDislikeModels = response.body().getPost();

                        if(likeDislikeModels.size()!=0)
                        {
                            tv_likecount.setText(likeDislikeModels.get(0).getAgreeCount());
                            tv_dislikecount.setText(likeDislikeModels.get(0).getDisagreeCount());

                            // Writing back into the model makes a later rebind, and the next
                            // click's early icon flip, start from the server's state.
                            arrayList.get(position).setAgreeCount(likeDislikeModels.get(0).getAgreeCount());
                            arrayList.get(position).setDisagreeCount(likeDislikeModels.get(0).getDisagreeCount());
                            arrayList.get(position).setIsAgree(likeDislikeModels.get(0).getIsAgree());
                            arrayList.get(position).setIsDisagree(likeDislikeModels.get(0).getIsDisagree());

                            if(likeDislikeModels.get(0).getIsAgree()==0)
                            {
                                imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up));
                            }
                            else
                            {
                                imageView_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_up_fill));
                            }

                            if(likeDislikeModels.get(0).getIsDisagree()==0)
                            {
                                imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down));
                            }
                            else
                            {
                                imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.thumb_down_fill));
                            }
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<LikeDislikeModel> call, Throwable t) {
                // The click handler's early flip is undone: the model still holds the old flags.
                imageView_like.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsAgree()==1 ? R.drawable.thumb_up_fill : R.drawable.thumb_up));
                imageView_dislike.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsDisagree()==1 ? R.drawable.thumb_down_fill : R.drawable.thumb_down));
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Deletes the post described by jsonObject_deletepost. A true status removes it from arrayList
     * and the row; a false status shows the server's message. The progress dialog is dismissed on
     * every outcome.
     */
    public void DeletePost (int position)
    {


        myDialog.show();
        apiservice.POST_DELETE_MODEL_CALL("YOUR_API_KEY", jsonObject_deletepost.toString()).enqueue(new Callback<PostDeleteModel>() {
            @Override
            public void onResponse(Call<PostDeleteModel> call, Response<PostDeleteModel> response) {
                if(response.isSuccessful())
                {
                    if(response.body().getStatus())
                    {
                        // After removal, the range change rebinds rows from position on, so their
                        // listeners capture their new indexes. notifyDataSetChanged then rebinds
                        // all rows. For example, deleting index 1 of 5 leaves 4 posts, and the
                        // post that was at index 2 is bound again at index 1.
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position,arrayList.size());
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Successfully Delete Post!!!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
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
     * Skips the post described by jsonObject_skip through the like/dislike endpoint. A true status
     * removes the row just as DeletePost does, but with no toast; a false status shows the
     * server's message.
     */
    public void CallSkip (int position)
    {
        myDialog.show();
        apiservice.LIKE_DISLIKE_MODEL_CALL("YOUR_API_KEY", jsonObject_skip.toString()).enqueue(new Callback<LikeDislikeModel>() {
            @Override
            public void onResponse(Call<LikeDislikeModel> call, Response<LikeDislikeModel> response) {
                // Dismissing first means every branch below runs with the dialog already gone.
                myDialog.dismiss();
                if(response.isSuccessful())
                {
                    if(response.body().getStatus())
                    {
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position,arrayList.size());
                        notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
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
}
