/*
 * Collects full name, username, email/phone and password, checks that none is empty, adds device
 * details and a push token, and posts everything as JSON to the sign-up endpoint. The push token
 * is fetched asynchronously in onCreate, so the request carries whatever str_token holds at the
 * moment the button is pressed. On a true status the reply is saved to the session before the next
 * screen is chosen. The order of checks is category selection, then profile picture, then the
 * one-time intro, otherwise the main screen. Every route ends with finishAffinity, so back does
 * not return to sign-up.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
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

/**
 * Creates an account and then routes like a sign-in in LoginActivity.
 */
public class SignUpActivity extends AppCompatActivity {
    API apiservice;
    LinearLayout layout_sign_in;
    EditText et_full_name, et_username, et_email_phone, et_password;
    /**
     * Trimmed copies of the four fields, refreshed on each button press before validation.
     */
    String str_full_name, str_username, str_email_phone, str_password;
    Button btn_sign_up;
    MyDialog myDialog;
    SessionManager sessionManager;
    JSONObject jsonObject = new JSONObject();
    ImageView imageView_show_hide_pwd;
    /**
     * Eye-toggle state: the first click always masks the password and sets "1"; the next click
     * reveals it and sets "0". The icon shown is eye_open for "0" and eye_close for "1".
     */
    String str_pwd_status = "0";
    /**
     * Firebase push token, which stays null until the instance-id task below succeeds.
     */
    String str_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        myDialog = new MyDialog(SignUpActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        sessionManager = new SessionManager(SignUpActivity.this);

        // Runs in the background; a failed task returns early and leaves str_token null.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        str_token = task.getResult().getToken();
                    }
                });

        et_full_name = findViewById(R.id.edt_full_name);
        et_username = findViewById(R.id.edt_username);
        et_email_phone = findViewById(R.id.edt_email_phone);
        et_password = findViewById(R.id.edt_password);
        btn_sign_up = findViewById(R.id.btn_sign_up);
        layout_sign_in = findViewById(R.id.ll_sign_in);
        layout_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity started this screen and is still underneath it.
                finish();
            }
        });
        imageView_show_hide_pwd = findViewById(R.id.img_show_pass);
        imageView_show_hide_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_pwd_status.equals("0")) {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    str_pwd_status = "1";
                } else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    str_pwd_status = "0";
                }
                // Changing the transformation method can move the cursor, so this puts it back
                // after the last character.
                et_password.setSelection(et_password.getText().length());
                if (str_pwd_status.equals("0")) {
                    imageView_show_hide_pwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_open));
                } else {
                    imageView_show_hide_pwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
                }
            }
        });
        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a field holding only spaces counts as empty in the checks below.
                str_full_name = et_full_name.getText().toString().trim();
                str_username = et_username.getText().toString().trim();
                str_email_phone = et_email_phone.getText().toString().trim();
                str_password = et_password.getText().toString().trim();
                // Checks run top to bottom and only the first empty field is reported. For
                // example, with the name filled in and the username blank, only "Please Enter
                // Username!!!" appears.
                if (TextUtils.isEmpty(str_full_name)) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Full Name!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(str_username)) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Username!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(str_email_phone)) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Email/Phone!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(str_password)) {
                    Toast.makeText(SignUpActivity.this, "Please Enter Password!!!", Toast.LENGTH_SHORT).show();
                } else {
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    String mBrand = Build.BRAND;
                    String mDevice = Build.DEVICE;
                    String mProduct = Build.PRODUCT;
                    String mAndroidOS = Build.VERSION.RELEASE;
                    int mApiLevel = Build.VERSION.SDK_INT;
                    // ANDROID_ID is sent as "deviceKey" alongside the Build fields, to identify
                    // the device to the server.
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    try {
                        jsonObject.put("fullname", str_full_name);
                        jsonObject.put("username", str_username);
                        jsonObject.put("user_email_mobile", str_email_phone);
                        jsonObject.put("password", str_password);
                        jsonObject.put("deviceKey", android_id);
                        jsonObject.put("androidKey", "");
                        jsonObject.put("mModel", model);
                        jsonObject.put("mBrand", mBrand);
                        jsonObject.put("mManufacturer", manufacturer);
                        jsonObject.put("mDevice", mDevice);
                        jsonObject.put("mProduct", mProduct);
                        jsonObject.put("mAndroidOS", mAndroidOS);
                        jsonObject.put("mApiLevel", mApiLevel);
                        // This value is the fixed text "1.2", not anything read from Build.
                        jsonObject.put("mVersionRelease", "1.2");
                        // If the token task has not succeeded yet, str_token is null and put
                        // removes the key, so the request then has no "PushTokan" field.
                        jsonObject.put("PushTokan", str_token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request body is the shared jsonObject filled just above; SignUp reads
                    // it, so it must be filled first.
                    SignUp();
                }
            }
        });
    }

    public void SignUp() {
        myDialog.show();
        apiservice.SIGN_UP_CALL("YOUR_API_KEY", jsonObject.toString())
                .enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
                    @Override
                    public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                        // Dismissed before any branch so the dialog never outlives the reply.
                        myDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                // Saved before routing so the screen started next finds the new
                                // user's id and a_code in the session.
                                sessionManager.saveUserDetail(response.body(), true);
                                // The first matching flag wins. For example, a reply with
                                // setCategoryData 1 and setAboutYouData 0 skips category selection
                                // and opens UploadProfilePictureActivity.
                                if (response.body().getSetCategoryData() == 0) {
                                    Intent intent = new Intent(SignUpActivity.this, CategorySelectionActivity.class);
                                    startActivity(intent);
                                    // Closes this screen and the login screen beneath it, leaving
                                    // the new screen as the only one in the task.
                                    finishAffinity();
                                } else if (response.body().getSetAboutYouData() == 0) {
                                    Intent intent = new Intent(SignUpActivity.this, UploadProfilePictureActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                } else if (sessionManager.isFirstTimeIntro()) {
                                    // The flag is cleared before the intro starts, so the intro
                                    // appears only once per install.
                                    sessionManager.setFirstTimeIntro(false);
                                    Intent intent = new Intent(SignUpActivity.this, IntroActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                } else {
                                    Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            } else {
                                Toast.makeText(SignUpActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SignUpActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                        myDialog.dismiss();
                        Toast.makeText(SignUpActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
