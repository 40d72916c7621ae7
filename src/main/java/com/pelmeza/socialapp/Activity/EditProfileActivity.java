/*
 * Lets the signed-in user change the profile text and picture, starting from the values cached in
 * SessionManager. Saving trims the three fields, requires only the full name, and sends them with
 * the user id and a_code through UpdateProfile. On a true status, the returned user record
 * replaces the cached one and ProfileActivity is brought up again. Picking a picture is a separate
 * path: onActivityResult reads the bytes through UploadProfilePictureActivity.ReadPicture and
 * previews them, then UploadPicture sends them through UploadProfilePictureActivity.UploadCall.
 * The two requests use separate JSON objects, so a picture upload carries only the user id and
 * a_code.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the full name, username and about text of the signed-in user. A tap on the picture picks
 * a new one and uploads it at once.
 */
public class EditProfileActivity extends AppCompatActivity {
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    CircleImageView img_profile;
    EditText et_fullname, et_username, et_about;
    Button btn_save;
    String str_fullname, str_username, str_about;
    /**
     * Body for the text update only; every save overwrites the same five keys.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Body for picture uploads, kept apart so it never carries the text fields.
     */
    JSONObject jsonObject_picture = new JSONObject();
    /**
     * Bytes of the latest picture that decoded; UploadPicture reads this field, so it must be set
     * before that call.
     */
    byte[] image_bytes;
    private final int PICK_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        sessionManager = new SessionManager(EditProfileActivity.this);
        myDialog = new MyDialog(EditProfileActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_profile = findViewById(R.id.img_profile);
        et_fullname = findViewById(R.id.edt_full_name);
        et_username = findViewById(R.id.edt_username);
        et_about = findViewById(R.id.edt_about);
        btn_save = findViewById(R.id.btn_save);

        // Falls back to the bundled user_photo drawable when the cached image cannot be loaded.
        Glide.with(EditProfileActivity.this).load(sessionManager.getProfileImage()).error(R.drawable.user_photo).into(img_profile);
        et_fullname.setText(sessionManager.getFullname());
        et_username.setText(sessionManager.getUsername());
        et_about.setText(sessionManager.getAboutInfo());

        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_fullname = et_fullname.getText().toString().trim();
                str_username = et_username.getText().toString().trim();
                str_about = et_about.getText().toString().trim();
                // Only the full name is required; an empty username or about text is sent as an
                // empty string.
                if (TextUtils.isEmpty(str_fullname)) {
                    Toast.makeText(EditProfileActivity.this, "Please enter full name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        jsonObject.put("user_id", sessionManager.getUserId());
                        jsonObject.put("a_code", sessionManager.getaCode());
                        jsonObject.put("fullname", str_fullname);
                        jsonObject.put("username", str_username);
                        jsonObject.put("about_info", str_about);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UpdateProfile();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A failure to read or decode the picked bytes lands in the catch below: it shows the
            // retry toast and nothing is uploaded.
            try {
                byte[] bytes = UploadProfilePictureActivity.ReadPicture(EditProfileActivity.this, data.getData());
                // Decoding here both confirms the bytes form an image and gives the preview
                // bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    // The preview changes as soon as the picture decodes, before the server
                    // answers, and a failed upload does not change it back.
                    img_profile.setImageBitmap(bitmap);
                    // Stored only after a successful decode, so a picture that cannot be decoded
                    // leaves the earlier bytes in place.
                    image_bytes = bytes;
                    try {
                        jsonObject_picture.put("user_id", sessionManager.getUserId());
                        jsonObject_picture.put("a_code", sessionManager.getaCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UploadPicture();
                } else {
                    // Reached when the bytes decode to null, meaning they are not an image Android
                    // can read.
                    Toast.makeText(EditProfileActivity.this, "Please Select Picture!!!", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                Toast.makeText(EditProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void UploadPicture() {
        myDialog.show();
        UploadProfilePictureActivity.UploadCall(apiservice, jsonObject_picture, image_bytes).enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
            @Override
            public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The cached user record is replaced from the reply, as in UpdateProfile,
                        // but this screen stays open for further edits.
                        sessionManager.saveUserDetail(response.body(), true);
                    } else {
                        Toast.makeText(EditProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void UpdateProfile() {
        myDialog.show();
        apiservice.PROFILE_UPDATE("YOUR_API_KEY", jsonObject.toString()).enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
            @Override
            public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        sessionManager.saveUserDetail(response.body(), true);
                        // ProfileActivity fills its header only when created: bring it back anew.
                        startActivity(new Intent(EditProfileActivity.this, ProfileActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        // Closes this screen even when no ProfileActivity was below it in the task
                        // for the clear-top flag to clear back to.
                        finish();
                    } else {
                        Toast.makeText(EditProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(EditProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
