/*
 * Shows a three-column grid of categories fetched from the server and saves the user's choice
 * through the profile-update call. onCreate fills a shared JSON body with the session's a_code and
 * user_id, and CallCategory sends that body to load the list. The Next button adds cat_ids taken
 * from static fields on CategorySelectionAdapter, then CallSaveCategory posts the same body. After
 * a successful save, the returned user data goes into the session and its set-category and
 * set-about-you flags pick the next screen. onDestroy resets the adapter's static selection so a
 * later visit starts with nothing checked.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.CategorySelectionAdapter;
import com.pelmeza.socialapp.Model.CategorySelectionModel;
import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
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

public class CategorySelectionActivity extends AppCompatActivity {
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    Button button_next;
    /**
     * Shared by both requests: the load request carries only a_code and user_id, and the save
     * request later adds cat_ids to this same object.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Replaced by the server's list when the load succeeds; the cast requires getCategory to
     * return an ArrayList at runtime.
     */
    ArrayList<CategorySelectionModel.Category> categoryArrayList = new ArrayList<>();
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selection);
        sessionManager = new SessionManager(this);
        myDialog = new MyDialog(this);
        apiservice = RestClass.getClient().create(API.class);
        button_next = findViewById(R.id.btn_next);
        recyclerView = findViewById(R.id.rv_category);
        recyclerView.setHasFixedSize(true);
        // Categories are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Body for the initial category load; a JSONException is only logged, so the request would
        // go out without that key.
        try {
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("user_id", sessionManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkedPosition is static on the adapter and -1 means nothing is selected, so
                // saving is refused with a toast in that case.
                if (CategorySelectionAdapter.checkedPosition != -1) {
                    try {
                        // put overwrites existing keys, so repeated clicks replace the values
                        // instead of piling up entries.
                        jsonObject.put("a_code", sessionManager.getaCode());
                        jsonObject.put("user_id", sessionManager.getUserId());
                        // The selected ids come from a static field of the adapter, not from this
                        // activity's list.
                        jsonObject.put("cat_ids", CategorySelectionAdapter.selected_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CallSaveCategory();
                } else {
                    Toast.makeText(CategorySelectionActivity.this, "Please Select Category!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs once per onCreate, so a recreated activity fetches the categories again.
        CallCategory();
    }

    /**
     * Shows the dialog, posts the current body asynchronously and dismisses the dialog on every
     * outcome. On status true a new adapter wraps the fetched list. On status false the server's
     * message is shown, and an HTTP error or network failure shows a generic retry toast.
     */
    public void CallCategory() {
        myDialog.show();
        apiservice.CATEGORY_SELECTION_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<CategorySelectionModel>() {
            @Override
            public void onResponse(Call<CategorySelectionModel> call, Response<CategorySelectionModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        categoryArrayList = (ArrayList<CategorySelectionModel.Category>) response.body().getCategory();
                        CategorySelectionAdapter categorySelectionAdapter = new CategorySelectionAdapter(CategorySelectionActivity.this, categoryArrayList);
                        recyclerView.setAdapter(categorySelectionAdapter);
                    } else {
                        Toast.makeText(CategorySelectionActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CategorySelectionActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategorySelectionModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(CategorySelectionActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The response is saved into the session before navigation, so the next screen reads the
     * updated user data. A setCategoryData of 0 reopens this screen, a setAboutYouData of 0 leads
     * to profile picture upload, and otherwise the main screen opens. finishAffinity clears the
     * activities below in this task, so Back does not return here.
     */
    public void CallSaveCategory() {
        myDialog.show();
        apiservice.PROFILE_UPDATE("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
            @Override
            public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        sessionManager.saveUserDetail(response.body(), true);
                        if (response.body().getSetCategoryData() == 0) {
                            startActivity(new Intent(CategorySelectionActivity.this, CategorySelectionActivity.class));
                            finishAffinity();
                        } else if (response.body().getSetAboutYouData() == 0) {
                            startActivity(new Intent(CategorySelectionActivity.this, UploadProfilePictureActivity.class));
                            finishAffinity();
                        } else {
                            startActivity(new Intent(CategorySelectionActivity.this, MainActivity.class));
                            finishAffinity();
                        }
                    } else {
                        Toast.makeText(CategorySelectionActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CategorySelectionActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(CategorySelectionActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The static selection outlives this activity; resetting it to -1 stops the next instance
        // from treating an old choice as made.
        CategorySelectionAdapter.checkedPosition = -1;
        super.onDestroy();

    }
}
