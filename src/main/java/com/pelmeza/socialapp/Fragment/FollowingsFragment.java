/*
 * Shows the profiles a user follows, fetched page by page, in the same way as the followers page.
 * The first page loads when the page is visible: from onCreateView if it is already marked
 * visible, otherwise when the visible hint arrives while resumed. Scrolling down to the end calls
 * LoadMoreFollowing, which sends the last loaded user id as last_profile_id in a separate JSON
 * body, so the first-page body never carries a cursor. An empty first page also sets the shown
 * following count to zero. The progress bar's visibility keeps a second next-page request from
 * starting while one is pending.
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

import com.pelmeza.socialapp.Adapter.ProfileFollowingAdapter;
import com.pelmeza.socialapp.Model.FollowingModel;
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

public class FollowingsFragment extends Fragment {

    /**
     * First-page request body. It is never given last_profile_id.
     */
    JSONObject jsonObject =new JSONObject();
    MyDialog myDialog;
    SessionManager sessionManager;
    API apiservice;
    LinearLayoutManager layoutManager;
    /**
     * Replaced by each first-page reply and appended to by next pages. Its last element is the
     * paging cursor.
     */
    ArrayList<FollowingModel.Following> followingArrayList=new ArrayList<>();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Next-page request body. Its cursor is overwritten on every request.
     */
    JSONObject jsonObject_last=new JSONObject();
    ProfileFollowingAdapter followingAdapter;
    TextView tvpostcount,tvfollowercount,tvfollowingcount;
    String str_id;
    /**
     * The host, kept for the toasts and adapters of replies, which can arrive after this fragment
     * has left it.
     */
    Context mContext;

    public FollowingsFragment(TextView tvpostcount, TextView tvfollowercount, TextView tvfollowingcount, String ProfileId) {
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
    public FollowingsFragment() {
    }

    /**
     * The isResumed check skips hints that arrive before the view exists. For those,
     * onCreateView's own check does the load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            LoadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_followings, container, false);
        mContext = getActivity();
        // A re-created fragment has only its arguments, so the profile id is read from them and
        // the count view is looked up in the host.
        str_id = getArguments().getString("profile_id");
        // Only the following count view is looked up here, because it is the only one the adapter
        // and the empty case use.
        tvfollowingcount = getActivity().findViewById(R.id.txt_following_count);
        myDialog = new MyDialog(getActivity());
        sessionManager=new SessionManager(getActivity());
        apiservice=RestClass.getClient().create(API.class);

        progressBar = view.findViewById(R.id.progress);
        recyclerView = view.findViewById(R.id.rv_following_list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Covers a page already marked visible when its view is built. Without this, such a page
        // stays empty until the hint changes again.
        if (getUserVisibleHint()) {
            LoadData();
        }


        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        return view;
    }

    /**
     * Shows the dialog, fills the first-page body and enqueues the call. The reply replaces the
     * list and adapter, or shows a toast, and the dialog is dismissed on every path.
     */
    public void LoadData() {

        myDialog.show();
        try {
            jsonObject.put("user_id",sessionManager.getUserId());
            jsonObject.put("a_code",sessionManager.getaCode());
            jsonObject.put("type","following");
            jsonObject.put("profile_id",str_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<FollowingModel> followingModelCall=apiservice.FOLLOWING_MODEL_CALL("YOUR_API_TOKEN",jsonObject.toString());
        followingModelCall.enqueue(new Callback<FollowingModel>() {
            @Override
            public void onResponse(Call<FollowingModel> call, Response<FollowingModel> response) {
                if(response.isSuccessful()){
                    // Status false shows the server's message and keeps the current list.
                    if( response.body().getStatus()){
                        // The cast requires getFollowing to return an ArrayList. This object is
                        // the one that next pages append to.
                        followingArrayList= (ArrayList<FollowingModel.Following>) response.body().getFollowing();
						if(followingArrayList.size()!=0)
						{
							// The adapter receives the profile id and the following count view.
							followingAdapter=new ProfileFollowingAdapter(mContext,followingArrayList,str_id,tvfollowingcount);
							recyclerView.setAdapter(followingAdapter);
						}
						else
						{
							// An empty page sets the shown following count to zero and drops the
							// adapter of an earlier load, so while none is set the scroll check
							// cannot fire.
							recyclerView.setAdapter(null);
							tvfollowingcount.setText("0");
							Toast.makeText(mContext, "No following record found.", Toast.LENGTH_SHORT).show();
						}
                    }
                    else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();

                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowingModel> call, Throwable t) {

                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();

            }
        });


    }

    /**
     * Same trigger as the followers page. For example, with 15 items, 6 children and the first
     * visible at 9, 6 + 9 = 15 loads more. With the first visible at 8, 14 < 15, so nothing loads.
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
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0
                        && dy > 0) {
                    LoadMoreFollowing();
                }
            }
        }
    };


    /**
     * Requires a non-empty list for the cursor. The scroll check passes only once items are shown.
     */
    private void LoadMoreFollowing() {

        // While visible, the bar stops the scroll listener from sending more requests.
        progressBar.setVisibility(View.VISIBLE);
        try {
            jsonObject_last.put("user_id",sessionManager.getUserId());
            jsonObject_last.put("a_code",sessionManager.getaCode());
            jsonObject_last.put("type","following");
            jsonObject_last.put("profile_id",str_id);
            // The cursor is the user id of the last followed profile loaded.
            jsonObject_last.put("last_profile_id",followingArrayList.get(followingArrayList.size()-1).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<FollowingModel> followingModelCall=apiservice.FOLLOWING_MODEL_CALL("YOUR_API_TOKEN",jsonObject_last.toString());
        followingModelCall.enqueue(new Callback<FollowingModel>() {
            @Override
            public void onResponse(Call<FollowingModel> call, Response<FollowingModel> response) {

                if(response.isSuccessful()){
                    if(response.body().getStatus()) {

                        ArrayList<FollowingModel.Following> arrayList= (ArrayList<FollowingModel.Following>) response.body().getFollowing();

                        // An empty page leaves the list unchanged. A later downward scroll at the
                        // end retries with the same cursor.
                        if (arrayList.size() != 0) {
                            // Appends to the list object given to the adapter at the first load,
                            // then redraws it.
                            followingArrayList.addAll(arrayList);
                            followingAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Hidden on every response path so that scrolling can trigger the next page.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<FollowingModel> call, Throwable t) {

                // A failed call also hides the bar, so the same page can be requested again.
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
