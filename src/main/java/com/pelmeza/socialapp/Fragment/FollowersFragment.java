/*
 * Shows a profile's followers as a list fetched page by page from the server. Each time the page
 * becomes visible, LoadFollowers asks for the first page and replaces the list and adapter. When
 * the user scrolls down to the end, the scroll listener calls LoadMoreFollowers, which sends the
 * last loaded follower's user id as last_profile_id and appends the reply. Both requests share one
 * JSON body, so the first-page load removes that cursor key. The progress bar's visibility acts as
 * a lock, so a next-page request is not started while one is pending.
 */
package com.pelmeza.socialapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.ProfileFollowerAdapter;
import com.pelmeza.socialapp.Model.FollowerModel;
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

public class FollowersFragment extends Fragment {

   API apiservice;
   RecyclerView recyclerView;
   /**
    * Replaced by each first-page reply and grown by next-page replies. Its last element supplies
    * the paging cursor.
    */
   ArrayList<FollowerModel.Follower> followerModelArrayList=new ArrayList<>();
   /**
    * One request body reused by both loads. last_profile_id stays in it after a next-page request
    * until LoadFollowers removes it.
    */
   JSONObject jsonObject = new JSONObject();
   SessionManager sessionManager;
   MyDialog myDialog;
   ProgressBar progressBar;
   TextView tvpostcount,tvfollowercount,tvfollowingcount;
   /**
    * Created only by a non-empty first-page reply. LoadMoreFollowers notifies it after appending.
    */
   ProfileFollowerAdapter adapter;
   LinearLayoutManager layoutManager;
   String str_id;
   /**
    * The host, kept for the toasts and adapters of replies, which can arrive after this fragment
    * has left it.
    */
   Context mContext;


    /**
     * The count views and profile id come from the caller. The adapter gets the follower and
     * following count views and the id.
     */
    public FollowersFragment(TextView tvpostcount, TextView tvfollowercount, TextView tvfollowingcount, String ProfileId) {
        this.tvpostcount = tvpostcount;
        this.tvfollowercount = tvfollowercount;
        this.tvfollowingcount = tvfollowingcount;
        str_id=ProfileId;
        // The arguments are handed back to a fragment that the system re-creates.
        Bundle args = new Bundle();
        args.putString("profile_id", ProfileId);
        setArguments(args);
    }

    /** Used by the system to re-create this page, with the arguments saved before. */
    public FollowersFragment() {
    }

    /**
     * Every time the page becomes visible a fresh first page is requested, so pages appended
     * before are dropped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LoadFollowers();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_followers, container, false);
        mContext = getActivity();

        // A re-created fragment has only its arguments, so the profile id is read from them and
        // the count views are looked up in the host.
        str_id = getArguments().getString("profile_id");
        // These host lookups overwrite the views passed to the constructor, so a re-created
        // fragment has them too.
        tvfollowercount = getActivity().findViewById(R.id.txt_follower_count);
        tvfollowingcount = getActivity().findViewById(R.id.txt_following_count);
        myDialog = new MyDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        apiservice = RestClass.getClient().create(API.class);
        progressBar = view.findViewById(R.id.progress);
        recyclerView = view.findViewById(R.id.rv_followers_list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Added after layoutManager and progressBar are set, because the listener reads both.
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        return view;
    }

    /**
     * Shows the blocking dialog, builds the first-page body and enqueues the call. The reply
     * either swaps in a new adapter or shows a toast, and the dialog is dismissed on every path.
     */
    public void LoadFollowers() {

        myDialog.show();
        try {
            jsonObject.put("user_id",sessionManager.getUserId());
            jsonObject.put("a_code",sessionManager.getaCode());
            jsonObject.put("type","followers");
            jsonObject.put("profile_id",str_id);
            // Drops a cursor left by LoadMoreFollowers so the server returns the first page.
            jsonObject.remove("last_profile_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<FollowerModel> call= apiservice.FOLLOWER_MODEL_CALL("YOUR_API_TOKEN",jsonObject.toString());
        call.enqueue(new Callback<FollowerModel>() {
            @Override
            public void onResponse(Call<FollowerModel> call, Response<FollowerModel> response) {
                if(response.isSuccessful()){
                    // A reply with status false shows the server's own message and leaves the
                    // current list as it is.
                    if(response.body().getStatus()){

                        // The cast requires getFollowers to return an ArrayList. This list object
                        // is the one later grown by next-page replies.
                        followerModelArrayList= (ArrayList<FollowerModel.Follower>) response.body().getFollowers();
                        // An empty page drops the adapter of an earlier load. While no adapter is
                        // set, the item count is zero and the scroll check never fires.
                        if(followerModelArrayList.size()!=0)
                        {
                            adapter=new ProfileFollowerAdapter(mContext,followerModelArrayList,tvfollowercount,tvfollowingcount,str_id);
                            recyclerView.setAdapter(adapter);

                        }
						else
						{
							recyclerView.setAdapter(null);
							Toast.makeText(mContext, "No follower record found.", Toast.LENGTH_SHORT).show();

						}
                    }
                    else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Reached on every onResponse path. onFailure dismisses the dialog as well.
                myDialog.dismiss();

            }
            @Override
            public void onFailure(Call<FollowerModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();

            }
        });

    }

    /**
     * Starts a next-page load when the user scrolls down and the last item is on screen. For
     * example, with 20 items, 8 attached children and the first visible at 12, 8 + 12 = 20 >= 20,
     * so a request is sent if dy > 0.
     */
    private final RecyclerView.OnScrollListener recyclerViewOnScrollListener
            = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (progressBar.getVisibility() == View.GONE) {
                // firstVisibleItem is -1 when there are no items, so an empty list never triggers
                // a load.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0
                        && dy > 0) {
                    LoadMoreFollowers();
                }
            }
        }
    };

    /**
     * Requires a non-empty list, because the cursor is its last element. The scroll check only
     * passes once items are shown.
     */
    public void LoadMoreFollowers() {

        // Showing the bar blocks further scroll-triggered loads until a reply or failure hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        try {

            jsonObject.put("user_id",sessionManager.getUserId());
            jsonObject.put("a_code",sessionManager.getaCode());
            jsonObject.put("type","followers");
            jsonObject.put("profile_id",str_id);
            // The cursor is the user id of the last follower loaded so far.
            jsonObject.put("last_profile_id",followerModelArrayList.get(followerModelArrayList.size()-1).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<FollowerModel> call=apiservice.FOLLOWER_MODEL_CALL("YOUR_API_TOKEN",jsonObject.toString());
        call.enqueue(new Callback<FollowerModel>() {
            @Override
            public void onResponse(Call<FollowerModel> call, Response<FollowerModel> response) {
                if (response.isSuccessful())
                {
                    if(response.body().getStatus()) {

                        ArrayList<FollowerModel.Follower> arrayList= (ArrayList<FollowerModel.Follower>) response.body().getFollowers();

                        // An empty page appends nothing. Because the bar is hidden afterwards, the
                        // next downward scroll at the end asks again with the same cursor.
                        if (arrayList.size() != 0) {
                            // Grows the list object that was handed to the adapter at the first
                            // load, then redraws it.
                            followerModelArrayList.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();

                }
                // Hiding the bar on every response path unlocks the scroll listener. onFailure
                // does the same.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<FollowerModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
