/*
 * Picks an image from any content provider, keeps it only if it decodes, and uploads it as
 * multipart together with the session keys. onActivityResult reads the chosen file with
 * ReadPicture and stores the bytes in image_bytes only when BitmapFactory can decode them. The
 * upload button requires those bytes, fills the session keys and calls UploadPicture, which sends
 * the request built by UploadCall. A true status saves the reply to the session and opens
 * AboutAndDOBActivity. Skip opens the same screen without uploading. ReadPicture and UploadCall
 * take all their inputs as parameters, so other screens can call them.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick a profile picture and upload it, or skip, then opens AboutAndDOBActivity.
 */
public class UploadProfilePictureActivity extends AppCompatActivity {
    API apiservice;
    MyDialog myDialog;
    SessionManager sessionManager;
    ImageView img_profile;
    Button btn_upload;
    TextView tv_skip;
    JSONObject jsonObject = new JSONObject();
    // The picked file as read from the picker, null until one is chosen.
    byte[] image_bytes;
    /**
     * Request code that onActivityResult matches, to recognise the picker's result.
     */
    private final int PICK_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile_picture);
        sessionManager = new SessionManager(UploadProfilePictureActivity.this);
        myDialog = new MyDialog(UploadProfilePictureActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        img_profile = findViewById(R.id.img_profile);
        btn_upload = findViewById(R.id.btn_upload);
        tv_skip = findViewById(R.id.txt_skip);

        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image MIME type is accepted here; whether the file is usable is checked
                // later by decoding it.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until a picked file has decoded successfully, so this blocks uploads of
                // nothing and of undecodable files.
                if (image_bytes == null) {
                    Toast.makeText(UploadProfilePictureActivity.this, "Please Select Picture!!!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        jsonObject.put("user_id", sessionManager.getUserId());
                        jsonObject.put("a_code", sessionManager.getaCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UploadPicture();
                }
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadProfilePictureActivity.this, AboutAndDOBActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions are needed: a cancelled picker or an empty result skips everything
        // and keeps any earlier picture.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                byte[] bytes = ReadPicture(UploadProfilePictureActivity.this, data.getData());
                // Decoding doubles as validation. A null bitmap means the bytes are not an image,
                // so image_bytes keeps its previous value.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    img_profile.setImageBitmap(bitmap);
                    image_bytes = bytes;
                } else {
                    Toast.makeText(UploadProfilePictureActivity.this, "Please Select Picture!!!", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                Toast.makeText(UploadProfilePictureActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void UploadPicture() {
        myDialog.show();
        UploadCall(apiservice, jsonObject, image_bytes).enqueue(new Callback<FinalRegistrationAndLoginResponse>() {
            @Override
            public void onResponse(Call<FinalRegistrationAndLoginResponse> call, Response<FinalRegistrationAndLoginResponse> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The reply is saved to the session as after sign-up, so later screens see
                        // the updated user details.
                        sessionManager.saveUserDetail(response.body(), true);
                        startActivity(new Intent(UploadProfilePictureActivity.this, AboutAndDOBActivity.class));
                        finish();
                    } else {
                        Toast.makeText(UploadProfilePictureActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UploadProfilePictureActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FinalRegistrationAndLoginResponse> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(UploadProfilePictureActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The picked picture's bytes, as the picker's Uri gives them; EditProfileActivity reads its
     * picture the same way.
     */
    static byte[] ReadPicture(Context context, Uri uri) throws IOException {
        // Buffers the whole stream in memory in 8192-byte chunks. For example, a 20000-byte file
        // reads 8192, 8192 and then 3616 bytes before read returns -1.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            // Only the first read bytes of the buffer are written, because the last chunk is
            // usually shorter than the buffer.
            outputStream.write(buffer, 0, read);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * The upload of a profile picture: the session keys as the "data" part, the picture as
     * "profile_image".
     */
    static Call<FinalRegistrationAndLoginResponse> UploadCall(API apiservice, JSONObject jsonObject, byte[] image_bytes) {
        // The session JSON travels as a plain-text part rather than as the request body, because
        // the body is multipart.
        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
        // The part name "profile_image" is what the request uses. The file name is always
        // "profile.jpg", whatever format the picked file has.
        MultipartBody.Part profile_image = MultipartBody.Part.createFormData("profile_image", "profile.jpg",
                RequestBody.create(MediaType.parse("image/*"), image_bytes));
        return apiservice.UPLOAD_PROFILE_PICTURE("YOUR_API_KEY", data, profile_image);
    }
}
