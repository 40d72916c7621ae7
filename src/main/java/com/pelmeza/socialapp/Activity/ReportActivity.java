/*
 * Lets the user report a post by choosing one reason from a list that the server supplies.
 * onCreate requests the reason list with the session's user_id and a_code and shows it in a
 * RecyclerView through ReportTypeAdapter. The chosen reason lives in static fields of
 * ReportTypeAdapter, which are reset to -1 on entry and read when Submit is tapped. Submit sends
 * the user, the post id from the PID extra and the reason id. A MyDialog progress dialog covers
 * each request and is dismissed in every response and failure path.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Adapter.ReportTypeAdapter;
import com.pelmeza.socialapp.Model.ReportTypeListModel;
import com.pelmeza.socialapp.Model.ReportTypeSubmitModel;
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

public class ReportActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    /**
     * Replaced by the server's list when the request succeeds; it stays empty if the list request
     * fails.
     */
    ArrayList<ReportTypeListModel.PostReportType> reportTypeArrayList=new ArrayList<>();
    ReportTypeAdapter reportTypeAdapter;
    SessionManager sessionManager;
    API apiservice;
    MyDialog myDialog;
    Button button;
    /**
     * Body for the reason-list request.
     */
    JSONObject jsonObject= new JSONObject();
    /**
     * Body for the submit request; it is reused across taps, and put overwrites the same four keys
     * each time.
     */
    JSONObject jsonObject_report= new JSONObject();
    /**
     * Post id from the PID extra; if it is null, org.json's put with a null value removes p_id, so
     * the request goes out without it.
     */
    String str_pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myDialog=new MyDialog(ReportActivity.this);
        sessionManager=new SessionManager(ReportActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        // The static choice must not carry a reason over from an earlier report screen.
        ReportTypeAdapter.mSelectedItem = ReportTypeAdapter.selecteditemid = -1;

        Intent intent=getIntent();
        if (intent!=null) {
            str_pid=intent.getStringExtra("PID");
        }
        button=findViewById(R.id.btn_submit);

        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(ReportActivity.this));
        recyclerView.setHasFixedSize(true);

        // The dialog stays up until one of the two callbacks below dismisses it.
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiservice.REPORT_TYPE_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<ReportTypeListModel>() {
            @Override
            public void onResponse(Call<ReportTypeListModel> call, Response<ReportTypeListModel> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP reply with a false status leaves the list empty and shows
                    // no message; only the dialog is dismissed.
                    if (response.body().getStatus()) {
                        // The cast requires getPostReportType to return an ArrayList at runtime;
                        // any other List type throws ClassCastException here.
                        reportTypeArrayList = (ArrayList<ReportTypeListModel.PostReportType>) response.body().getPostReportType();
                        reportTypeAdapter = new ReportTypeAdapter(ReportActivity.this, reportTypeArrayList);
                        recyclerView.setAdapter(reportTypeAdapter);

                    }
                } else {
                    Toast.makeText(ReportActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ReportTypeListModel> call, Throwable t) {
                Toast.makeText(ReportActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no reason is picked, either because of the reset in onCreate or because
                // the user has not tapped one yet.
                if (ReportTypeAdapter.selecteditemid!=-1){
                    try {
                        jsonObject_report.put("user_id", sessionManager.getUserId());
                        jsonObject_report.put("a_code", sessionManager.getaCode());
                        jsonObject_report.put("p_id", str_pid);
                        // The reason id comes straight from the adapter's static selection, not
                        // from the list position.
                        jsonObject_report.put("rpt_id", ReportTypeAdapter.selecteditemid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    myDialog.show();
                    apiservice.REPORT_TYPE_SUBMIT_MODEL_CALL("YOUR_API_KEY", jsonObject_report.toString()).enqueue(new Callback<ReportTypeSubmitModel>() {
                        @Override
                        public void onResponse(Call<ReportTypeSubmitModel> call, Response<ReportTypeSubmitModel> response) {
                            // Dismissed first so the dialog is gone whichever branch follows.
                            myDialog.dismiss();
                            if (response.isSuccessful()) {
                                if (response.body().getStatus()){
                                    Toast.makeText(ReportActivity.this, "Report Submitted!!!", Toast.LENGTH_SHORT).show();
                                    // Closes only on a confirmed report; a false status shows the
                                    // server's message and keeps the screen open for another try.
                                    finish();
                                } else {
                                    Toast.makeText(ReportActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ReportActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ReportTypeSubmitModel> call, Throwable t) {
                            myDialog.dismiss();
                            Toast.makeText(ReportActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(ReportActivity.this, "Please Select One Report Type!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
