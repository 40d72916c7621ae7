/*
 * Collects a new e-mail address or phone number, works out which one it is, and asks the server to
 * send a one-time code to it. Input made only of digits goes out as an SMS request. Any other
 * input must match Android's e-mail pattern and goes out as an e-mail request. Both branches fill
 * the shared jsonObject before calling SendOtp, which sends it. On a true status the reply's
 * encrypted code goes on to the verify screen; every other outcome ends in a toast.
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

/**
 * Takes the new e-mail address or phone number and asks for an OTP to it. The encrypted code of
 * the reply goes on as extra "code" to ChangeEmailPhoneVerifyOTPActivity.
 */
public class ChangeEmailPhoneActivity extends AppCompatActivity {

    Button btn_submit;
    SessionManager sessionManager;
    EditText et_number_email;

    /**
     * Holds the trimmed input from the latest tap on submit.
     */
    String str_number_email;
    /**
     * Kept across taps: both branches put the same six keys, so each tap overwrites the earlier
     * values instead of adding to them.
     */
    JSONObject jsonObject = new JSONObject();
    MyDialog myDialog;
    API apiservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_phone);

        sessionManager = new SessionManager(ChangeEmailPhoneActivity.this);
        myDialog = new MyDialog(ChangeEmailPhoneActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_number_email = findViewById(R.id.edt_email_phone);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_number_email = et_number_email.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty here.
                if (TextUtils.isEmpty(str_number_email)) {
                    Toast.makeText(ChangeEmailPhoneActivity.this, "Please Enter Email/Phone!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isDigitsOnly(str_number_email)) {
                    // Digits-only input such as "9876543210" is taken as a phone number and asks
                    // for an SMS code; "+919876543210" fails isDigitsOnly because of the plus sign
                    // and goes on to the e-mail check.
                    try {
                        jsonObject.put("user_id", sessionManager.getUserId());
                        jsonObject.put("a_code", sessionManager.getaCode());
                        jsonObject.put("user_email_mobile", str_number_email);
                        jsonObject.put("cnt_code", "91");
                        jsonObject.put("otpfrom", "4");
                        jsonObject.put("otp_type", "sms");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendOtp();
                } else {
                    // Everything that is not all digits must fully match Patterns.EMAIL_ADDRESS,
                    // so a number typed with a space, like "98765 43210", ends here with the
                    // e-mail toast.
                    if (!isEmailValid(str_number_email)) {
                        Toast.makeText(ChangeEmailPhoneActivity.this, "Please Enter Valid Email!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            jsonObject.put("user_id", sessionManager.getUserId());
                            jsonObject.put("a_code", sessionManager.getaCode());
                            jsonObject.put("user_email_mobile", str_number_email);
                            jsonObject.put("cnt_code", "91");
                            jsonObject.put("otpfrom", "4");
                            jsonObject.put("otp_type", "email");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SendOtp();
                    }
                }
            }
        });
    }

    /**
     * Uses matches() rather than find(), so the whole string must be an address, not just contain
     * one.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void SendOtp() {
        // Shown before the request and dismissed in both callbacks, so it closes however the call
        // ends.
        myDialog.show();
        // The serialized jsonObject goes as a single string argument; the reply is parsed as
        // ResetPasswordModel.
        apiservice.RESET_PASSWORD_MODEL_CALL("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<ResetPasswordModel>() {
            @Override
            public void onResponse(Call<ResetPasswordModel> call, Response<ResetPasswordModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Intent intent = new Intent(ChangeEmailPhoneActivity.this, ChangeEmailPhoneVerifyOTPActivity.class);
                        // The verify screen gets only this encrypted value, not the address or
                        // number that was typed.
                        intent.putExtra("code", response.body().getOtpEncryption());
                        startActivity(intent);
                    } else {
                        Toast.makeText(ChangeEmailPhoneActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangeEmailPhoneActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(ChangeEmailPhoneActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
