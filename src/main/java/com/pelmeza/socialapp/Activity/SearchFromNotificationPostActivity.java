/*
 * Loads a single post by its id and shows it in a vertical list. onCreate wires the back button,
 * reads the id from the launching intent, prepares the RecyclerView and then calls LoadPost.
 * LoadPost posts the session's user id and a_code together with that id. When the reply's status
 * is true, it hands the returned post list to a new NotificationPostAdapter. A loading dialog
 * covers the request and is dismissed on every outcome.
 */
package com.pelmeza.socialapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.NotificationPostAdapter;
import com.pelmeza.socialapp.Model.NotificationPostModel;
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
 * Shows the post of an activity notice, opened from the activities list with the post's id as
 * extra "ID".
 */
public class SearchFromNotificationPostActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    MyDialog myDialog;
    SessionManager sessionManager;
    API apiservice;
    /**
     * Post id taken from the "ID" extra; if the extra is absent it stays null, and JSONObject.put
     * with a null value leaves "p_id" out of the request.
     */
    String str_id;
    NotificationPostAdapter notificationPostAdapter;
    /**
     * One object per activity; each LoadPost overwrites the same three keys rather than building a
     * new object.
     */
    JSONObject jsonObject = new JSONObject();
    ArrayList<NotificationPostModel.Story> storyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_post);
        myDialog = new MyDialog(SearchFromNotificationPostActivity.this);
        sessionManager = new SessionManager(SearchFromNotificationPostActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before LoadPost runs, because LoadPost sends it as "p_id".
        str_id = getIntent().getStringExtra("ID");

        recyclerView = findViewById(R.id.rv_other_story);
        layoutManager = new LinearLayoutManager(SearchFromNotificationPostActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // The list's size does not depend on its contents, so RecyclerView can skip re-measuring
        // itself when items change.
        recyclerView.setHasFixedSize(true);

        LoadPost();
    }

    public void LoadPost() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("p_id", str_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.NOTIFICATION_POST_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<NotificationPostModel>() {
            @Override
            public void onResponse(Call<NotificationPostModel> call, Response<NotificationPostModel> response) {
                // Two levels of failure: a non-2xx HTTP reply gets a generic toast, while a 2xx
                // reply with a false status shows the server's own message.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Replaces the list and builds a fresh adapter rather than adding to the
                        // old one, so a repeated load shows only the new result.
                        storyList = (ArrayList<NotificationPostModel.Story>) response.body().getPost();
                        notificationPostAdapter = new NotificationPostAdapter(SearchFromNotificationPostActivity.this, storyList);
                        recyclerView.setAdapter(notificationPostAdapter);
                    } else {
                        Toast.makeText(SearchFromNotificationPostActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchFromNotificationPostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Runs after both inner branches, so the dialog closes whether the post loaded or
                // a toast was shown.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<NotificationPostModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(SearchFromNotificationPostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
