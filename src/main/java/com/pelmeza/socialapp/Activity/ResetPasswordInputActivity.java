/*
 * Collects a six-digit one-time code and a new password, checks them, and posts them to reset the
 * password, together with the account identifier and the "otp" value passed in by the previous
 * screen. onCreate reads the intent extras and wires six single-character boxes whose text
 * watchers move focus forward when a digit is typed and back when one is deleted. It also wires
 * two eye icons that flip each password field between masked and visible text. The reset button
 * validates the input in a fixed order, writes the values into the shared jsonObject, and then
 * calls ResetPassword, which sends that object and opens LoginActivity on success.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.InputResetPasswordModel;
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

public class ResetPasswordInputActivity extends AppCompatActivity {

    /**
     * Toggle state for the two eye icons: "1" after a click has masked the field, "0" after a
     * click has shown it. Both start at "0", so the first click on either icon masks its field.
     */
    String str_pwd_status="0",str_confirmpwd_status="0";
    EditText et_one,et_two,et_three,et_four,et_five,et_six,et_new_password,et_confirm_password;
    ImageView imageView_show_hide_newpwd,imageView_show_hide_confirmpwd;
    Button btn_reset;
    /**
     * Request body filled by the reset button and read by ResetPassword. It lives across clicks,
     * so every attempt overwrites the same five keys rather than starting from an empty object.
     */
    JSONObject jsonObject = new JSONObject();
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    /**
     * str_otp_encryption holds the "otp" extra and is sent back unchanged as otpEncryption, while
     * str_otp is the code typed into the six boxes.
     */
    String str_number_email, str_otp_encryption, str_otp, str_password, str_confirm_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_input);


        Intent intent = getIntent();
        // A missing extra makes getStringExtra return null, and JSONObject.put with a null value
        // removes that key, so the request would then go out without it.
        if (intent != null){
            str_number_email = intent.getStringExtra("number_email");
            str_otp_encryption = intent.getStringExtra("otp");
        }

        apiservice = RestClass.getClient().create(API.class);
        myDialog = new MyDialog(ResetPasswordInputActivity.this);
        sessionManager = new SessionManager(ResetPasswordInputActivity.this);
        et_one = (EditText)findViewById(R.id.edt_one);
        et_two = (EditText)findViewById(R.id.edt_two);
        et_three = (EditText)findViewById(R.id.edt_three);
        et_four = (EditText)findViewById(R.id.edt_four);
        et_five = (EditText)findViewById(R.id.edt_five);
        et_six = (EditText)findViewById(R.id.edt_six);
        et_new_password = (EditText)findViewById(R.id.edt_new_password);
        et_confirm_password = (EditText)findViewById(R.id.edt_confirm_password);
        btn_reset = (Button)findViewById(R.id.btn_update);

        // count in onTextChanged is the number of characters just inserted, so 1 means a digit was
        // typed and focus moves to the next box. The first box has no backward move.
        et_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1){
                    et_two.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Boxes two to five follow this shape: one inserted character moves focus forward, and any
        // other count, such as 0 when the digit is deleted, moves focus back one box.
        et_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1){
                    et_three.requestFocus();
                }else {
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
                if (count == 1){
                    et_four.requestFocus();
                }else {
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
                if (count == 1){
                    et_five.requestFocus();
                }else {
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
                if (count == 1){
                    et_six.requestFocus();
                }else {
                    et_four.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The last box only moves backward, when its digit is removed (count 0); typing there
        // leaves focus in place.
        et_six.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0){
                    et_five.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imageView_show_hide_newpwd = (ImageView) findViewById(R.id.img_show_new_pass);
        imageView_show_hide_newpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "0" (the start value, or after a show) leads to masking with
                // PasswordTransformationMethod; "1" leads to plain text via
                // HideReturnsTransformationMethod.
                if (str_pwd_status.equals("0")) {
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    str_pwd_status = "1";
                } else {
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    str_pwd_status = "0";
                }

                // The cursor is put back at the end of the text after the transformation is
                // swapped, so further typing continues after the last character.
                et_new_password.setSelection(et_new_password.getText().length());
                // The icon follows the new state: eye_open while the text is shown, eye_close
                // while it is masked.
                if (str_pwd_status.equals("0")) {
                    imageView_show_hide_newpwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_open));
                } else {
                    imageView_show_hide_newpwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
                }
            }
        });
        imageView_show_hide_confirmpwd = (ImageView) findViewById(R.id.img_show_confirm_pass);
        // Same toggle for the confirm field, with its own state so the two fields flip
        // independently of each other.
        imageView_show_hide_confirmpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_confirmpwd_status.equals("0")) {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    str_confirmpwd_status = "1";
                } else {
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    str_confirmpwd_status = "0";
                }

                et_confirm_password.setSelection(et_confirm_password.getText().length());
                if (str_confirmpwd_status.equals("0")) {
                    imageView_show_hide_confirmpwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_open));
                } else {
                    imageView_show_hide_confirmpwd.setImageDrawable(getResources().getDrawable(R.drawable.eye_close));
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is the six trimmed boxes joined in order; for example 4, 0, 7, 1, 9, 2
                // gives "407192". It is built before validation but only sent when every check
                // below passes.
                str_otp = et_one.getText().toString().trim() + et_two.getText().toString().trim() + et_three.getText().toString().trim()
                + et_four.getText().toString().trim() + et_five.getText().toString().trim() + et_six.getText().toString().trim();
                // Passwords are read untrimmed, so leading or trailing spaces count toward the
                // length and must match exactly.
                str_password = et_new_password.getText().toString();
                str_confirm_password = et_confirm_password.getText().toString();

                // Checks run in this order and only the first failure is reported: each OTP box,
                // then the password present and at least 8 characters ("abc12345" passes,
                // "abc1234" fails), then the same for the confirm field, then equality.
                if (TextUtils.isEmpty(et_one.getText().toString().trim())){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_two.getText().toString().trim())){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_three.getText().toString().trim())){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_four.getText().toString().trim())){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_five.getText().toString().trim())){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(et_six.getText().toString().trim())){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter OTP!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(str_password)) {
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter Password!!!", Toast.LENGTH_SHORT).show();
                }else if (str_password.length() < 8) {
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter Password at least 8 character!!!", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(str_confirm_password)){
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter Confirm Password!!!", Toast.LENGTH_SHORT).show();
                }else if (str_confirm_password.length() < 8) {
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Enter Password at least 8 character!!!", Toast.LENGTH_SHORT).show();
                }else if (!str_password.equals(str_confirm_password)){
                    Toast.makeText(ResetPasswordInputActivity.this, "Password Does Not Match!!!", Toast.LENGTH_SHORT).show();
                }else {
                    // These keys overwrite any values left from an earlier attempt; otpfrom is
                    // always the literal string "3".
                    try {
                        jsonObject.put("user_email_mobile",str_number_email);
                        jsonObject.put("password",str_password);
                        jsonObject.put("otpfrom","3");
                        jsonObject.put("otpEncryption",str_otp_encryption);
                        jsonObject.put("otp_code",str_otp);

                    }catch (JSONException e)
                    {
                        // A JSONException is only printed. ResetPassword still runs afterwards
                        // with whatever the object already holds.
                        e.printStackTrace();
                    }
                    ResetPassword();
                }
            }
        });

    }

    /**
     * Sends jsonObject as a JSON string while the progress dialog covers the screen. Each callback
     * path dismisses the dialog before doing anything else.
     */
    public void ResetPassword(){
        myDialog.show();
        Call<InputResetPasswordModel> call = apiservice.INPUT_RESET_PASSWORD_MODEL_CALL("YOUR_API_KEY", jsonObject.toString());
        call.enqueue(new Callback<InputResetPasswordModel>() {
            @Override
            public void onResponse(Call<InputResetPasswordModel> call, Response<InputResetPasswordModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()){
                    // A successful HTTP response is not enough; the body's status flag decides the
                    // outcome. True opens LoginActivity, and finishAffinity closes this activity
                    // and those below it in the task that share its affinity, so Back does not
                    // return to these screens. False shows the server's message.
                    if (response.body().getStatus()){
                        startActivity(new Intent(ResetPasswordInputActivity.this, LoginActivity.class));
                        finishAffinity();
                    }else {
                        Toast.makeText(ResetPasswordInputActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Non-2xx responses get a generic retry toast, and the entered values stay in
                    // place so the user can send again.
                    Toast.makeText(ResetPasswordInputActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InputResetPasswordModel> call, Throwable t) {
                // A network or conversion failure gets the same retry toast after the dialog is
                // dismissed.
                myDialog.dismiss();
                Toast.makeText(ResetPasswordInputActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
