/*
 * Shows one post's header from the launching intent's extras and the post's list of arguments
 * loaded from the server, and lets the user add an argument. LoadComment fetches the first page
 * and builds a CommentAdapter from argumentList, handing it the message field and send button.
 * Scrolling to the bottom calls loadMoreItems, which pages older items onto the end of
 * argumentList using the last item's id. Posting while the list is empty calls LoadLatest, which
 * asks for items newer than the first one, puts them at the front and rebuilds the adapter.
 * Touches outside the rows reset CommentAdapter's static reply mode and restore the "Start your
 * argument" hint.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Adapter.CommentAdapter;
import com.pelmeza.socialapp.Model.CommentLoadModel;
import com.pelmeza.socialapp.Model.CommentModel;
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

public class CommentActivity extends AppCompatActivity {

    ImageView imageView_profile, imageView_menu, imageView_type, imageView_send;
    TextView tv_username, tv_cat, tv_desc, tv_argument;
    LinearLayoutManager layoutManager;
    NestedScrollView nestedScrollView;
    RecyclerView recyclerView;
    String str_name, str_userid, str_pid, str_profile, str_cat_name, str_privacy, str_desc;
    CommentAdapter commentAdapter;
    MyDialog myDialog;
    SessionManager sessionManager;
    API apiservice;
    ProgressBar progressBar;
    LinearLayout layout_main;
    EditText et_msg;
    /**
     * Starts empty, so the send button's size check treats the screen as having no arguments until
     * a load succeeds.
     */
    List<CommentLoadModel.Argument> argumentList = new ArrayList<>();
    /**
     * LoadComment and LoadLatest both fill this one request body, and each put overwrites that
     * key's earlier value.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Paging uses its own body so its last_arg_id key never reaches the other requests.
     */
    JSONObject jsonObject_loadmore = new JSONObject();
    JSONObject jsonObject_comment = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        myDialog = new MyDialog(this);
        sessionManager = new SessionManager(this);
        // Every request in this class goes through this one Retrofit service, and each response is
        // handled on the enqueue callbacks.
        apiservice = RestClass.getClient().create(API.class);
        // The static reply mode must not carry a discussion over from an earlier comment screen.
        CommentAdapter.comment_discuss_status = 0;

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // These seven extras are read under the same keys that the argument-count link later
            // forwards to LeaderBoardActivity.
            str_name = intent.getStringExtra("name");
            str_userid = intent.getStringExtra("Userid");
            str_pid = intent.getStringExtra("pid");
            str_profile = intent.getStringExtra("pimage");
            str_cat_name = intent.getStringExtra("catname");
            str_privacy = intent.getStringExtra("type");
            str_desc = intent.getStringExtra("desc");
        }

        imageView_profile = findViewById(R.id.img_profile);
        imageView_menu = findViewById(R.id.img_menu);
        imageView_type = findViewById(R.id.img_type);
        imageView_send = findViewById(R.id.img_send);

        tv_username = findViewById(R.id.txt_username);
        tv_cat = findViewById(R.id.txt_cat);
        tv_desc = findViewById(R.id.txt_desc);
        tv_argument = findViewById(R.id.txt_view_argument);

        layout_main = findViewById(R.id.ll_main);

        progressBar = findViewById(R.id.progress);
        nestedScrollView = findViewById(R.id.nested);

        et_msg = findViewById(R.id.edt_msg);

        Glide.with(this).load(str_profile).into(imageView_profile);
        // The "type" extra is loaded by Glide as an image source for the privacy icon, not shown
        // as text.
        Glide.with(this).load(str_privacy).into(imageView_type);

        tv_username.setText(str_name);
        tv_cat.setText(str_cat_name);
        tv_desc.setText(str_desc);


        recyclerView = findViewById(R.id.rv_comment);
        layoutManager = new LinearLayoutManager(CommentActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The header data is passed on unchanged, so LeaderBoardActivity sees the same post as
        // this screen.
        tv_argument.setOnClickListener(v -> {

            Intent leaderBoardIntent = new Intent(CommentActivity.this, LeaderBoardActivity.class);
            leaderBoardIntent.putExtra("name", str_name);
            leaderBoardIntent.putExtra("Userid", str_userid);
            leaderBoardIntent.putExtra("pid", str_pid);
            leaderBoardIntent.putExtra("pimage", str_profile);
            leaderBoardIntent.putExtra("catname", str_cat_name);
            leaderBoardIntent.putExtra("type", str_privacy);
            leaderBoardIntent.putExtra("desc", str_desc);
            startActivity(leaderBoardIntent);
        });

        // Started after the RecyclerView has its layout manager, so the adapter set in the
        // callback can lay out at once.
        LoadComment();

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scroll content; its height minus the viewport height is
                // the largest scroll offset.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // With content 2000 px high and a viewport of 800 px, this passes once scrollY
                    // reaches 1200 while moving down.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // The GONE check stops a second page request while one is pending, because
                        // loadMoreItems shows the bar and both of its callbacks hide it. With 5
                        // rows visible from position 15 of 20, 5 + 15 >= 20 triggers a load.
                        if (progressBar.getVisibility() == View.GONE && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            loadMoreItems();
                        }
                    }
                }
            }
        });

        imageView_send.setOnClickListener(view -> {
            String str_message = et_msg.getText().toString();
            // An empty field does nothing and keeps the keyboard open.
            if (!TextUtils.isEmpty(str_message)) {
                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(imageView_send.getWindowToken(), 0);
                // A post is sent here only while the loaded list is empty; once rows are bound,
                // CommentAdapter's send listener replaces this one.
                if (argumentList.size() == 0) {
                    try {
                        // The field is cleared before the request and refilled if posting fails.
                        et_msg.setText("");
                        jsonObject_comment.put("user_id", sessionManager.getUserId());
                        jsonObject_comment.put("a_code", sessionManager.getaCode());
                        jsonObject_comment.put("p_id", str_pid);
                        jsonObject_comment.put("argument_txt", str_message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The request body is built just above from the session user, the post id and
                    // the typed text.
                    apiservice.COMMENT_MODEL_CALL("YOUR_API_KEY", jsonObject_comment.toString()).enqueue(new Callback<CommentModel>() {
                        @Override
                        public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus()) {
                                    // A successful post is fetched back through LoadLatest rather
                                    // than added locally, so the list shows the server's copy.
                                    LoadLatest();
                                } else {
                                    Toast.makeText(CommentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentModel> call, Throwable t) {
                            // The message the user typed was captured before the field was
                            // cleared, so it can be put back here.
                            et_msg.setText(str_message);
                            Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        imageView_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the page header leaves reply mode and goes back to starting a new argument.
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentAdapter.comment_discuss_status = 0;
                et_msg.setHint("Start your argument");
            }
        });

        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommentAdapter.comment_discuss_status = 0;
                et_msg.setHint("Start your argument");
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after reply mode is reset.
                return false;
            }
        });
    }

    /**
     * Replaces argumentList with the server's first page and builds a new adapter around it while
     * the dialog blocks the screen.
     */
    public void LoadComment() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("p_id", str_pid);
            // The type "argument" is sent with every load in this class.
            jsonObject.put("type", "argument");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.COMMENT_LOAD_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<CommentLoadModel>() {
            @Override
            public void onResponse(Call<CommentLoadModel> call, Response<CommentLoadModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        argumentList = response.body().getArgument();
                        // The adapter gets the message field and send button, so it can take over
                        // sending once rows exist.
                        commentAdapter = new CommentAdapter(CommentActivity.this, argumentList, str_pid, et_msg, imageView_send);
                        recyclerView.setAdapter(commentAdapter);
                    } else {
                        Toast.makeText(CommentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, including a false status or an
                // HTTP error.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<CommentLoadModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the items after the current last one and appends them. The visible progress bar
     * also acts as the lock that the scroll listener checks.
     */
    private void loadMoreItems() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            jsonObject_loadmore.put("user_id", sessionManager.getUserId());
            jsonObject_loadmore.put("a_code", sessionManager.getaCode());
            jsonObject_loadmore.put("p_id", str_pid);
            jsonObject_loadmore.put("type", "argument");
            // The id of the last loaded item marks where the next page starts.
            jsonObject_loadmore.put("last_arg_id", argumentList.get(argumentList.size() - 1).getArgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.COMMENT_LOAD_MODEL_CALL("YOUR_API_KEY", jsonObject_loadmore.toString()).enqueue(new Callback<CommentLoadModel>() {
            @Override
            public void onResponse(Call<CommentLoadModel> call, Response<CommentLoadModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The cast requires getArgument to return an ArrayList.
                        ArrayList<CommentLoadModel.Argument> arrayList = (ArrayList<CommentLoadModel.Argument>) response.body().getArgument();
                        // An empty page leaves the list as it is; the bar is still hidden below,
                        // so a later scroll can ask again.
                        if (arrayList.size() != 0) {
                            argumentList.addAll(arrayList);
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(CommentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Hiding the bar here, and in onFailure, lets the scroll listener request pages
                // again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CommentLoadModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches items newer than the current first one and puts them at the front. This runs after a
     * successful post.
     */
    public void LoadLatest() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("p_id", str_pid);
            jsonObject.put("type", "argument");
            if (argumentList.size() != 0) {
                // Sends the newest known id, or "0" when the list is empty, so the server can
                // return what came after it.
                jsonObject.put("first_arg_id", argumentList.get(0).getArgId());
            } else {
                jsonObject.put("first_arg_id", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.COMMENT_LOAD_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<CommentLoadModel>() {
            @Override
            public void onResponse(Call<CommentLoadModel> call, Response<CommentLoadModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        ArrayList<CommentLoadModel.Argument> arrayList = (ArrayList<CommentLoadModel.Argument>) response.body().getArgument();
                        if (arrayList.size() != 0) {
                            // Inserting each item at its own index keeps the server's order. For
                            // example, with [c, d] loaded and [a, b] returned, a goes to index 0
                            // and b to index 1, giving [a, b, c, d].
                            for (int i = 0; i < arrayList.size(); i++) {
                                argumentList.add(i, arrayList.get(i));
                            }
                        }
                        // A new adapter is built even when nothing came back, so its rows and send
                        // handling are bound again to the updated list.
                        commentAdapter = new CommentAdapter(CommentActivity.this, argumentList, str_pid, et_msg, imageView_send);
                        recyclerView.setAdapter(commentAdapter);
                    } else {
                        Toast.makeText(CommentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<CommentLoadModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(CommentActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
