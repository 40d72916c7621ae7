/*
 * Confirms a six-digit code for an email or phone change, using an encrypted code passed in the
 * launching Intent under "code". Six single-character fields are chained by text watchers that
 * move focus forward as the user types and back as they delete. The Verify button checks that
 * every field is filled, joins the digits and posts them with the session's user_id and a_code,
 * the encrypted code and an otpfrom value. On success the response is saved into the session and
 * the main screen opens with the back stack cleared; on any failure a toast is shown.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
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

public class ChangeEmailPhoneVerifyOTPActivity extends AppCompatActivity {
    TextView tv_username, tv_resend;
    EditText et_one, et_two, et_three, et_four, et_five, et_six;
    /**
     * str_otp is rebuilt from the six fields on each Verify click. str_otp_encryption stays null
     * when the Intent has no "code" extra, and org.json's put then removes the otpEncryption key
     * instead of sending a value.
     */
    String str_otp,str_otp_encryption;
    Button btn_verify;
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    /**
     * Reused across clicks; each put overwrites its key, so a retry sends the latest code.
     */
    JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_phone_verify_otp);
        // The back arrow closes this screen without sending anything.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Read once here and used only later, when Verify is clicked.
        if (intent!=null){
            str_otp_encryption=intent.getStringExtra("code");
        }
        apiservice = RestClass.getClient().create(API.class);
        myDialog = new MyDialog(this);
        sessionManager = new SessionManager(this);
        tv_resend = findViewById(R.id.txt_resend);
        tv_username = findViewById(R.id.txt_username);
        et_one = findViewById(R.id.edt_one);
        et_two = findViewById(R.id.edt_two);
        et_three = findViewById(R.id.edt_three);
        et_four = findViewById(R.id.edt_four);
        et_five = findViewById(R.id.edt_five);
        et_six = findViewById(R.id.edt_six);
        btn_verify = findViewById(R.id.btn_verify);
        // The header shows the username stored in the session.
        tv_username.setText(sessionManager.getUsername());

        // count is the number of characters just inserted. A one-character insert moves focus to
        // the next field, and the first field has no backward step because no field comes before
        // it.
        et_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    et_two.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The middle fields move forward on a one-character insert and back on anything
                // else. For example, deleting the digit in et_three (count 0) jumps to et_two. A
                // paste of two or more characters (count > 1) also falls into the else branch and
                // moves focus back.
                if (count == 1) {
                    et_three.requestFocus();
                } else {
                    et_one.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    et_four.requestFocus();
                } else {
                    et_two.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    et_five.requestFocus();
                } else {
                    et_three.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_five.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1) {
                    et_six.requestFocus();
                } else {
                    et_four.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field only steps back to et_five when its text is removed (count 0), so
                // after typing, focus stays here until Verify is pressed.
                if (count == 0) {
                    et_five.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed values are joined before validation, so fields holding 1 through 6 give
                // "123456". A field holding two characters contributes both.
                str_otp = et_one.getText().toString().trim() + et_two.getText().toString().trim() +
                        et_three.getText().toString().trim() + et_four.getText().toString().trim() +
                        et_five.getText().toString().trim() + et_six.getText().toString().trim();

                // The checks stop at the first empty field, and every one shows the same message.
                if (TextUtils.isEmpty(et_one.getText().toString().trim())) {
                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_two.getText().toString().trim())) {
                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_three.getText().toString().trim())) {
                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_four.getText().toString().trim())) {
                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_five.getText().toString().trim())) {
                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_six.getText().toString().trim())) {
                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog goes up before the body is built, and both callbacks dismiss it.
                    myDialog.show();
                    try {
                        jsonObject.put("user_id", sessionManager.getUserId());
                        jsonObject.put("a_code", sessionManager.getaCode());
                        jsonObject.put("otp_code", str_otp);
                        jsonObject.put("otpEncryption", str_otp_encryption);
                        // otpfrom is sent as a JSON string, not a number.
                        jsonObject.put("otpfrom", "4");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    apiservice.CHANGE_EMAIL_PHONE_CONFORM_OTP("YOUR_API_KEY", jsonObject.toString())
                            .enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
                                @Override
                                public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                                    myDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        if (response.body().getStatus()) {
                                            // The user details are saved before MainActivity
                                            // starts so the main screen reads the updated session.
                                            // finishAffinity then clears the screens below.
                                            sessionManager.saveUserDetail(response.body(),true);
                                            startActivity(new Intent(ChangeEmailPhoneVerifyOTPActivity.this, MainActivity.class));
                                            finishAffinity();
                                        } else {
                                            // Status false shows the server's own message; an HTTP
                                            // error or a network failure shows a generic retry
                                            // toast instead.
                                            Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                                    myDialog.dismiss();
                                    Toast.makeText(ChangeEmailPhoneVerifyOTPActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }
}
