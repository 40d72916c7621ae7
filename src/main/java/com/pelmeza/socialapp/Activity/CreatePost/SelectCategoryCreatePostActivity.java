/*
 * Loads the categories a new post can be filed under and lists them. onCreate wires the back and
 * close buttons to finish, sets up the session, progress dialog, API client and list, and puts the
 * user's a_code and user_id into a JSON body. It then calls CallCategory, which sends that body as
 * a string and shows a progress dialog until a callback runs. On a successful reply whose status
 * flag is true, the returned categories go into a new CreatePostCategorySelectionAdapter;
 * otherwise a toast shows the server's message or a retry prompt.
 */
package com.pelmeza.socialapp.Activity.CreatePost;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.CreatePostCategorySelectionAdapter;
import com.pelmeza.socialapp.Model.CategorySelectionModel;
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

public class SelectCategoryCreatePostActivity extends AppCompatActivity {

    API apiservice;
    SessionManager sessionManager;
    MyDialog myDialog;
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the server's list when a reply arrives; only that list ever
     * reaches an adapter.
     */
    ArrayList<CategorySelectionModel.Category> categoryArrayList = new ArrayList<>();
    /**
     * Request body built once in onCreate and sent unchanged on every CallCategory call.
     */
    JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category_create_post);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Close does the same as back: both finish this screen.
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sessionManager = new SessionManager(SelectCategoryCreatePostActivity.this);
        myDialog = new MyDialog(SelectCategoryCreatePostActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        recyclerView = (RecyclerView)findViewById(R.id.rv_category);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // If a put throws, the error is only printed and the request still goes out with whatever
        // keys were already added.
        try {
            jsonObject.put("a_code",sessionManager.getaCode());
            jsonObject.put("user_id",sessionManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must come last, as CallCategory uses jsonObject, apiservice, myDialog and recyclerView,
        // all set above.
        CallCategory();
    }

    public void CallCategory() {
        // Shown before the request; the success and failure callbacks each dismiss it, so it never
        // stays up after a reply.
        myDialog.show();
        apiservice.CATEGORY_SELECTION_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<CategorySelectionModel>() {
            @Override
            public void onResponse(Call<CategorySelectionModel> call, Response<CategorySelectionModel> response) {
                myDialog.dismiss();
                // isSuccessful covers the HTTP status only; getStatus is the server's own flag
                // inside the body, so both must pass before the list is shown.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        categoryArrayList = (ArrayList<CategorySelectionModel.Category>) response.body().getCategory();
                        // A fresh adapter is made for each reply and replaces any earlier one on
                        // the list.
                        CreatePostCategorySelectionAdapter categoryAdapter = new CreatePostCategorySelectionAdapter(SelectCategoryCreatePostActivity.this,categoryArrayList);
                        recyclerView.setAdapter(categoryAdapter);
                    } else {
                        // A reply with status false carries the reason in its message, which is
                        // shown as is.
                        Toast.makeText(SelectCategoryCreatePostActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SelectCategoryCreatePostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategorySelectionModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(SelectCategoryCreatePostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
