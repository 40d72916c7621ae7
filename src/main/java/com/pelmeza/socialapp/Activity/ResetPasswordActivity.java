/*
 * Starts a password reset from an email or a phone number typed by the user. The click handler
 * treats an all-digit entry as a phone number and anything else as an email that must pass
 * Android's address pattern. Either way the same JSON body gets user_email_mobile, cnt_code,
 * otpfrom and otp_type, where otp_type is sms or email. ResetPassword then posts that body, and on
 * success opens ResetPasswordInputActivity with the entered value and the OTP field from the
 * response.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.ResetPasswordModel;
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

public class ResetPasswordActivity extends AppCompatActivity {

    Button btn_sign_in;
    SessionManager sessionManager;
    EditText et_number_email;

    String str_number_email;
    /**
     * Shared by the click handler and ResetPassword; each tap overwrites the same four keys, so a
     * later email attempt replaces an earlier sms choice.
     */
    JSONObject jsonObject = new JSONObject();
    MyDialog myDialog;
    API apiservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        sessionManager = new SessionManager(ResetPasswordActivity.this);
        myDialog = new MyDialog(ResetPasswordActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        et_number_email = findViewById(R.id.edt_email_phone);

        btn_sign_in = findViewById(R.id.btn_sign_in);
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an input of only spaces counts as empty.
                str_number_email = et_number_email.getText().toString().trim();
                if (TextUtils.isEmpty(str_number_email)) {
                    Toast.makeText(ResetPasswordActivity.this, "Please Enter Email/Phone!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isDigitsOnly(str_number_email)) {
                    try {
                        jsonObject.put("user_email_mobile", str_number_email);
                        // cnt_code and otpfrom are fixed and identical in both branches; only
                        // otp_type differs.
                        jsonObject.put("cnt_code", "91");
                        jsonObject.put("otpfrom", "3");
                        jsonObject.put("otp_type", "sms");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ResetPassword();
                } else {
                    if (!isEmailValid(str_number_email)) {
                        Toast.makeText(ResetPasswordActivity.this, "Please Enter Valid Email!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            jsonObject.put("user_email_mobile", str_number_email);
                            jsonObject.put("cnt_code", "91");
                            jsonObject.put("otpfrom", "3");
                            jsonObject.put("otp_type", "email");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ResetPassword();
                    }
                }
            }
        });
    }

    /**
     * matches() requires the whole string to fit the pattern, not just a substring.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends whatever jsonObject holds, so the caller must fill all four keys before calling it.
     */
    public void ResetPassword() {
        myDialog.show();
        apiservice.RESET_PASSWORD_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<ResetPasswordModel>() {
            @Override
            public void onResponse(Call<ResetPasswordModel> call, Response<ResetPasswordModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Intent intent = new Intent(ResetPasswordActivity.this, ResetPasswordInputActivity.class);
                        intent.putExtra("number_email", str_number_email);
                        // The next screen gets the entered value under number_email and the
                        // response's OTP field under otp.
                        intent.putExtra("otp", response.body().getOtpEncryption());
                        // This screen is not finished, so Back from the next screen returns here
                        // with the input still filled in.
                        startActivity(intent);
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPasswordActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(ResetPasswordActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
