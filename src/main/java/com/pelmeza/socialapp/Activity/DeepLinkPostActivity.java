/*
 * Opens a single post from a link URI. It reads the post id from the "post" query parameter, looks
 * it up through the search endpoint with type "post_id", and lists the matching posts with
 * ProfilePostAdapter. Leaving the screen, by the back arrow or system back, always goes to
 * MainActivity.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class DeepLinkPostActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    MyDialog myDialog;
    SessionManager sessionManager;
    API apiservice;
    String str_id;
    ProfilePostAdapter profilePostAdapter;
    JSONObject jsonObject = new JSONObject();
    /**
     * Holds the last search result; LoadPost replaces it with the list from the response.
     */
    ArrayList<HomeFeedModel.Post> postList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of the other user's post list; only its back arrow and RecyclerView
        // are used here.
        setContentView(R.layout.activity_other_user_post);
        myDialog = new MyDialog(DeepLinkPostActivity.this);
        sessionManager = new SessionManager(DeepLinkPostActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The intent data is null when the activity is started without a URI, and then str_id
        // stays null.
        Uri data = getIntent().getData();
        if (data != null) {
            // A null str_id is later passed to JSONObject.put, which removes the key, so the
            // search is then sent with no "search" value.
            str_id = data.getQueryParameter("post");
        }

        recyclerView = findViewById(R.id.rv_other_story);
        layoutManager = new LinearLayoutManager(DeepLinkPostActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        LoadPost();
    }

    /**
     * Blocks the screen with the dialog while the post is searched. On success it replaces
     * postList and builds a new adapter from it.
     */
    public void LoadPost() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("type", "post_id");
            // The post id goes in as the search term; the "post_id" type tells the search endpoint
            // how to match it.
            jsonObject.put("search", str_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.SEARCH("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<HomeFeedModel>() {
            @Override
            public void onResponse(Call<HomeFeedModel> call, Response<HomeFeedModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The cast requires getPost to return an ArrayList.
                        postList = (ArrayList<HomeFeedModel.Post>) response.body().getPost();
                        profilePostAdapter = new ProfilePostAdapter(DeepLinkPostActivity.this, postList);
                        recyclerView.setAdapter(profilePostAdapter);
                    } else {
                        Toast.makeText(DeepLinkPostActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DeepLinkPostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response path, whether the status was true,
                // false or an HTTP error.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<HomeFeedModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(DeepLinkPostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back always starts MainActivity and finishes this activity. The back arrow takes the same
     * path.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DeepLinkPostActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps this screen out of the back stack once MainActivity is shown.
        finish();
    }
}
