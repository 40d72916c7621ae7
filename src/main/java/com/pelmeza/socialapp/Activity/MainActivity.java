/*
 * Hosts the home screen: StoryFragment in fl_main, a drawer of five entries, and a RecyclerView of
 * activity notices that shows only once notices are loaded. CallActivities posts the session's
 * user id and a_code. A non-empty notification list fills a new ActivitiesAdapter and makes the
 * list visible; an empty one only shows a toast. The call runs from the drawer's third entry, or
 * straight away when the launching intent carries notification "1". Back closes the drawer first,
 * then hides the notice list, and only then leaves the activity.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.ActivitiesAdapter;
import com.pelmeza.socialapp.Adapter.DrawerItemCustomAdapter;
import com.pelmeza.socialapp.Fragment.StoryFragment;
import com.pelmeza.socialapp.Model.ActivitiesModel;
import com.pelmeza.socialapp.Model.NavigationDataModel;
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
 * Home: StoryFragment, a navigation drawer to the user's screens, and the list of activity
 * notices over the stories (from the drawer, or at once when opened from a notification).
 */
public class MainActivity extends AppCompatActivity {
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    DrawerLayout drawerLayout;
    ListView listView_drawer;
    RecyclerView recyclerView_activities;
    /**
     * Reused by each CallActivities run, which writes the same two keys again.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Replaced by the reply's list on every successful load rather than added to.
     */
    ArrayList<ActivitiesModel.Notification> notificationArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = new SessionManager(MainActivity.this);
        myDialog = new MyDialog(MainActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        // A recreated activity gets its StoryFragment back from the FragmentManager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new StoryFragment()).commit();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        recyclerView_activities = findViewById(R.id.rv_activities);
        recyclerView_activities.setLayoutManager(new LinearLayoutManager(MainActivity.this));

        // Array positions are the positions the click handler tests, so reordering entries here
        // means changing those branches too.
        NavigationDataModel[] drawerItem = new NavigationDataModel[5];
        drawerItem[0] = new NavigationDataModel(R.drawable.nav_profile, "My Profile");
        drawerItem[1] = new NavigationDataModel(R.drawable.drawer_ic_saved, "Saved Posts");
        drawerItem[2] = new NavigationDataModel(R.drawable.drawer_ic_activities, "Activities");
        drawerItem[3] = new NavigationDataModel(R.drawable.drawer_ic_settings, "Account Settings");
        drawerItem[4] = new NavigationDataModel(R.drawable.drawer_ic_about, "About");

        listView_drawer = findViewById(R.id.lv_drawer);
        listView_drawer.setAdapter(new DrawerItemCustomAdapter(MainActivity.this, R.layout.drawer_list_item, drawerItem));
        listView_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before any entry's action, including the third entry, which
                // stays on this screen.
                drawerLayout.closeDrawer(GravityCompat.START);
                if (position == 0) {
                    startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(MainActivity.this, SavedPostsActivity.class));
                } else if (position == 2) {
                    CallActivities();
                } else if (position == 3) {
                    startActivity(new Intent(MainActivity.this, AccountSettingActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, AboutPelmeZaActivity.class));
                }
            }
        });

        // Calling equals on the literal gives false when the extra is absent, as on a normal
        // launch.
        if ("1".equals(getIntent().getStringExtra("notification"))) {
            CallActivities();
        }
    }

    public void CallActivities() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.ACTIVITIES_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<ActivitiesModel>() {
            @Override
            public void onResponse(Call<ActivitiesModel> call, Response<ActivitiesModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        notificationArrayList = (ArrayList<ActivitiesModel.Notification>) response.body().getNotification();
                        // An empty list leaves the RecyclerView as it was, so notices shown
                        // earlier stay in place.
                        if (notificationArrayList.size() != 0) {
                            // A fresh adapter is set on each load, holding the new list.
                            recyclerView_activities.setAdapter(new ActivitiesAdapter(MainActivity.this, notificationArrayList));
                            recyclerView_activities.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(MainActivity.this, "No Activity Found.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ActivitiesModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(MainActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer: drawer first, then the notice list, and only with both
        // closed does the activity handle Back.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (recyclerView_activities.getVisibility() == View.VISIBLE) {
            recyclerView_activities.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
