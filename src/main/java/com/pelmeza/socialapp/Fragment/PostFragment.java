/*
 * Shows the posts of one profile as a vertical list and fills the host's post, follower and
 * following counts from the same reply. The first request sends the session's user id and code
 * with the profile id. It runs in onCreateView when the page is already visible, or in
 * setUserVisibleHint once the page becomes visible after resume. Scrolling to the end sends
 * another request with the id of the last post shown, and the reply is appended to postArrayList,
 * which is the list the current adapter was built on. The progress bar marks a page request in
 * flight, and the dialog marks the first load.
 */
package com.pelmeza.socialapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.MyProfilePostAdapter;
import com.pelmeza.socialapp.Adapter.OtherUserProfilePostAdapter;
import com.pelmeza.socialapp.Model.MyProfileModel;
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

public class PostFragment extends Fragment {


    MyDialog myDialog;

    SessionManager sessionManager;

    API apiservice;

    LinearLayout layout_empty;

    LinearLayoutManager layoutManager;

    MyProfilePostAdapter myProfilePostAdapter;

    OtherUserProfilePostAdapter otherUserProfilePostAdapter;

    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Holds the posts shown. The adapter built in LoadMyPost gets this very list object, so pages
     * that LoadMoreMyPost appends here show after notifyDataSetChanged. Each first load replaces
     * the field with the reply's list.
     */
    ArrayList<MyProfileModel.Post> postArrayList = new ArrayList<>();

    /**
     * Body of the first-page request. It is kept apart from jsonObject_last so that it never
     * carries last_post_p_id, and a reload always asks for the first page.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Body of the next-page requests. Its last_post_p_id is overwritten with the current last id
     * on every call.
     */
    JSONObject jsonObject_last = new JSONObject();

    TextView tvpostcount;
    TextView tvfollowercount;
    TextView tvfollowingcount;

    RelativeLayout relativeLayout_location;
    RelativeLayout relativeLayout_no_location;

    String str_id;
    /**
     * The host, kept for the toasts and adapters of replies, which can arrive after this fragment
     * has left it.
     */
    Context mContext;

    /** Used by the system to re-create this page, with the arguments saved before. */
    public PostFragment() {
    }

    /**
     * Builds the page for one profile. The three views and the id are stored, but onCreateView
     * replaces them with the host's views and the saved argument, so only the saved profile_id
     * decides what is loaded.
     */
    public PostFragment(TextView tvpostcount, TextView tvfollowercount, TextView tvfollowingcount, String str_id) {
        this.tvpostcount=tvpostcount;
        this.tvfollowercount=tvfollowercount;
        this.tvfollowingcount=tvfollowingcount;
        this.str_id=str_id;
        // The arguments are handed back to a fragment that the system re-creates.
        Bundle args = new Bundle();
        args.putString("profile_id", str_id);
        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The isResumed check keeps a hint that arrives before the view exists from loading with
        // no views. onCreateView covers that case itself by loading when the hint is already true.
        if (isVisibleToUser && this.isResumed()) {
            LoadMyPost();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        mContext = getActivity();
        // A re-created fragment has only its arguments, so the profile id is read from them and
        // the count views are looked up in the host.
        str_id = getArguments().getString("profile_id");
        tvpostcount = getActivity().findViewById(R.id.txt_post_count);
        tvfollowercount = getActivity().findViewById(R.id.txt_follower_count);
        tvfollowingcount = getActivity().findViewById(R.id.txt_following_count);

        myDialog = new MyDialog(getActivity());
        sessionManager = new SessionManager(getActivity());

        apiservice = RestClass.getClient().create(API.class);


        relativeLayout_location = (RelativeLayout) view.findViewById(R.id.rl_data);
        relativeLayout_no_location = (RelativeLayout) view.findViewById(R.id.rl_no_location);


        // The data layout is shown and the no-location layout hidden from the start, and nothing
        // in this class changes them afterwards.
        relativeLayout_location.setVisibility(View.VISIBLE);
        relativeLayout_no_location.setVisibility(View.GONE);

        layout_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_post);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // Only a page that is already visible loads here; a page made visible later loads from
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            LoadMyPost();
        }


        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        return view;
    }

    // Loads the next page once the list is scrolled down to its end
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

            // The progress bar doubles as the in-flight flag. LoadMoreMyPost shows it and every
            // reply or failure hides it, so no second page is asked for while one is pending.
            if (progressBar.getVisibility() == View.GONE) {
                // The last row is on screen when the first visible position plus the visible row
                // count reaches the item count. With rows 15 to 19 shown out of 20, 15 + 5 = 20 >=
                // 20. The position is -1 when nothing is laid out, and dy > 0 limits this to
                // downward scrolls.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 &&
                        dy > 0) {

                    LoadMoreMyPost();

                }
            }
        }
    };


    private void LoadMyPost() {
        // The dialog stays up until the reply or failure callback dismisses it.
        myDialog.show();
        try {
            // Each put overwrites the value from the previous load, so repeated loads send the
            // same three keys.
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("profile_id", str_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.MY_PROFILE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<MyProfileModel>() {
            @Override
            public void onResponse(Call<MyProfileModel> call, Response<MyProfileModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // An empty count is shown as 0, so "" gives 0 and "12" gives 12. The same
                        // rule applies to the follower and following counts below.
                        if ("".equals(response.body().getPostCount())) {
                            tvpostcount.setText("0");
                        } else {
                            tvpostcount.setText(response.body().getPostCount());
                        }
                        if (response.body().getFollowCount().equals("")) {
                            tvfollowercount.setText("0");
                        } else {
                            tvfollowercount.setText(response.body().getFollowCount());
                        }
                        if (response.body().getFollowingCount().equals("")) {
                            tvfollowingcount.setText("0");
                        } else {
                            tvfollowingcount.setText(response.body().getFollowingCount());
                        }

                     postArrayList = (ArrayList<MyProfileModel.Post>) response.body().getPost();

                        if (postArrayList.size()!= 0) {

                            layout_empty.setVisibility(View.GONE);
                            // The user's own profile gets MyProfilePostAdapter and any other
                            // profile gets OtherUserProfilePostAdapter; profile id 7 with session
                            // user 7 uses the first. LoadMoreMyPost makes the same test, so it
                            // notifies the adapter made here.
                            if (str_id.equals(sessionManager.getUserId())){
                                myProfilePostAdapter = new MyProfilePostAdapter(mContext, postArrayList);
                                recyclerView.setAdapter(myProfilePostAdapter);

                            }else {
                                otherUserProfilePostAdapter = new OtherUserProfilePostAdapter(mContext, postArrayList);
                                recyclerView.setAdapter(otherUserProfilePostAdapter);
                            }
                        } else {
                                // This is the only place layout_empty is made visible. The
                                // adapter of an earlier load is dropped with its rows.
                                layout_empty.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(null);
                            }


                    } else {
                        // A reply with status false shows the server's message and leaves the list
                        // as it was.
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Reached after both successful and error replies, so the dialog never stays up
                // once a reply arrives.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<MyProfileModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Asks for the posts after the last one shown and appends them. It is called only from the
     * scroll listener, which needs a laid-out row, and an adapter is attached only for a non-empty
     * list, so a last post exists here.
     */
    private void LoadMoreMyPost() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            jsonObject_last.put("user_id", sessionManager.getUserId());
            jsonObject_last.put("a_code", sessionManager.getaCode());
            jsonObject_last.put("profile_id", str_id);
            // The id of the last post tells the server where the next page starts.
            jsonObject_last.put("last_post_p_id", postArrayList.get(postArrayList.size() - 1).getPId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.MY_PROFILE_MODEL_CALL("YOUR_API_KEY", jsonObject_last.toString()).enqueue(new Callback<MyProfileModel>() {
            @Override
            public void onResponse(Call<MyProfileModel> call, Response<MyProfileModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        ArrayList<MyProfileModel.Post> fetchedPosts = (ArrayList<MyProfileModel.Post>) response.body().getPost();
                        // An empty page adds nothing, which is how the end of the profile's posts
                        // shows. The bar is still hidden below, so a later scroll asks again.
                        if (fetchedPosts.size() != 0) {
                            // Appending to the list the adapter holds and notifying it keeps the
                            // scroll position, where a new adapter would reset it.
                            postArrayList.addAll(fetchedPosts);

                            if (str_id.equals(sessionManager.getUserId())){
                                myProfilePostAdapter.notifyDataSetChanged();

                            }else {
                                otherUserProfilePostAdapter.notifyDataSetChanged();
                            }


                        }


                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Hiding the bar on every reply, and on failure below, re-arms the scroll
                // listener.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<MyProfileModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
