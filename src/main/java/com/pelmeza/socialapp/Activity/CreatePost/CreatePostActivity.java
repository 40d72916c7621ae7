/*
 * Builds a new post from three inputs: a category chosen in another activity, the text typed in
 * et_post, and pictures picked from the gallery one at a time. Both pickers return through
 * onActivityResult. It stores the category id and shows its logo, or appends a decoded Bitmap to
 * bitmapArrayList, the list the adapter displays. The post button needs a category and some text,
 * then CreatePost sends one multipart request: the JSON fields as a text part and each Bitmap
 * re-encoded as a JPEG part. A true status closes the screen; other replies and failures keep it
 * open with a toast.
 */
package com.pelmeza.socialapp.Activity.CreatePost;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Adapter.CreatePostAdapter;
import com.pelmeza.socialapp.Model.CreatePostModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a new post: a category picked in SelectCategoryCreatePostActivity (result 501 with "ID"
 * and "Logo"), the post's text and any number of pictures from the gallery.
 */
public class CreatePostActivity extends AppCompatActivity {

    /**
     * Request codes only need to differ from each other so onActivityResult can tell the category
     * picker from the gallery.
     */
    static final int REQUEST_CATEGORY = 500;
    static final int REQUEST_IMAGE = 100;

    ImageView imageView_category;
    EditText et_post;
    RecyclerView recyclerView;
    CreatePostAdapter createPostAdapter;
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    /**
     * Stays empty until a category comes back; the post button checks this before anything else.
     */
    String str_cat_id = "";
    API apiservice;
    SessionManager sessionManager;
    MyDialog myDialog;
    /**
     * Reused for every post attempt; CreatePost writes the same four keys each time, so earlier
     * values are replaced.
     */
    JSONObject jsonObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        sessionManager = new SessionManager(CreatePostActivity.this);
        myDialog = new MyDialog(CreatePostActivity.this);
        apiservice = RestClass.getClient().create(API.class);

        imageView_category = (ImageView) findViewById(R.id.img_category);
        et_post = (EditText) findViewById(R.id.edt_post);
        recyclerView = (RecyclerView) findViewById(R.id.rv_post_image);
        // Horizontal, so picked pictures line up side by side.
        recyclerView.setLayoutManager(new LinearLayoutManager(CreatePostActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter keeps this list itself, so its close buttons remove from it.
        createPostAdapter = new CreatePostAdapter(CreatePostActivity.this, bitmapArrayList);
        recyclerView.setAdapter(createPostAdapter);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CreatePostActivity.this, SelectCategoryCreatePostActivity.class), REQUEST_CATEGORY);
            }
        });

        findViewById(R.id.txt_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a multiple-selection extra the gallery returns one image per pick, so
                // each extra picture needs another tap.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });

        findViewById(R.id.txt_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category is checked first, then the text; the text is not trimmed, so text of
                // only spaces passes this check.
                if (TextUtils.isEmpty(str_cat_id)) {
                    Toast.makeText(CreatePostActivity.this, "Please Select Category!!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_post.getText().toString())) {
                    Toast.makeText(CreatePostActivity.this, "Please Enter Post!!!", Toast.LENGTH_SHORT).show();
                } else {
                    CreatePost();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category is accepted only with result code 501, not RESULT_OK; a back press from the
        // picker gives RESULT_CANCELED and keeps any earlier choice.
        if (requestCode == REQUEST_CATEGORY && resultCode == 501 && data != null) {
            str_cat_id = data.getStringExtra("ID");
            Glide.with(CreatePostActivity.this).load(data.getStringExtra("Logo")).into(imageView_category);
        } else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Decodes the picture at full size from the content URI. A stream that is not an
                // image gives null and is skipped without a message.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                if (bitmap != null) {
                    bitmapArrayList.add(bitmap);
                    // The adapter holds this same list, so it only needs a refresh, not a new
                    // list.
                    createPostAdapter.notifyDataSetChanged();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(CreatePostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void CreatePost() {
        // Dismissed in both callbacks, so the dialog closes whatever the network outcome.
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("cat_id", str_cat_id);
            jsonObject.put("post_cnt", et_post.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON travels as one plain-text part next to the image parts, not as separate form
        // fields.
        RequestBody data = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
        // Each picture goes as its own "post_img[]" part, in the order shown.
        List<MultipartBody.Part> post_img = new ArrayList<>();
        for (int i = 0; i < bitmapArrayList.size(); i++) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Every picture is re-encoded at quality 90, so a PNG from the gallery is also sent as
            // JPEG.
            bitmapArrayList.get(i).compress(Bitmap.CompressFormat.JPEG, 90, stream);
            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), stream.toByteArray());
            // The file names follow list order; three pictures give post0.jpg, post1.jpg and
            // post2.jpg.
            post_img.add(MultipartBody.Part.createFormData("post_img[]", "post" + i + ".jpg", image));
        }
        // With no pictures picked, post_img is an empty list and only the text part is built.
        apiservice.CREATE_POST("YOUR_API_KEY", data, post_img).enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                myDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Toast.makeText(CreatePostActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The server's message is shown before the screen closes, so it stays
                        // visible over the previous screen.
                        finish();
                    } else {
                        Toast.makeText(CreatePostActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreatePostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(CreatePostActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
