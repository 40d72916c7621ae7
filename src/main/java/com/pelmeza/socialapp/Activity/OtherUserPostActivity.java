/*
 * Loads one user's stories once, at creation, and lists them vertically. The profile id from the
 * launching intent goes with the session's user id and a_code to the other-user post endpoint. A
 * true status sets a new OtherUserPostAdapter on the reply's story list. Any other outcome shows a
 * toast and leaves the RecyclerView without an adapter, so nothing is listed.
 */
package com.pelmeza.socialapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.OtherUserPostAdapter;
import com.pelmeza.socialapp.Model.OtherUserPostModel;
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
 * Shows one user's posts as stories, opened from a story of the home screen with the user's id as
 * extra "ID".
 */
public class OtherUserPostActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    MyDialog myDialog;
    SessionManager sessionManager;
    API apiservice;
    String str_id;
    OtherUserPostAdapter otherUserPostAdapter;
    JSONObject jsonObject = new JSONObject();
    /**
     * Replaced by the reply's list on a successful load.
     */
    ArrayList<OtherUserPostModel.Story> storyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_post);
        myDialog = new MyDialog(OtherUserPostActivity.this);
        sessionManager = new SessionManager(OtherUserPostActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the extra is absent this is null, and org.json's put with a null value drops
        // profile_id from the request.
        str_id = getIntent().getStringExtra("ID");

        recyclerView = findViewById(R.id.rv_other_story);
        layoutManager = new LinearLayoutManager(OtherUserPostActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on how many stories it holds.
        recyclerView.setHasFixedSize(true);

        // The only load: nothing on this screen asks for the stories again.
        LoadPost();
    }

    public void LoadPost() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("profile_id", str_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.OTHER_USER_POST_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<OtherUserPostModel>() {
            @Override
            public void onResponse(Call<OtherUserPostModel> call, Response<OtherUserPostModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        storyList = (ArrayList<OtherUserPostModel.Story>) response.body().getStory();
                        otherUserPostAdapter = new OtherUserPostAdapter(OtherUserPostActivity.this, storyList);
                        recyclerView.setAdapter(otherUserPostAdapter);
                    } else {
                        Toast.makeText(OtherUserPostActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OtherUserPostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Here the dialog closes after the list or toast is set, in both the success and
                // error branches.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<OtherUserPostModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(OtherUserPostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
