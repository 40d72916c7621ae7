/*
 * Runs one search box and one search button across two views. The posts view is a fragment in the
 * container, and the accounts view is a RecyclerView. Each tab click swaps which view is visible
 * and rebinds img_search's click listener, so what the button does depends on the last tab chosen.
 * Until a tab is clicked, the button keeps the listener the fragment attached. LoadSearchAccount
 * sends the box's current text with the session keys and replaces the list's adapter with the
 * results.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.SearchAccountAdapter;
import com.pelmeza.socialapp.Fragment.SearchPostFragment;
import com.pelmeza.socialapp.Model.SearchAccountModel;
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

/**
 * Search screen. The posts tab is SearchPostFragment, which is handed the search box and button;
 * the accounts tab is a list filled here. An optional "Search" extra (a #tag) is the first query.
 */
public class StoryActivity extends AppCompatActivity {

    SessionManager sessionManager;
    MyDialog myDialog;
    API apiservice;
    /**
     * Reused for every account search; the three keys are overwritten each time.
     */
    JSONObject jsonObject = new JSONObject();

    EditText et_search;
    ImageView img_search;
    TextView tv_posts, tv_accounts;
    LinearLayout layout_posts, layout_accounts;
    FrameLayout layout_container;
    RecyclerView recyclerView;

    ArrayList<SearchAccountModel.User> userArrayList = new ArrayList<>();
    SearchAccountAdapter searchAccountAdapter;
    /**
     * Starts empty, so the fragment gets "" as its first query when no "Search" extra is present.
     */
    String str_search = "";
    FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);

        sessionManager = new SessionManager(StoryActivity.this);
        myDialog = new MyDialog(StoryActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_search = findViewById(R.id.edt_search);
        img_search = findViewById(R.id.img_search);
        tv_posts = findViewById(R.id.txt_posts);
        tv_accounts = findViewById(R.id.txt_accounts);
        layout_posts = findViewById(R.id.ll_posts_line);
        layout_accounts = findViewById(R.id.ll_accounts_line);
        layout_container = findViewById(R.id.contentContainer);

        recyclerView = findViewById(R.id.rv_search_account);
        recyclerView.setLayoutManager(new LinearLayoutManager(StoryActivity.this));
        recyclerView.setHasFixedSize(true);

        Intent intent = getIntent();
        // Both checks matter: a missing extra returns null, which would otherwise reach setText
        // and the fragment.
        if (intent != null && intent.getStringExtra("Search") != null) {
            // The fragment reads its query from the box, so the tag text goes there first.
            str_search = intent.getStringExtra("Search");
            et_search.setText(str_search);
        }

        // The fragment attaches its own listeners to the box and the button.
        transaction = getSupportFragmentManager().beginTransaction();
        // Created after the extra is read, so the fragment receives the tag as its initial query.
        transaction.replace(R.id.contentContainer, new SearchPostFragment(str_search, et_search, img_search));
        transaction.commit();

        tv_posts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_container.setVisibility(View.VISIBLE);
                // Tabs are shown by visibility only; the account list keeps its last results while
                // hidden.
                recyclerView.setVisibility(View.GONE);
                layout_posts.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                layout_accounts.setBackgroundColor(getResources().getColor(R.color.skip));

                // Back on the posts tab the button runs the fragment's search through the box's
                // search action, which applies the fragment's own empty-text rule.
                img_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Simulates the keyboard's search key, so the fragment's editor-action
                        // listener runs exactly as if the user had pressed it.
                        et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    }
                });
            }
        });

        tv_accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_container.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                layout_posts.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_accounts.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                // On the accounts tab the button searches accounts.
                img_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The length is not trimmed, so a box holding only spaces still triggers a
                        // search.
                        if (et_search.getText().length() != 0) {
                            LoadSearchAccount();
                        } else {
                            Toast.makeText(StoryActivity.this, "Please Enter Search Text", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Switching runs the account search for the text already in the box.
                if (et_search.getText().length() != 0) {
                    // No toast here: an empty box just shows the accounts tab without searching.
                    LoadSearchAccount();
                }
            }
        });

        // Paints the posts tab as selected to match the fragment shown at start.
        layout_posts.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        layout_accounts.setBackgroundColor(getResources().getColor(R.color.skip));
    }

    public void LoadSearchAccount() {
        myDialog.show();
        // Reads the box on every call, so the query is whatever is typed now, not the initial tag.
        str_search = et_search.getText().toString();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("search", str_search);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiservice.SEARCH_ACCOUNT_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<SearchAccountModel>() {
            @Override
            public void onResponse(Call<SearchAccountModel> call, Response<SearchAccountModel> response) {
                // Dismissed first, so every branch below runs with the dialog closed.
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The list is replaced even when it is empty. The new, empty adapter
                        // clears the previous results before the "No Account Found" toast.
                        userArrayList = (ArrayList<SearchAccountModel.User>) response.body().getUser();
                        searchAccountAdapter = new SearchAccountAdapter(StoryActivity.this, userArrayList);
                        recyclerView.setAdapter(searchAccountAdapter);
                        if (userArrayList.size() == 0) {
                            Toast.makeText(StoryActivity.this, "No Account Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(StoryActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StoryActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchAccountModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(StoryActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
