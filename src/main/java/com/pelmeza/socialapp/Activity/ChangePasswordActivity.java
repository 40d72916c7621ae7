/*
 * Lets the signed-in user change their password after local checks on three fields. The Verify
 * button reads the old, new and confirm values and stops at the first failed rule with a toast. If
 * every rule passes, it posts the old and new passwords together with the session's user_id and
 * a_code. A true status shows the server's message and closes the screen, a false status shows
 * that message and keeps the screen open, and HTTP errors or network failures show a generic retry
 * toast.
 */
package com.pelmeza.socialapp.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.ChangePasswordModel;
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

public class ChangePasswordActivity extends AppCompatActivity {
    EditText et_old_password, et_new_password, et_confirm_password;
    String str_old_password, str_password, str_confirm_password;
    Button button_verify;
    /**
     * Shared across clicks; each put overwrites its key, so a second attempt sends only the latest
     * values.
     */
    JSONObject jsonObject = new JSONObject();
    TextView tv_username;

    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sessionManager = new SessionManager(this);
        apiservice = RestClass.getClient().create(API.class);
        myDialog = new MyDialog(this);
        tv_username = findViewById(R.id.txt_username);
        et_old_password = findViewById(R.id.edt_old_password);
        et_new_password = findViewById(R.id.edt_new_password);
        et_confirm_password = findViewById(R.id.edt_confirm_password);
        button_verify = findViewById(R.id.btn_verify);
        tv_username.setText(sessionManager.getUsername());
        button_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not trimmed, so spaces count toward the length rules and the match
                // check.
                str_old_password = et_old_password.getText().toString();
                str_password = et_new_password.getText().toString();
                str_confirm_password = et_confirm_password.getText().toString();
                // The rules run in order: old password non-empty and at least 8 characters, then
                // the same for new and for confirm, then new must equal confirm. With old
                // "abc12345", new "pass1234" and confirm "pass1235", every length check passes but
                // the equality check fails.
                if (TextUtils.isEmpty(str_old_password)) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Enter Old Password!!!", Toast.LENGTH_SHORT).show();
                } else if (str_old_password.length() < 8) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Enter Password at least 8 character!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(str_password)) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Enter New Password!!!", Toast.LENGTH_SHORT).show();
                } else if (str_password.length() < 8) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Enter Password at least 8 character!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(str_confirm_password)) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Enter Confirm Password!!!", Toast.LENGTH_SHORT).show();
                } else if (str_confirm_password.length() < 8) {
                    Toast.makeText(ChangePasswordActivity.this, "Please Enter Password at least 8 character!!!", Toast.LENGTH_SHORT).show();
                } else if (!str_password.equals(str_confirm_password)) {
                    Toast.makeText(ChangePasswordActivity.this, "Password Does Not Match!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before the request and dismissed in both callbacks.
                    myDialog.show();
                    try {
                        jsonObject.put("user_id", sessionManager.getUserId());
                        jsonObject.put("a_code", sessionManager.getaCode());
                        // Only the old and new passwords go in the body; the confirmation is used
                        // just for the local match check.
                        jsonObject.put("old_password", str_old_password);
                        jsonObject.put("new_password", str_password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiservice.CHANGE_PASSWORD_MODEL_CALL("YOUR_API_KEY",jsonObject.toString()).enqueue(new Callback<ChangePasswordModel>() {
                        @Override
                        public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                            myDialog.dismiss();
                            if (response.isSuccessful()){
                                // On success the server's message is shown and finish returns to
                                // the previous screen; the session is not changed here.
                                if (response.body().getStatus()){
                                    Toast.makeText(ChangePasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                                }else {
                                    Toast.makeText(ChangePasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(ChangePasswordActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                            myDialog.dismiss();
                            Toast.makeText(ChangePasswordActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
