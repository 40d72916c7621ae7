/*
 * Shows a profile header filled from the launching intent's extras and, below it, a leaderboard
 * list fetched from the server in pages. LoadArgument loads the first page and installs the
 * adapter. The scroll listener calls loadMoreItems when the user scrolls down to the bottom of the
 * NestedScrollView, and that method appends the next page to the same list. The progress bar's
 * visibility doubles as the "request in flight" flag that stops overlapping page loads. Paging is
 * keyed by the arg id of the last item already held.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Adapter.LeaderBoardAdapter;
import com.pelmeza.socialapp.Model.LeaderboardModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AppCompatActivity {
    API apiservice;
    SessionManager sessionManager;
    MyDialog myDialog;
    ImageView imageView_profile,imageView_menu,imageView_type;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Holds the rows the adapter displays. The first load replaces this reference, and later pages
     * are appended to it, so the adapter and this field must share the same list for
     * notifyDataSetChanged to show new rows.
     */
    ArrayList<LeaderboardModel.Leaderboard> leaderboardList = new ArrayList<>();
    JSONObject jsonObject = new JSONObject();
    /**
     * Request body used only for paging. It keeps the same keys as the first-page body plus
     * last_arg_id, and each call overwrites that key with the current cursor.
     */
    JSONObject jsonObject_loadmore = new JSONObject();
    LeaderBoardAdapter leaderBoardAdapter;
    TextView tv_username,tv_cat,tv_desc;
    String str_name,str_pid,str_profile,str_cat_name,str_privacy,str_desc;
    ProgressBar progressBar;
    NestedScrollView nestedScrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        myDialog = new MyDialog(LeaderBoardActivity.this);
        sessionManager = new SessionManager(LeaderBoardActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // If an extra is missing, its string stays null and the matching view gets null text or a
        // null image source.
        if (intent != null){
            str_name = intent.getStringExtra("name");
            str_pid = intent.getStringExtra("pid");
            str_profile = intent.getStringExtra("pimage");
            str_cat_name = intent.getStringExtra("catname");
            str_privacy = intent.getStringExtra("type");
            str_desc = intent.getStringExtra("desc");
        }
        imageView_profile = findViewById(R.id.img_profile);
        imageView_menu = findViewById(R.id.img_menu);
        imageView_type = findViewById(R.id.img_type);
        tv_username = findViewById(R.id.txt_username);
        tv_cat = findViewById(R.id.txt_cat);
        tv_desc = findViewById(R.id.txt_desc);
        progressBar = findViewById(R.id.progress);
        nestedScrollView = findViewById(R.id.nested);
        recyclerView = findViewById(R.id.rv_leader);
        layoutManager = new LinearLayoutManager(LeaderBoardActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        tv_username.setText(str_name);
        tv_cat.setText(str_cat_name);
        tv_desc.setText(str_desc);
        Glide.with(LeaderBoardActivity.this).load(str_profile).into(imageView_profile);
        // The "type" extra is treated as an image source and loaded into the type icon, not shown
        // as text.
        Glide.with(LeaderBoardActivity.this).load(str_privacy).into(imageView_type);
        LoadArgument();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child's measured height minus the viewport height is the largest
                // possible scrollY. For example, a 3000 px child in a 1000 px view triggers at
                // scrollY 2000 or more, and only while scrolling downward.
                if(v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY){
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        // GONE means no page request is pending. loadMoreItems makes the bar
                        // visible before sending, so repeated scroll events cannot start a second
                        // request.
                        if(progressBar.getVisibility() == View.GONE) {
                            // Example: 5 visible rows starting at position 15 with 20 items gives
                            // 5 + 15 = 20 >= 20, so the next page is requested.
                            if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loadMoreItems();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the blocking dialog, sends the first-page request, and on success builds a new adapter
     * around the returned list. The dialog is dismissed on every response and failure path.
     */
    public void LoadArgument(){
        myDialog.show();
        try {
            jsonObject.put("user_id",sessionManager.getUserId());
            jsonObject.put("a_code",sessionManager.getaCode());
            jsonObject.put("p_id",str_pid);
            jsonObject.put("type","leaderboard");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.LEADER_BOARD_MODEL_CALL("YOUR_API_KEY",jsonObject.toString())
                .enqueue(new Callback<LeaderboardModel>() {
                    @Override
                    public void onResponse(Call<LeaderboardModel> call, Response<LeaderboardModel> response) {
                        if(response.isSuccessful()){
                            if(response.body().getStatus()){
                                // Replaces the list reference before the adapter is created, so
                                // the adapter and later appends work on this same list.
                                leaderboardList = (ArrayList<LeaderboardModel.Leaderboard>) response.body().getLeaderboard();
                                leaderBoardAdapter = new LeaderBoardAdapter(LeaderBoardActivity.this,leaderboardList);
                                recyclerView.setAdapter(leaderBoardAdapter);
                            }else {
                                Toast.makeText(LeaderBoardActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(LeaderBoardActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                        }
                        myDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<LeaderboardModel> call, Throwable t) {
                        myDialog.dismiss();
                        Toast.makeText(LeaderBoardActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests the page after the last row held, using that row's arg id as the cursor. Making the
     * progress bar visible first acts as the lock checked by the scroll listener.
     */
    private void loadMoreItems() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            jsonObject_loadmore.put("user_id",sessionManager.getUserId());
            jsonObject_loadmore.put("a_code",sessionManager.getaCode());
            jsonObject_loadmore.put("p_id",str_pid);
            jsonObject_loadmore.put("type","leaderboard");
            jsonObject_loadmore.put("last_arg_id",leaderboardList.get(leaderboardList.size() - 1).getArgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.LEADER_BOARD_MODEL_CALL("YOUR_API_KEY",jsonObject_loadmore.toString())
                .enqueue(new Callback<LeaderboardModel>() {
                    @Override
                    public void onResponse(Call<LeaderboardModel> call, Response<LeaderboardModel> response) {
                        if(response.isSuccessful()){
                            if(response.body().getStatus()){
                                ArrayList<LeaderboardModel.Leaderboard> arrayList = (ArrayList<LeaderboardModel.Leaderboard>) response.body().getLeaderboard();
                                // An empty page leaves the list untouched. The bar is still hidden
                                // below, so a later scroll to the bottom asks again.
                                if(arrayList.size() != 0){
                                    leaderboardList.addAll(arrayList);
                                    leaderBoardAdapter.notifyDataSetChanged();
                                }
                            }else {
                                Toast.makeText(LeaderBoardActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(LeaderBoardActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                        }
                        // Hiding the bar in every response branch, and in onFailure, releases the
                        // paging lock so more loads can start.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<LeaderboardModel> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(LeaderBoardActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
