/*
 * Shows a post's arguments, one row each with author, text, star count and a nested list of
 * discussion replies, and drives the screen's single text box and send button. A static mode flag
 * chooses what a send does: 0 posts a new argument, 1 posts a reply to the row picked through its
 * discussion link, whose position and nested views are held in fields until the send. Replies are
 * fetched on demand and kept in each argument's own discuss list: newer ones go in at the front,
 * keyed by the first entry's sarg id, and older ones are appended after the last entry's sarg id.
 * Each request kind fills its own reused JSONObject, is queued with Retrofit, and updates the
 * views from its callback.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.CommentActivity;
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Model.ApplyStarModel;
import com.pelmeza.socialapp.Model.CommentLoadModel;
import com.pelmeza.socialapp.Model.CommentModel;
import com.pelmeza.socialapp.Model.DiscussLoadModel;
import com.pelmeza.socialapp.Model.DiscussModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CreatePostHolder> {
    Context mContext;
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    /**
     * The most recently built nested adapter; it is replaced each time a row's reply list is shown
     * or reloaded.
     */
    DiscussAdapter discussAdapter;
    /**
     * Refilled with the bound row's replies on every bind, and read there only to decide whether
     * the view-discussion link is hidden.
     */
    List<CommentLoadModel.Discus> discusArrayList = new ArrayList<>();

    /**
     * Target of a pending reply, set when a row's discussion link switches the mode to 1 and read
     * by the send button: the nested list, its load-more link and, below, the row position.
     */
    RecyclerView recyclerView_selected;
    TextView textView_selected;
    int dis_position;
    /**
     * Post id sent as p_id in every request this adapter makes.
     */
    String strpid;
    /**
     * One reusable request body per request kind; each put overwrites the same keys, so every
     * request carries the latest values.
     */
    JSONObject jsonObject = new JSONObject();
    JSONObject jsonObject_send = new JSONObject();
    JSONObject jsonObject_load_discussion = new JSONObject();
    JSONObject jsonObject_load_latest = new JSONObject();
    JSONObject jsonObject_comment = new JSONObject();
    /**
     * The caller's list, cast on construction, so a List that is not an ArrayList throws
     * ClassCastException there; rows read and change these entries in place.
     */
    ArrayList<CommentLoadModel.Argument> arrayList;
    //Argument-0,Discussion-1
    public static int comment_discuss_status;
    /**
     * The screen's shared input box and send button; the adapter sets the hint, the text and the
     * send listener on them.
     */
    EditText editText_msg;
    ImageView imageView_send;

    /**
     * Keeps the caller's list itself rather than a copy, so changes made by the screen and by the
     * rows are seen by both.
     */
    public CommentAdapter(Context mContext, List<CommentLoadModel.Argument> arrayList, String strpid, EditText editText_msg, ImageView imageView_send) {
        this.mContext = mContext;
        this.arrayList = (ArrayList<CommentLoadModel.Argument>) arrayList;
        myDialog = new MyDialog(mContext);
        sessionManager = new SessionManager(this.mContext);
        apiservice = RestClass.getClient().create(API.class);
        this.strpid=strpid;
        this.editText_msg=editText_msg;
        this.imageView_send=imageView_send;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
        // does the attaching.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item,parent,false);
        return new CreatePostHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull CreatePostHolder holder, int position) {
        holder.tv_username.setText(arrayList.get(position).getUsername());
        holder.tv_comment.setText(arrayList.get(position).getArgumentTxt());
        holder.tv_overall_rating.setText(arrayList.get(position).getStarCount());
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).into(holder.imageView_profile);
        // Only an argument whose isStar is 1 gets the filled star here.
        if(arrayList.get(position).getIsStar()==1){
            holder.imageView_star.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_fill));
        }
        discusArrayList.clear();
        discusArrayList.addAll(arrayList.get(position).getDiscuss());

        // The view-discussion link is hidden when the argument arrived with no replies.
        if(discusArrayList.size()==0){
            holder.tv_view_discussion.setVisibility(View.GONE);
        }



        // The icon flips before the request goes out, and flips back if the request fails. The
        // count text changes only when the server replies with a true status, and it then shows
        // the server's count.
        holder.imageView_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag with the icon so a later tap or a failure callback sees
                // the current state.
                if(arrayList.get(position).getIsStar()==1){
                    arrayList.get(position).setIsStar(0);
                    holder.imageView_star.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star));
                }else {
                    arrayList.get(position).setIsStar(1);
                    holder.imageView_star.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_fill));
                }

                try {
                    // The body names the user, the post and the argument; the server decides the
                    // new state from it.
                    jsonObject.put("user_id",sessionManager.getUserId());
                    jsonObject.put("a_code",sessionManager.getaCode());
                    jsonObject.put("p_id",strpid);
                    jsonObject.put("arg_id",arrayList.get(position).getArgId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apiservice.APPLY_STAR_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<ApplyStarModel>() {
                    @Override
                    public void onResponse(Call<ApplyStarModel> call, Response<ApplyStarModel> response) {

                        if (response.isSuccessful()) {
                            // An HTTP error or a false status leaves the icon at its new state and
                            // the count unchanged.
                            if (response.body().getStatus()) {
                                holder.tv_overall_rating.setText(response.body().getStarCount());

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApplyStarModel> call, Throwable t) {
                        // 1 - isStar undoes the optimistic flip: a star set from 0 to 1 goes back
                        // to 0, and the icon is redrawn from that value.
                        arrayList.get(position).setIsStar(1 - arrayList.get(position).getIsStar());
                        holder.imageView_star.setImageDrawable(mContext.getResources().getDrawable(arrayList.get(position).getIsStar() == 1 ? R.drawable.star_fill : R.drawable.star));
                        Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        holder.tv_discussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In argument mode a tap picks this row as the reply target and opens the
                // keyboard; in reply mode a tap on any row's link returns to argument mode. The
                // flag is static, so every adapter instance shares it.
                if(comment_discuss_status==0){
                    dis_position=position;
                    recyclerView_selected=holder.recyclerView;
                    textView_selected=holder.tv_load_more;
                    comment_discuss_status=1;
                    editText_msg.setHint("Start your discussion");
                    editText_msg.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED raises the keyboard even though focus was set in code rather
                    // than by a touch on the box.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }else {
                    comment_discuss_status=0;
                    editText_msg.setHint("Start your argument");
                }


            }
        });

        holder.tv_view_discussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the argument's own list, so an adapter built on it also shows entries
                // appended to it later.
                ArrayList<CommentLoadModel.Discus> arrayList_discuss = (ArrayList<CommentLoadModel.Discus>) arrayList.get(position).getDiscuss();

                // With nothing loaded yet, the newest replies are fetched with first_sarg_id "0"
                // and shown once they arrive.
                if(arrayList_discuss.size()==0){
                    LoadLatestDiscussion(position,arrayList.get(position).getArgId(),holder.recyclerView,holder.tv_load_more);
                }else {
                    discussAdapter=new DiscussAdapter(mContext,arrayList_discuss);
                    holder.recyclerView.setAdapter(discussAdapter);
                    holder.recyclerView.setVisibility(View.VISIBLE);

                    // The load-more link is made visible only when the list holds exactly five
                    // entries.
                    if (arrayList_discuss.size() == 5) {
                        holder.tv_load_more.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Every bind sets this listener again; the new one is equivalent because it reads only
        // adapter fields, never the bound position.
        imageView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strtext=editText_msg.getText().toString();
                // Empty text is ignored: no request, no keyboard change, and the mode stays as it
                // is.
                if(!TextUtils.isEmpty(strtext)){
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(imageView_send.getWindowToken(), 0);
                    // Mode 0 posts a new argument; mode 1 replies to the row stored by the
                    // discussion link.
                    if(comment_discuss_status==0){
                        Comment(strtext);
                    }else {
                        Discussion(strtext,dis_position,recyclerView_selected,textView_selected);
                    }
                    // The box is cleared once the request is queued; a new argument that fails to
                    // go out is put back.
                    editText_msg.setText("");
                }
            }
        });

        // Fetches replies older than the last one held and appends them to the end of the
        // argument's list.
        holder.tv_load_more.setOnClickListener(v -> {
            ArrayList<CommentLoadModel.Discus> arrayList_discuss = (ArrayList<CommentLoadModel.Discus>) arrayList.get(position).getDiscuss();
            // With no replies held there is no last_sarg_id to page from, so only a toast is
            // shown.
            if(arrayList_discuss.size()!=0){
                myDialog.show();
                try {
                    jsonObject_load_discussion.put("user_id", sessionManager.getUserId());
                    jsonObject_load_discussion.put("a_code", sessionManager.getaCode());
                    jsonObject_load_discussion.put("p_id", strpid);
                    jsonObject_load_discussion.put("type", "discuss");
                    jsonObject_load_discussion.put("arg_id", arrayList.get(position).getArgId());
                    // Paging key: the sarg id of the last entry in the argument's list.
                    jsonObject_load_discussion.put("last_sarg_id", arrayList_discuss.get(arrayList_discuss.size() - 1).getSargId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apiservice.DISCUSS_LOAD_MODEL_CALL("YOUR_API_KEY", jsonObject_load_discussion.toString()).enqueue(new Callback<DiscussLoadModel>() {
                    @Override
                    public void onResponse(Call<DiscussLoadModel> call, Response<DiscussLoadModel> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {

                                // The server reply uses DiscussLoadModel.Discus, so each entry is
                                // copied field by field into the CommentLoadModel.Discus the row
                                // list holds.
                                ArrayList<DiscussLoadModel.Discus> arrayList_more = (ArrayList<DiscussLoadModel.Discus>) response.body().getDiscuss();


                                if(arrayList_more.size()!=0){
                                    for (int i = 0; i < arrayList_more.size(); i++) {
                                        CommentLoadModel.Discus discus = new CommentLoadModel.Discus();
                                        discus.setSargId(arrayList_more.get(i).getSargId());
                                        discus.setArgId(arrayList_more.get(i).getArgId());
                                        discus.setArgumentTxt(arrayList_more.get(i).getArgumentTxt());
                                        discus.setUserId(arrayList_more.get(i).getUserId());
                                        discus.setUsername(arrayList_more.get(i).getUsername());
                                        discus.setFullname(arrayList_more.get(i).getFullname());
                                        discus.setProfileImage(arrayList_more.get(i).getProfileImage());
                                        arrayList_discuss.add(discus);
                                    }
                                    // Notifies whatever adapter is set on the nested list; the new
                                    // entries show only if that adapter was built over this same
                                    // list.
                                    holder.recyclerView.getAdapter().notifyDataSetChanged();
                                }else {
                                    Toast.makeText(mContext, "No more record available.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after every response branch, so the progress dialog never
                        // outlives a reply.
                        myDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<DiscussLoadModel> call, Throwable t) {
                        myDialog.dismiss();
                        Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();

                    }
                });
            }else {
                Toast.makeText(mContext, "No Previous record found!!!", Toast.LENGTH_SHORT).show();
            }
        });

        // A tap on the row background drops reply mode and restores the argument hint.
        holder.relativeLayout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_discuss_status=0;
                editText_msg.setHint("Start your argument");
            }
        });

        holder.tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the author's name opens the user's own profile when the ids match,
                // otherwise the other user's profile with the id as the ID extra.
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else {
                    Intent intent=new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID",arrayList.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            }
        });
        // Same routing as the name tap, from the profile picture.
        holder.imageView_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getUserId().equals(sessionManager.getUserId())) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else {
                    Intent intent=new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID",arrayList.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            }
        });


    }




    @Override
    public int getItemCount() {
        // One row per argument in the shared list.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only ever reuses a holder for the
        // same position, which keeps the position captured by that holder's listeners matched to
        // its views.
        return position;
    }

    /**
     * Posts a new argument on the post. On success it asks the screen to reload, so mContext must
     * be a CommentActivity or the cast throws. A false status shows the server's message; a failed
     * request puts the text back in the box.
     */
    public void Comment(String strcomment){
        // The body holds user, post and the argument text; no argument id, as this creates a new
        // argument.
        try {
            jsonObject_comment.put("user_id",sessionManager.getUserId());
            jsonObject_comment.put("a_code",sessionManager.getaCode());
            jsonObject_comment.put("p_id",strpid);
            jsonObject_comment.put("argument_txt",strcomment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString()).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        ((CommentActivity)mContext).LoadLatest();
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                editText_msg.setText(strcomment);
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Posts a reply to the argument at the given position, then on success reloads that argument's
     * newest replies into the nested list and load-more link passed in.
     */
    private void Discussion(String strcomment,int position,RecyclerView recyclerView,TextView textView){
        try {
            jsonObject_send.put("user_id",sessionManager.getUserId());
            jsonObject_send.put("a_code",sessionManager.getaCode());
            jsonObject_send.put("p_id",strpid);
            // The argument id is taken from the stored position, so the reply goes to the row
            // chosen in reply mode.
            jsonObject_send.put("arg_id",arrayList.get(position).getArgId());
            jsonObject_send.put("argument_txt",strcomment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.DISCUSS_MODEL_CALL("YOUR_API_KEY", jsonObject_send.toString()).enqueue(new Callback<DiscussModel>() {
            @Override
            public void onResponse(Call<DiscussModel> call, Response<DiscussModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                       // Reloads from the first held reply onwards so the new reply is fetched and
                       // inserted at the front.
                       LoadLatestDiscussion(position,arrayList.get(position).getArgId(),recyclerView,textView);
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DiscussModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //Load latest discussion of an argument
    public void LoadLatestDiscussion(int position,String strarg_id,RecyclerView recyclerView,TextView textView){
        // Shows the progress dialog; each callback path below dismisses it.
        myDialog.show();
        // A snapshot of the current replies, used to pick first_sarg_id and later to count the
        // list after the insert.
        ArrayList<CommentLoadModel.Discus> arrayList_discuss = new ArrayList<>();
        arrayList_discuss.addAll(arrayList.get(position).getDiscuss());
        try {
            jsonObject_load_latest.put("user_id",sessionManager.getUserId());
            jsonObject_load_latest.put("a_code",sessionManager.getaCode());
            jsonObject_load_latest.put("p_id",strpid);
            jsonObject_load_latest.put("type","discuss");
            jsonObject_load_latest.put("arg_id",strarg_id);
            // first_sarg_id is always written, the first held reply's id or "0" when none are
            // held, so the reused body never carries a stale key.
            if(arrayList_discuss.size()!=0){
                jsonObject_load_latest.put("first_sarg_id",arrayList_discuss.get(0).getSargId());
            }else {
                jsonObject_load_latest.put("first_sarg_id","0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.DISCUSS_LOAD_MODEL_CALL("YOUR_API_KEY", jsonObject_load_latest.toString()).enqueue(new Callback<DiscussLoadModel>() {
            @Override
            public void onResponse(Call<DiscussLoadModel> call, Response<DiscussLoadModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        ArrayList<DiscussLoadModel.Discus> arrayList_load_latest = (ArrayList<DiscussLoadModel.Discus>) response.body().getDiscuss();

                        if(arrayList_load_latest.size()!=0){
                            for (int i = 0; i < arrayList_load_latest.size(); i++) {
                                CommentLoadModel.Discus discus = new CommentLoadModel.Discus();
                                discus.setSargId(arrayList_load_latest.get(i).getSargId());
                                discus.setArgId(arrayList_load_latest.get(i).getArgId());
                                discus.setArgumentTxt(arrayList_load_latest.get(i).getArgumentTxt());
                                discus.setUserId(arrayList_load_latest.get(i).getUserId());
                                discus.setUsername(arrayList_load_latest.get(i).getUsername());
                                discus.setFullname(arrayList_load_latest.get(i).getFullname());
                                discus.setProfileImage(arrayList_load_latest.get(i).getProfileImage());
                                // add(i, ...) puts the new replies at the front in server order:
                                // held [A, B] with response [X, Y] becomes [X, A, B] then [X, Y,
                                // A, B].
                                arrayList.get(position).getDiscuss().add(i,discus);
                            }

                            // The snapshot is rebuilt so its size counts both old and new replies.
                            arrayList_discuss.clear();
                            arrayList_discuss.addAll(arrayList.get(position).getDiscuss());
                            // A new adapter is built over the row's own list, so entries the load-more
                            // link appends to it show too, and the view passed in is bound to it.
                            discussAdapter=new DiscussAdapter(mContext,(ArrayList<CommentLoadModel.Discus>) arrayList.get(position).getDiscuss());
                            recyclerView.setAdapter(discussAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The load-more link appears only when the combined list has more than
                            // five entries; for example 3 held plus 3 fetched gives 6 and shows
                            // it.
                            if(arrayList_discuss.size()>5){
                                textView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // An empty response leaves the nested list and its adapter as they
                            // were.
                            Toast.makeText(mContext, "No more discussion available.", Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<DiscussLoadModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public class CreatePostHolder extends RecyclerView.ViewHolder{
        ImageView imageView_profile;
        TextView tv_username;
        TextView tv_comment;
        TextView tv_overall_rating;
        TextView tv_discussion;
        TextView tv_view_discussion;
        TextView tv_load_more;
        ImageView imageView_star;
        RecyclerView recyclerView;
        RelativeLayout relativeLayout_main;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);
            imageView_profile=(ImageView)itemView.findViewById(R.id.img_comment_user_profile);
            imageView_star=(ImageView)itemView.findViewById(R.id.img_star);
            tv_username=(TextView)itemView.findViewById(R.id.txt_username);
            tv_comment=(TextView)itemView.findViewById(R.id.txt_comment);
            tv_overall_rating=(TextView)itemView.findViewById(R.id.txt_overall_rating);
            tv_discussion=(TextView)itemView.findViewById(R.id.txt_discussion);
            tv_view_discussion=(TextView)itemView.findViewById(R.id.txt_view_argument);
            tv_load_more=(TextView)itemView.findViewById(R.id.txt_load_more);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.rv_discussion);
            // Each row's nested list gets its own vertical LinearLayoutManager.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Tells RecyclerView that adapter changes do not change the nested list's own size.
            recyclerView.setHasFixedSize(true);
            relativeLayout_main=(RelativeLayout)itemView.findViewById(R.id.rl_comment_main);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "ergke", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

}
