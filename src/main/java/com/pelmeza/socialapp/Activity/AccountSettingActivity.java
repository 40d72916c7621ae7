/*
 * Account settings screen that shows the stored username and contact, and opens the screens for
 * changing email, phone or password. It also logs out after the user confirms. Logout sends the
 * user id and the device's ANDROID_ID to the server, and the local session is cleared only once
 * the server reports success. After that the login screen replaces the whole task.
 */
package com.pelmeza.socialapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.LogoutModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSettingActivity extends AppCompatActivity {
    TextView tv_change_pwd,tv_email_phone,tv_username,tv_change_email_phone;
    LinearLayout layout_change;
    RelativeLayout layout_logout;
    SessionManager sessionManager;
    MyDialog myDialog;
    /**
     * Created once per activity and filled only when logout is confirmed; repeated confirmations
     * overwrite the same two keys.
     */
    JSONObject jsonObject=new JSONObject();
    API apiservice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        myDialog = new MyDialog(AccountSettingActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        sessionManager = new SessionManager(AccountSettingActivity.this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_change_pwd=(TextView) findViewById(R.id.txt_change_password);
        tv_email_phone=(TextView) findViewById(R.id.txt_email_phone);
        tv_username=(TextView) findViewById(R.id.txt_username);
        tv_change_email_phone=(TextView) findViewById(R.id.txt_change_email_phone);
        layout_logout=(RelativeLayout) findViewById(R.id.rl_logout);
        layout_change=(LinearLayout) findViewById(R.id.ll_change);

        tv_username.setText(sessionManager.getUsername());

        // The cell phone takes priority over the email address. If both are empty, the text view
        // keeps whatever its layout defines.
        if (!sessionManager.getCellPhone().equals("")){
            tv_email_phone.setText(sessionManager.getCellPhone());
        }else if (!sessionManager.getEmailAddress().equals("")) {
            tv_email_phone.setText(sessionManager.getEmailAddress());
        }

        // Accounts whose login method is "gmail" (compared ignoring case) have both the password
        // link and the change section hidden.
        if (sessionManager.getLoginby().toLowerCase().equals("gmail")){
            tv_change_pwd.setVisibility(View.GONE);
            layout_change.setVisibility(View.GONE);
        }

        // Tapping either the shown contact or the change link opens the same
        // ChangeEmailPhoneActivity.
        tv_email_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingActivity.this,ChangeEmailPhoneActivity.class));
            }
        });

        tv_change_email_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingActivity.this,ChangeEmailPhoneActivity.class));
            }
        });

        tv_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingActivity.this,ChangePasswordActivity.class));
            }
        });

        layout_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AccountSettingActivity.this);
                alertDialog.setTitle("Yorr Point");
                // The dialog cannot be dismissed by Back or an outside tap, so the user must
                // choose Yes or No.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Are you sure you want to Logout?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myDialog.show();
                        // ANDROID_ID is sent as deviceKey so the server can tell which device is
                        // ending its session.
                        String android_id = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        try {
                            jsonObject.put("user_id", sessionManager.getUserId());
                            jsonObject.put("deviceKey", android_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiservice.LOGOUT_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<LogoutModel>() {
                            @Override
                            public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                                myDialog.dismiss();
                                if (response.isSuccessful()){
                                    // Only a true status clears the session. A false status keeps
                                    // the user logged in and shows the server's message.
                                    if (response.body().getStatus()){
                                        sessionManager.logout();
                                        startActivity(new Intent(AccountSettingActivity.this,LoginActivity.class));
                                        // finishAffinity removes this screen and everything below
                                        // it in the task, so Back from LoginActivity cannot reach
                                        // the signed-in screens.
                                        finishAffinity();
                                    }else {
                                        Toast.makeText(AccountSettingActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    // A non-2xx reply and a network failure show the same retry
                                    // toast, and the session stays untouched in both cases.
                                    Toast.makeText(AccountSettingActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<LogoutModel> call, Throwable t) {
                                myDialog.dismiss();
                                Toast.makeText(AccountSettingActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });
    }
}
