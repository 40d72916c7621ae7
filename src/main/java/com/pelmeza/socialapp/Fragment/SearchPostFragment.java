/*
 * Runs a post search from a search box and button that live in the host activity, and lists the
 * matches with ProfilePostAdapter. A search can start from the search key, the button or, when the
 * view opens, a non-empty starting query. It reads the text from the box, sends it with the
 * session's user id and code, and replaces the list with the reply. Scrolling to the end sends the
 * same request with the id of the last match and appends that page. The request methods share one
 * JSON body, so a key set by one stays in place for the next unless removed.
 */
package com.pelmeza.socialapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.ProfilePostAdapter;
import com.pelmeza.socialapp.Model.HomeFeedModel;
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

public class SearchPostFragment extends Fragment {

    MyDialog myDialog;

    SessionManager sessionManager;

    API apiservice;

    RecyclerView recyclerView;

    /**
     * Holds the matches shown. The adapter gets this list object, and loadMoreItems appends to it.
     * Each new search replaces the field with the reply's list.
     */
    ArrayList<HomeFeedModel.Post> postList = new ArrayList<>();

    /**
     * Query of the current search. LoadSearchData sets it from the box, and each next page resends
     * it, so paging keeps the query the list came from even after the box is edited.
     */
    String str_search;

    ProfilePostAdapter profilePostAdapter;

    /**
     * Request body shared by the request methods, so a key such as last_p_id stays until it is
     * removed.
     */
    JSONObject jsonObject = new JSONObject();
    Context mContext;
    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    EditText et_search;
    ImageView imageView;

    /**
     * The three values are stored, but onCreateView replaces both views with the host's views, and
     * the text sent is read from the box. Here str_search only decides whether a search runs when
     * the view is made.
     */
    public SearchPostFragment(String str_search, EditText et_search, ImageView imageView) {
        this.str_search = str_search;
        this.et_search = et_search;
        this.imageView = imageView;
    }

    /** Used by the system to re-create this tab; it then starts with no query. */
    public SearchPostFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_post, container, false);
        mContext = getActivity();
        // A re-created fragment was handed no views, so the host's box and button are looked up.
        et_search = getActivity().findViewById(R.id.edt_search);
        imageView = getActivity().findViewById(R.id.img_search);
        myDialog = new MyDialog(getActivity());
        sessionManager = new SessionManager(getActivity());

        apiservice = RestClass.getClient().create(API.class);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_post);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        // A non-empty starting query triggers a search at once; null or "" does not.
        if (!TextUtils.isEmpty(str_search)) {
            LoadSearchData();
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {
                // Only the search key with text in the box starts a search and consumes the event.
                // Any other action, or an empty box, shows a toast and returns false, so the box
                // handles the key as usual.
                if (actionid == EditorInfo.IME_ACTION_SEARCH && et_search.getText().length() != 0) {
                    LoadSearchData();
                    return true;
                }
                Toast.makeText(mContext, "Please Enter Search Text", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button makes the same empty-box check as the search key.
                if (et_search.getText().length() != 0) {
                    LoadSearchData();

                } else {
                    Toast.makeText(mContext, "Please Enter Search Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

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

            // The progress bar marks a page in flight. loadMoreItems shows it and every reply or
            // failure hides it, so scrolling can't ask for a second page meanwhile.
            if (progressBar.getVisibility() == View.GONE) {
                // The end of the list is reached when the first visible position plus the visible
                // row count reaches the item count. With rows 8 and 9 of 10 shown, 8 + 2 = 10. A
                // position of -1 means nothing is laid out, and dy > 0 limits this to scrolling
                // down.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 &&
                        dy > 0) {
                    loadMoreItems();
                }
            }
        }
    };

    private void LoadSearchData() {

        // The dialog is dismissed in every reply path and on failure.
        myDialog.show();
        str_search = et_search.getText().toString();
        try {
            // All three request methods share jsonObject; a new search drops the paging key of the
            // previous one, so it starts from the newest match.
            jsonObject.remove("last_p_id");
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "post");
            jsonObject.put("search", str_search);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.SEARCH("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<HomeFeedModel>() {
            @Override
            public void onResponse(Call<HomeFeedModel> call, Response<HomeFeedModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // Clearing first also empties the list object that the earlier adapter and
                        // any pending page hold, before the field is pointed at the reply's list.
                        postList.clear();
                        postList = (ArrayList<HomeFeedModel.Post>) response.body().getPost();
                        // With no match, the list is hidden and a toast shown; the earlier adapter
                        // stays attached.
                        if (postList.size() != 0) {

                            profilePostAdapter = new ProfilePostAdapter(mContext, postList);
                            recyclerView.setAdapter(profilePostAdapter);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(mContext, "No Post Found", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // A reply with status false shows the server's message and leaves the list
                        // unchanged.
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<HomeFeedModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void LoadLatestSearchData() {
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "post");
            jsonObject.put("search", str_search);

            if (postList.size() != 0) {
                jsonObject.put("frist_p_id", postList.get(0).getPId());
            } else {
                jsonObject.put("frist_p_id", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.SEARCH("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<HomeFeedModel>() {
            @Override
            public void onResponse(Call<HomeFeedModel> call, Response<HomeFeedModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        ArrayList<HomeFeedModel.Post> fetchedPosts = (ArrayList<HomeFeedModel.Post>) response.body().getPost();
                        if (fetchedPosts.size() != 0) {
                            ArrayList<HomeFeedModel.Post> shownPosts = postList;
                            postList = fetchedPosts;
                            postList.addAll(shownPosts);
                        }
                        profilePostAdapter = new ProfilePostAdapter(mContext, postList);
                        recyclerView.setAdapter(profilePostAdapter);
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeFeedModel> call, Throwable t) {
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Called only from the scroll listener, which needs a laid-out row, and an adapter is attached
     * only for a non-empty result, so postList has a last element here.
     */
    private void loadMoreItems() {
        progressBar.setVisibility(View.VISIBLE);
        // The page is appended to the list it continues, even if a new search has meanwhile put
        // its own list in the field.
        final ArrayList<HomeFeedModel.Post> shownPosts = postList;
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "post");
            jsonObject.put("search", str_search);
            // The last match's id tells the server where the next page starts; LoadSearchData
            // removes it again before a new search.
            jsonObject.put("last_p_id", postList.get(postList.size() - 1).getPId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.SEARCH("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<HomeFeedModel>() {
            @Override
            public void onResponse(Call<HomeFeedModel> call, Response<HomeFeedModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        ArrayList<HomeFeedModel.Post> fetchedPosts = (ArrayList<HomeFeedModel.Post>) response.body().getPost();
                        // An empty page adds nothing. The bar is still hidden below, so a further
                        // scroll asks again.
                        if (fetchedPosts.size() != 0) {
                            shownPosts.addAll(fetchedPosts);
                            // Notifying the adapter draws the appended rows without moving the
                            // scroll position.
                            profilePostAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Hidden for both successful and unsuccessful replies, which re-arms the scroll
                // listener; an unsuccessful HTTP reply shows no toast here.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<HomeFeedModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

            }
        });


    }


}
