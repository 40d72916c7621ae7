/*
 * Shows the user's saved posts in a vertical list and keeps it current in three ways. A first load
 * runs when the screen opens. Pull-to-refresh anchors on the top post and puts the returned posts
 * in front, and scroll paging anchors on the bottom post and appends what comes back. All three
 * send the same jsonObject, carrying the session's user_id, a_code and type "save", and differ
 * only in the anchor key. postList is the single list behind the adapter: the first load and
 * refresh replace it and install a new adapter, while paging grows it in place; loading_status and
 * the progress bar's visibility keep the scroll listener from starting a page while another load
 * is under way.
 */
package com.pelmeza.socialapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmeza.socialapp.Adapter.SavePostAdapter;
import com.pelmeza.socialapp.Model.SavePostListModel;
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

public class SavedPostsActivity extends AppCompatActivity {

    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout layout_empty;
    ProgressBar progressBar;
    API apiservice;
    SessionManager sessionManager;
    MyDialog myDialog;
    RecyclerView recyclerView;
    SavePostAdapter savePostAdapter;
    /**
     * The data behind the adapter. Refresh reads the id of its first element and paging the id of
     * its last element as anchors.
     */
    ArrayList<SavePostListModel.SavePost> postList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * One object serves all three requests. Each put overwrites its key; loading more drops
     * first_p_id so that a refresh's anchor does not go out with it.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Set to 1 when the first load or a refresh starts. The scroll listener resets it to 0 on its
     * next call that does not load, so that one call cannot start paging.
     */
    int loading_status = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_posts);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myDialog = new MyDialog(SavedPostsActivity.this);
        sessionManager = new SessionManager(SavedPostsActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.rv_savepost);
        layoutManager = new LinearLayoutManager(SavedPostsActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        layout_empty = (LinearLayout)findViewById(R.id.ll_empty);


        //PULL TO REFRESH.....
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Raising the flag keeps the scroll listener from paging at the moment the refresh
                // begins; the swipe spinner is stopped in the refresh callbacks.
                loading_status = 1;
                LoadLatestHomeFeedData();
            }
        });

        LoadHomeFeedData();

        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
    }


    /**
     * First load: shows the blocking dialog, sends the request with no anchor key, and on success
     * replaces postList with the returned posts.
     */
    private void LoadHomeFeedData() {
        myDialog.show();
        loading_status = 1;
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "save");
        }catch (JSONException e){
            e.printStackTrace();
        }

        Call<SavePostListModel> call = apiservice.POST_LIST_MODEL_CALL("YOUR_API_KEY", jsonObject.toString());
        call.enqueue(new Callback<SavePostListModel>() {
            @Override
            public void onResponse(Call<SavePostListModel> call, Response<SavePostListModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        postList = (ArrayList<SavePostListModel.SavePost>) response.body().getPost();
                        // An empty result installs no adapter and shows the empty layout instead.
                        if (postList.size() != 0){
                            savePostAdapter = new SavePostAdapter(SavedPostsActivity.this, postList);
                            recyclerView.setAdapter(savePostAdapter);
                        }else {
                            layout_empty.setVisibility(View.VISIBLE);
                            Toast.makeText(SavedPostsActivity.this, "No Save Post Found!!!", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(SavedPostsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(SavedPostsActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after every onResponse branch, including HTTP errors.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SavePostListModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(SavedPostsActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Refresh request: first_p_id is the id of the top post, or "0" when the list is empty, and
     * whatever comes back is treated as posts to place in front.
     */
    private void LoadLatestHomeFeedData() {
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "save");
            if (postList.size() != 0){
                jsonObject.put("first_p_id", postList.get(0).getPId());
            }else {
                jsonObject.put("first_p_id", "0");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        Call<SavePostListModel> call = apiservice.POST_LIST_MODEL_CALL("YOUR_API_KEY", jsonObject.toString());
        call.enqueue(new Callback<SavePostListModel>() {
            @Override
            public void onResponse(Call<SavePostListModel> call, Response<SavePostListModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        ArrayList<SavePostListModel.SavePost> fetchedPosts = (ArrayList<SavePostListModel.SavePost>) response.body().getPost();
                        // Example: shown [P5, P4] and fetched [P7, P6] become [P7, P6, P5, P4].
                        // The fetched list itself becomes postList, and the old posts are appended
                        // to it.
                        if (fetchedPosts.size() != 0){
                            layout_empty.setVisibility(View.GONE);

                            // newer posts go in front of the ones already shown
                            ArrayList<SavePostListModel.SavePost> shownPosts = postList;
                            postList = fetchedPosts;
                            postList.addAll(shownPosts);
                        }
                        // The adapter is rebuilt on every refresh with a true status, even when
                        // nothing new came back, because postList may now be a different list
                        // object.
                        savePostAdapter = new SavePostAdapter(SavedPostsActivity.this, postList);
                        recyclerView.setAdapter(savePostAdapter);
                        // Every refresh path, including onFailure, stops the swipe spinner so the
                        // gesture can be used again.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(SavedPostsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(SavedPostsActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SavePostListModel> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(SavedPostsActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }



    private final RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // lastVisiblePosition is one past the last visible row. For example, rows 6 to 9 of 10
            // visible give 6 + 4 = 10, which equals the item count and so marks the end.
            int lastVisiblePosition = firstVisibleItemPosition + visibleItemCount;


            // load the next page once the end of the list is reached while scrolling down
            if (progressBar.getVisibility() == View.GONE) {
                // A load needs all four conditions: the end reached, a real first position
                // (findFirstVisibleItemPosition gives -1 when nothing is shown), no fresh first
                // load or refresh, and a downward scroll (dy > 0).
                if (lastVisiblePosition >= totalItemCount && firstVisibleItemPosition >= 0 && loading_status == 0 && dy > 0) {
                    loadMoreItems();

                }else {
                    // Any call that does not load clears the flag, including one with dy of 0, so
                    // after a first load or refresh only one such callback is held back.
                    loading_status = 0;
                }
            }

        }
    };


    /**
     * Paging request: shows the progress bar, which also stops the scroll listener from firing
     * another page, and anchors on the id of the bottom post.
     */
    private void loadMoreItems() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "save");
            // Removing first_p_id keeps a refresh anchor left in the shared object from going out
            // with a paging request.
            jsonObject.remove("first_p_id");
            jsonObject.put("last_p_id", postList.get(postList.size() - 1).getPId());
        }catch (JSONException e){
            e.printStackTrace();
        }


        Call<SavePostListModel> call = apiservice.POST_LIST_MODEL_CALL("YOUR_API_KEY", jsonObject.toString());
        call.enqueue(new Callback<SavePostListModel>() {
            @Override
            public void onResponse(Call<SavePostListModel> call, Response<SavePostListModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        ArrayList<SavePostListModel.SavePost> fetchedPosts = (ArrayList<SavePostListModel.SavePost>) response.body().getPost();
                        if (fetchedPosts.size() != 0){
                            // Appends to the list the current adapter already holds and notifies
                            // it, rather than building a new adapter.
                            postList.addAll(fetchedPosts);
                            savePostAdapter.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(SavedPostsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Hiding the bar re-enables paging. HTTP errors and network failures do this
                // silently, without a toast.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SavePostListModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
