/*
 * Login screen with two sign-in paths: email or phone plus password, and Google sign-in. Both
 * paths rebuild the shared jsonObject with the credentials, device details and the Firebase push
 * token, then call SignIn, which posts it and routes the user by the flags in the response. The
 * push token is fetched asynchronously in onCreate and stored in str_token, so its value depends
 * on whether that callback has finished before the user signs in. Google sign-in runs through
 * startActivityForResult with RC_SIGN_IN, and the result comes back in onActivityResult and then
 * handleSignInResult.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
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

public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,GoogleApiClient.ConnectionCallbacks {
    API apiservice;
    LinearLayout layout_sign_up;
    TextView tv_forgot;
    EditText et_email_phone,et_password;
    String str_email_phone,str_password;
    Button btn_sign_in;
    MyDialog myDialog;
    SessionManager sessionManager;
    /**
     * Shared request body. Each sign-in path assigns a fresh object before filling it, and SignIn
     * serializes whatever this field holds when it is called.
     */
    JSONObject jsonObject = new JSONObject();
    ImageView imageView_show_hide_pwd;
    /**
     * "0" means the password was last switched to visible text and shows the open-eye icon. "1"
     * means it was last masked. The first tap therefore masks the field and sets "1".
     */
    String str_pwd_status = "0";
    RelativeLayout btn_google;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent. onActivityResult handles only results that carry
     * this code.
     */
    private final int RC_SIGN_IN = 100;
    private GoogleSignInOptions gso;
    String str_token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        myDialog = new MyDialog(LoginActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        sessionManager = new SessionManager(LoginActivity.this);
        // Asks Google for an ID token tied to the server client id from resources, and for the
        // account email.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.server_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // If the token fetch fails, str_token stays null.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        str_token = task.getResult().getToken();
                    }
                });
        et_email_phone = findViewById(R.id.edt_email_phone);
        et_password = findViewById(R.id.edt_password);
        btn_sign_in = findViewById(R.id.btn_sign_in);
        btn_google = findViewById(R.id.btn_google);
        layout_sign_up = findViewById(R.id.ll_sign_up);
        layout_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,SignUpActivity.class);
                startActivity(intent);
            }
        });
        tv_forgot = findViewById(R.id.txt_forgot);
        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        imageView_show_hide_pwd = findViewById(R.id.img_show_pass);
        imageView_show_hide_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(str_pwd_status.equals("0")){
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    str_pwd_status = "1";
                }else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    str_pwd_status = "0";
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                et_password.setSelection(et_password.getText().length());
                if(str_pwd_status.equals("0")){
                    imageView_show_hide_pwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_open));
                }else {
                    imageView_show_hide_pwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
                }
            }
        });
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so whitespace-only input counts as empty. Leading or
                // trailing spaces in a password are removed before sending.
                str_email_phone = et_email_phone.getText().toString().trim();
                str_password = et_password.getText().toString().trim();
                if(TextUtils.isEmpty(str_email_phone)){
                    Toast.makeText(LoginActivity.this,"Please Enter Email/Phone!!!",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(str_password)){
                    Toast.makeText(LoginActivity.this,"Please Enter Password!!!",Toast.LENGTH_SHORT).show();
                }else {
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    String mBrand = Build.BRAND;
                    String mDevice = Build.DEVICE;
                    String mProduct = Build.PRODUCT;
                    String mAndroidOS = Build.VERSION.RELEASE;
                    int mApiLevel = Build.VERSION.SDK_INT;
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // A new object is used so keys from an earlier Google attempt, such as
                    // fullname and gmail_token, are not sent with a password login.
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("user_email_mobile",str_email_phone);
                        jsonObject.put("password",str_password);
                        jsonObject.put("deviceKey",android_id);
                        jsonObject.put("androidKey","");
                        jsonObject.put("mModel",model);
                        jsonObject.put("mBrand",mBrand);
                        jsonObject.put("mManufacturer",manufacturer);
                        jsonObject.put("mDevice",mDevice);
                        jsonObject.put("mProduct",mProduct);
                        jsonObject.put("mAndroidOS",mAndroidOS);
                        jsonObject.put("mApiLevel",mApiLevel);
                        jsonObject.put("mVersionRelease","1.2");
                        // org.json's put with a null value removes the key, so PushTokan is left
                        // out of the body if the Firebase token has not arrived yet.
                        jsonObject.put("PushTokan",str_token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SignIn();
                }
            }
        });
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out of the cached Google account first makes the account picker appear
                // again instead of reusing the last account. The client must be connected for this
                // call.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    /**
     * Posts the current jsonObject, so callers must fill it first. On success the user details are
     * saved, then the first matching step is opened: category selection if none is set, then
     * profile picture upload if about-you data is missing, then the one-time intro, and otherwise
     * the main screen. Each branch calls finishAffinity so Back does not return to login.
     */
    public void SignIn(){
        myDialog.show();
        apiservice.LOGIN_RESPONSE_CALL("YOUR_API_KEY",jsonObject.toString())
                .enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
                    @Override
                    public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                        myDialog.dismiss();
                        if(response.isSuccessful()){
                            if(response.body().getStatus()){
                                // Saved before navigating so the next screen can read the
                                // logged-in user from the session.
                                sessionManager.saveUserDetail(response.body(),true);
                                if(response.body().getSetCategoryData() == 0){
                                    Intent intent = new Intent(LoginActivity.this,CategorySelectionActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }else if(response.body().getSetAboutYouData() == 0){
                                    Intent intent = new Intent(LoginActivity.this,UploadProfilePictureActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }else if(sessionManager.isFirstTimeIntro()){
                                    // The flag is cleared before launching the intro, so the intro
                                    // is shown only on the first login that reaches this branch.
                                    sessionManager.setFirstTimeIntro(false);
                                    Intent intent = new Intent(LoginActivity.this,IntroActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                                else {
                                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                            }else {
                                Toast.makeText(LoginActivity.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(LoginActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                        myDialog.dismiss();
                        Toast.makeText(LoginActivity.this,"Please Try Again!!!",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * No-op. Required by GoogleApiClient.ConnectionCallbacks.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * No-op. Auto-managed connection errors are reported here but not handled.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * No-op. Sign-in does not wait for this callback; the Google button only checks isConnected.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google sign-in request is handled here. Other request codes are left to the
        // superclass.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On a successful Google result, builds a login body with no password. It sends the account
     * email, the display name under both fullname and full_name, and the account id as
     * gmail_token, then reuses SignIn. A failed result only shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if(result.isSuccess()){
            GoogleSignInAccount account = result.getSignInAccount();
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String mBrand = Build.BRAND;
            String mDevice = Build.DEVICE;
            String mProduct = Build.PRODUCT;
            String mAndroidOS = Build.VERSION.RELEASE;
            int mApiLevel = Build.VERSION.SDK_INT;
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            jsonObject = new JSONObject();
            try {
                jsonObject.put("user_email_mobile", account.getEmail());
                jsonObject.put("fullname", account.getDisplayName());
                // getId is the Google account's identifier, not the ID token requested in the
                // sign-in options.
                jsonObject.put("gmail_token", account.getId());
                jsonObject.put("full_name", account.getDisplayName());
                jsonObject.put("deviceKey",android_id);
                jsonObject.put("androidKey","");
                jsonObject.put("mModel",model);
                jsonObject.put("mBrand",mBrand);
                jsonObject.put("mManufacturer",manufacturer);
                jsonObject.put("mDevice",mDevice);
                jsonObject.put("mProduct",mProduct);
                jsonObject.put("mAndroidOS",mAndroidOS);
                jsonObject.put("mApiLevel",mApiLevel);
                jsonObject.put("mVersionRelease","1.2");
                jsonObject.put("PushTokan",str_token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SignIn();
        }else {
            Toast.makeText(LoginActivity.this,"Login Failed",Toast.LENGTH_LONG).show();
        }
    }
}
