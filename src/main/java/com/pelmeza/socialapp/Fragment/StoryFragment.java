/*
 * Shows story profiles in a horizontal category strip and two four-column grids, one for the main
 * stories and one for related ones. onCreateView calls CallCategory, and only a successful
 * category reply goes on to LoadGeneralStory, so the grids stay empty if categories fail. Tapping
 * a category calls onItemClick, which reloads both grids for that category. Scrolling to the
 * bottom of the NestedScrollView calls loadMoreItems to append the next page. All requests use
 * Retrofit's enqueue and change views in their callbacks; MyDialog covers full loads, the
 * ProgressBar covers paging, and paging reads the selected category from a static field on
 * CategoryAdapter.
 */
package com.pelmeza.socialapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Activity.StoryActivity;
import com.pelmeza.socialapp.Adapter.CategoryAdapter;
import com.pelmeza.socialapp.Adapter.RelatedStoryProfileAdapter;
import com.pelmeza.socialapp.Adapter.StoryProfileAdapter;
import com.pelmeza.socialapp.Model.CategorySelectionModel;
import com.pelmeza.socialapp.Model.StoryModel;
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

public class StoryFragment extends Fragment implements CategoryAdapter.OnItemClickListener {

    /**
     * Categories from the last successful CallCategory reply; each reply replaces the list rather
     * than adding to it.
     */
    ArrayList<CategorySelectionModel.Category> arrayList=new ArrayList<>();

    /**
     * Profiles in the main grid; full loads rebind it to the reply's list, loadMoreItems appends
     * to it, and its last entry's user id is the paging cursor.
     */
    ArrayList<StoryModel.Story> storyArrayList=new ArrayList<>();

    /**
     * Related profiles from the last full load; paging never adds to this list.
     */
    ArrayList<StoryModel.RelatedStory> relatedStoryArrayList=new ArrayList<>();

    MyDialog myDialog;
    API apiservice;
    SessionManager sessionManager;

    NestedScrollView nestedScrollView;

    ProgressBar progressBar;

    LinearLayout layout_search, layout_story, layout_empty,layout_line;
    EditText et_search;

    GridLayoutManager layoutManager;

    TextView tv_suggest;

    RecyclerView recyclerView_cat, recyclerView_story,recyclerView_related_story;
    StoryProfileAdapter storyProfileAdapter;
    RelatedStoryProfileAdapter relatedStoryProfileAdapter;

    View rootview;
    /**
     * The host, kept for the toasts and adapters of replies, which can arrive after this fragment
     * has left it.
     */
    Context mContext;

    /**
     * Body for CallCategory, filled once in onCreateView with a_code and user_id before the first
     * request reads it.
     */
    JSONObject jsonObject=new JSONObject();
    /**
     * Body for LoadGeneralStory; put replaces a key that already exists, so repeated loads still
     * send the same three keys.
     */
    JSONObject jsonObject_story=new JSONObject();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview=inflater.inflate(R.layout.fragment_story, container, false);
        // Captured before any request starts, so every callback below uses this context.
        mContext = getActivity();

        sessionManager= new SessionManager(getActivity());
        myDialog=new MyDialog(getActivity());
        apiservice= RestClass.getClient().create(API.class);

        nestedScrollView=rootview.findViewById(R.id.nested_scroll);
        progressBar=rootview.findViewById(R.id.progress);

        et_search=rootview.findViewById(R.id.edt_search);
        layout_story=rootview.findViewById(R.id.ll_story);
        layout_search=rootview.findViewById(R.id.ll_search);
        layout_empty=rootview.findViewById(R.id.ll_empty);
        layout_line=rootview.findViewById(R.id.ll_line);

        tv_suggest=rootview.findViewById(R.id.txt_suggest);

        // Must run before CallCategory below, which sends this object's string form; on a
        // JSONException the trace is printed and the call still goes out with whatever keys were
        // added.
        try {
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("user_id", sessionManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recyclerView_cat=rootview.findViewById(R.id.rv_category);
        recyclerView_cat.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        recyclerView_story=rootview.findViewById(R.id.rv_story);
        // Four profiles per row in the main grid; the related grid below uses the same column
        // count.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView_story.setLayoutManager(layoutManager);
        recyclerView_story.setHasFixedSize(true);

        recyclerView_related_story=rootview.findViewById(R.id.rv_related_story);
        recyclerView_related_story.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView_related_story.setHasFixedSize(true);

        // Starts the load chain: categories first, then the unfiltered story list from inside the
        // category callback.
        CallCategory();

        // Tapping the search box opens StoryActivity instead of filtering in this fragment.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), StoryActivity.class));

            }
        });

        // Load the next page once the user scrolls down to the bottom of the content.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            if (view.getChildAt(view.getChildCount() - 1) != null) {
                // Bottom test, for example: content 2000px tall in an 800px viewport triggers at
                // scrollY >= 1200. The scrollY > oldScrollY check limits it to downward scrolls,
                // and the bar, VISIBLE while a page is pending, keeps a second request from
                // starting.
                if (scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) && scrollY > oldScrollY
                        && progressBar.getVisibility() == View.GONE) {

                    loadMoreItems();

                }
            }

        });

        return rootview;
    }

    /**
     * Shows the dialog and posts jsonObject. On a reply with status true it installs a new
     * CategoryAdapter wired to onItemClick, then calls LoadGeneralStory. Status false toasts the
     * server's message, and an HTTP error or network failure toasts a generic retry message.
     */
    public void CallCategory(){

        myDialog.show();

        apiservice.CATEGORY_SELECTION_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<CategorySelectionModel>() {
            @Override
            public void onResponse(Call<CategorySelectionModel> call, Response<CategorySelectionModel> response) {

                // Dismissed first because LoadGeneralStory shows the dialog again for its own
                // request.
                myDialog.dismiss();

                if (response.isSuccessful()){

                    if(response.body().getStatus()){

                        // The cast requires getCategory to return an ArrayList at runtime.
                        arrayList= (ArrayList<CategorySelectionModel.Category>) response.body().getCategory();

                        CategoryAdapter categoryAdapter =new CategoryAdapter(mContext, arrayList);
                        recyclerView_cat.setAdapter(categoryAdapter);
                        // The method reference sends each category tap to onItemClick with that
                        // category's id.
                        categoryAdapter.addItemClickListener(StoryFragment.this::onItemClick);

                        LoadGeneralStory();

                    }else{
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CategorySelectionModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the unfiltered profile list, with type profile_list and no cat_ids. With no stories,
     * the empty layout shows and both grids and the suggestion header hide. With stories, the main
     * grid shows, and the related grid shows only when its list is non-empty.
     */
    public void LoadGeneralStory(){
        myDialog.show();
        try {
            jsonObject_story.put("user_id", sessionManager.getUserId());
            jsonObject_story.put("a_code", sessionManager.getaCode());
            jsonObject_story.put("type", "profile_list");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice. STORY_MODEL_CALL("YOUR_API_KEY", jsonObject_story.toString()).enqueue(new Callback<StoryModel>() {
            @Override
            public void onResponse(Call<StoryModel> call, Response<StoryModel> response) {
                if (response.isSuccessful()){

                    if(response.body().getStatus()){

                        storyArrayList= (ArrayList<StoryModel.Story>) response.body().getStory();

                        relatedStoryArrayList= (ArrayList<StoryModel.RelatedStory>) response.body().getRelatedStory();

                        if(storyArrayList.size() != 0){

                            storyProfileAdapter =new StoryProfileAdapter(mContext, storyArrayList);
                            recyclerView_story.setAdapter(storyProfileAdapter);

                            if(relatedStoryArrayList.size()!=0){

                                relatedStoryProfileAdapter =new RelatedStoryProfileAdapter(mContext, relatedStoryArrayList);
                                recyclerView_related_story.setAdapter(relatedStoryProfileAdapter);
                                // Only the related grid is made visible here; tv_suggest and
                                // layout_line keep whatever visibility they already had.
                                recyclerView_related_story.setVisibility(View.VISIBLE);
                            }else{
                                tv_suggest.setVisibility(View.GONE);
                                layout_line.setVisibility(View.GONE);
                                recyclerView_related_story.setVisibility(View.GONE);
                            }

                            recyclerView_story.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);

                        }else{
                            recyclerView_story.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);

                            tv_suggest.setVisibility(View.GONE);
                            layout_line.setVisibility(View.GONE);
                            recyclerView_related_story.setVisibility(View.GONE);
                        }

                    }else{
                        Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }

                // Placed after every branch so the dialog closes on any HTTP reply, successful or
                // not.
                myDialog.dismiss();

            }

            @Override
            public void onFailure(Call<StoryModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reloads both grids for the tapped category. A reply is handled as in LoadGeneralStory,
     * except that tv_suggest and layout_line are shown again when related profiles exist, and an
     * empty result also toasts "No Story Found.".
     */
    @Override
    public void onItemClick(String catId) {

        myDialog.show();

        // This local object shadows the field, so the category request body stays as it was.
        JSONObject jsonObject=new JSONObject();
        // Id "0" sends the same body as LoadGeneralStory, with no filter; any other id, for
        // example "5", adds cat_ids "5".
        if(catId.equals("0")){
            try {
                jsonObject.put("user_id", sessionManager.getUserId());
                jsonObject.put("a_code", sessionManager.getaCode());
                jsonObject.put("type", "profile_list");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {

                jsonObject.put("user_id", sessionManager.getUserId());
                jsonObject.put("a_code", sessionManager.getaCode());
                jsonObject.put("type", "profile_list");
                jsonObject.put("cat_ids", catId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        apiservice. STORY_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<StoryModel>() {
            @Override
            public void onResponse(Call<StoryModel> call, Response<StoryModel> response) {

                if (response.isSuccessful()){

                    if(response.body().getStatus()){

                        // The old list is emptied, then the field is rebound to the reply's list,
                        // so later paging appends to this category's results.
                        storyArrayList.clear();

                        storyArrayList= (ArrayList<StoryModel.Story>) response.body().getStory();

                        relatedStoryArrayList= (ArrayList<StoryModel.RelatedStory>) response.body().getRelatedStory();

                        if(storyArrayList.size()!=0){

                            storyProfileAdapter =new StoryProfileAdapter(mContext, storyArrayList);
                            recyclerView_story.setAdapter(storyProfileAdapter);

                            if(relatedStoryArrayList.size()!=0){

                                relatedStoryProfileAdapter =new RelatedStoryProfileAdapter(mContext, relatedStoryArrayList);
                                recyclerView_related_story.setAdapter(relatedStoryProfileAdapter);

                                tv_suggest.setVisibility(View.VISIBLE);
                                layout_line.setVisibility(View.VISIBLE);
                                recyclerView_related_story.setVisibility(View.VISIBLE);
                            }else{
                                tv_suggest.setVisibility(View.GONE);
                                layout_line.setVisibility(View.GONE);
                                recyclerView_related_story.setVisibility(View.GONE);
                            }

                            layout_empty.setVisibility(View.GONE);
                            recyclerView_story.setVisibility(View.VISIBLE);

                        }else{
                            Toast.makeText(mContext, "No Story Found.", Toast.LENGTH_SHORT).show();
                            layout_empty.setVisibility(View.VISIBLE);
                            recyclerView_story.setVisibility(View.GONE);

                            tv_suggest.setVisibility(View.GONE);
                            layout_line.setVisibility(View.GONE);
                            recyclerView_related_story.setVisibility(View.GONE);
                        }

                    }else{
                        Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }

                myDialog.dismiss();

            }

            @Override
            public void onFailure(Call<StoryModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the page that follows the last profile in storyArrayList and appends it to the main
     * grid. It requires a non-empty storyArrayList, because it reads the last element, and a
     * storyProfileAdapter set by an earlier full load. The bar stays visible from here until
     * either callback, and the scroll listener reads that as a request in flight.
     */
    public void loadMoreItems() {

        progressBar.setVisibility(View.VISIBLE);

        JSONObject jsonObject=new JSONObject();
        // A value of -1 sends the unfiltered request; any other value is sent itself as cat_ids.
        if(CategoryAdapter.mSelectedCatItem == -1){
            try {
                jsonObject.put("user_id", sessionManager.getUserId());
                jsonObject.put("a_code", sessionManager.getaCode());
                jsonObject.put("type", "profile_list");
                // The cursor is the user id of the last shown profile, for example 42 if the grid
                // ends with user 42.
                jsonObject.put("last_user_id", storyArrayList.get(storyArrayList.size()-1).getUserId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {

                jsonObject.put("user_id", sessionManager.getUserId());
                jsonObject.put("a_code", sessionManager.getaCode());
                jsonObject.put("type", "profile_list");
                jsonObject.put("cat_ids", CategoryAdapter.mSelectedCatItem);
                jsonObject.put("last_user_id", storyArrayList.get(storyArrayList.size() - 1).getUserId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        apiservice. STORY_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<StoryModel>() {
            @Override
            public void onResponse(Call<StoryModel> call, Response<StoryModel> response) {

                if (response.isSuccessful()){

                    if(response.body().getStatus()){

                        ArrayList<StoryModel.Story> storyArrayList_load= (ArrayList<StoryModel.Story>) response.body().getStory();

                        // An empty page changes nothing, so the next scroll to the bottom sends
                        // the same cursor again.
                        if(storyArrayList_load.size() != 0) {

                            // Adds the page to the list the field holds, then tells the adapter
                            // from the last full load to redraw.
                            storyArrayList.addAll(storyArrayList_load);
                            storyProfileAdapter.notifyDataSetChanged();

                        }

                    }else{
                        Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }


                // Reset after every HTTP reply so the scroll listener can request the next page.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<StoryModel> call, Throwable t) {
                // Also reset on network failure, or no further page could ever be requested.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
