package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmeza.socialapp.Adapter.ChatMessageAdapter;
import com.pelmeza.socialapp.Model.ChatMessageModel;
import com.pelmeza.socialapp.Model.ChatUserModel;
import com.pelmeza.socialapp.Model.SendNotification;
import com.pelmeza.socialapp.Notification.MySingleton;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    EditText et_msg;
    ImageView imageView_send;
    FirebaseDatabase database;
    DatabaseReference databaseReference_user_master, databaseReference_other_user_master, databaseReference_message_master;
    Long auto_id;
    String str_usrename, str_profile = "", str_fullname, str_userid, str_status = "0";
    TextView tv_usernme;
    RecyclerView recyclerView;
    String str_usermainkey;
    ArrayList<ChatMessageModel> messageModelArrayList = new ArrayList<>();
    ChatMessageAdapter chatMessageAdapter;
    ImageView imageView;
    SessionManager sessionManager;
    MyDialog myDialog;

    String NOTIFICATION_MESSAGE, NOTIFICATION_TITLE;
    String TOPIC;

    ArrayList<String> keyarraylist = new ArrayList<>();
    int messageunreadcount = 0;
    JSONObject jsonObject = new JSONObject();

    final String TAG = "NOTIFICATION TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        imageView = findViewById(R.id.img_bg);

        sessionManager = new SessionManager(this);

        myDialog = new MyDialog(this);

        apiservice = RestClass.getClient().create(API.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("Nid")) {
                auto_id = Long.valueOf(intent.getStringExtra("Nid"));
            } else {
                auto_id = intent.getLongExtra("id", 0);
            }
            str_usrename = intent.getStringExtra("name");
            str_profile = intent.getStringExtra("image");
            str_fullname = intent.getStringExtra("fullname");
            str_userid = intent.getStringExtra("userid");

            if (intent.hasExtra("status")){
                str_status = "1";
            }
        }
        tv_usernme = findViewById(R.id.txt_username);
        tv_usernme.setText(str_usrename);
        et_msg = findViewById(R.id.edt_msg);
        imageView_send = findViewById(R.id.img_send_msg);
        recyclerView = findViewById(R.id.rv_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        final ChatUserModel chatUserModel = new ChatUserModel();
        chatUserModel.setSendername(sessionManager.getUsername());
        chatUserModel.setSenderid(sessionManager.getAutouid());
        chatUserModel.setReceiverid(auto_id);
        chatUserModel.setReceivername(str_usrename);
        chatUserModel.setReceiverprofile(str_profile);
        chatUserModel.setReceiverfullname(str_fullname);
        chatUserModel.setReceiveruserid(str_userid);


        if (sessionManager.getAutouid() < auto_id) {
            str_usermainkey = sessionManager.getAutouid() + "_" + auto_id;
        } else {
            str_usermainkey = auto_id + "_" + sessionManager.getAutouid();
        }


        database = FirebaseDatabase.getInstance();
        databaseReference_user_master = database.getReference("ChatUserMaster").child(sessionManager.getUserId()).child(str_usermainkey);
        databaseReference_other_user_master = database.getReference("ChatUserMaster").child(str_userid).child(str_usermainkey);

        databaseReference_user_master.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    int unreadsendercount = 0;
                    Long lastmessagetime = 0L;
                    String lastmessage = "";
                    try {
                        if (dataSnapshot.hasChild("unreadreceivercount")) {
                            messageunreadcount = Integer.parseInt(dataSnapshot.child("unreadreceivercount").getValue().toString());
                        }
                        if (dataSnapshot.hasChild("lastmessage")) {
                            lastmessage = dataSnapshot.child("lastmessage").getValue().toString();
                        }
                        if (dataSnapshot.hasChild("unreadsendercount")) {
                            unreadsendercount = Integer.parseInt(dataSnapshot.child("unreadsendercount").getValue().toString());
                        }
                        if (TextUtils.isEmpty(str_profile)) {
                            if (dataSnapshot.hasChild("receiverprofile")) {
                                str_profile = dataSnapshot.child("receiverprofile").getValue().toString();
                            }
                        }
                        if (dataSnapshot.hasChild("lastmessagetime")) {
                            lastmessagetime = Long.parseLong(dataSnapshot.child("lastmessagetime").getValue().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chatUserModel.setReceiverprofile(str_profile);
                    chatUserModel.setLastmessage(lastmessage);
                    chatUserModel.setUnreadsendercount(unreadsendercount);
                    chatUserModel.setUnreadreceivercount(0);
                    chatUserModel.setLastmessagetime(lastmessagetime);
                    databaseReference_user_master.setValue(chatUserModel);
                } else {
                    chatUserModel.setLastmessage("");
                    chatUserModel.setUnreadsendercount(0);
                    chatUserModel.setUnreadreceivercount(0);
                    databaseReference_user_master.setValue(chatUserModel);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        databaseReference_other_user_master.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    try {
                        if (dataSnapshot.hasChild("unreadreceivercount")) {
                            unreadreceivercount = Integer.parseInt(dataSnapshot.child("unreadreceivercount").getValue().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        databaseReference_message_master = database.getReference("ChatMessageMaster").child(str_usermainkey);

        imageView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_msg.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.length() != 0) {
                        ChatMessageModel chatMessageModel = new ChatMessageModel();
                        chatMessageModel.setStrsenderid(sessionManager.getAutouid());
                        chatMessageModel.setStrsendername(sessionManager.getUsername());
                        chatMessageModel.setStrreceiverid(auto_id);
                        chatMessageModel.setStrreceivername(str_usrename);
                        chatMessageModel.setMessage(msg);
                        chatMessageModel.setMessagetime(Calendar.getInstance().getTimeInMillis());
                        String key = databaseReference_message_master.push().getKey();
                        databaseReference_message_master.child(key).setValue(chatMessageModel);
                        et_msg.setText("");

                        chatUserModel.setLastmessage(msg);
                        chatUserModel.setUnreadreceivercount(0);
                        chatUserModel.setUnreadsendercount(messageunreadcount + 1);
                        chatUserModel.setLastmessagetime(Calendar.getInstance().getTimeInMillis());
                        databaseReference_user_master.setValue(chatUserModel);

                        databaseReference_other_user_master.child("lastmessage").setValue(msg);
                        databaseReference_other_user_master.child("lastmessagetime").setValue(Calendar.getInstance().getTimeInMillis());
                        databaseReference_other_user_master.child("receiverfullname").setValue(sessionManager.getFullname());
                        databaseReference_other_user_master.child("receiverid").setValue(sessionManager.getAutouid());
                        databaseReference_other_user_master.child("receivername").setValue(sessionManager.getUsername());
                        databaseReference_other_user_master.child("receiverprofile").setValue(sessionManager.getProfileImage());
                        databaseReference_other_user_master.child("receiveruserid").setValue(sessionManager.getUserId());
                        databaseReference_other_user_master.child("senderid").setValue(auto_id);
                        databaseReference_other_user_master.child("sendername").setValue(str_usrename);

                        Updatevalue();
                        try {
                            jsonObject.put("user_id", sessionManager.getUserId());
                            jsonObject.put("a_code", sessionManager.getaCode());
                            jsonObject.put("profile_id", str_userid);
                            jsonObject.put("message", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        apiservice.SEND_NOTIFICATION_CALL("YOUR_NOTIFICATION_API_KEY",jsonObject.toString()).enqueue(
                                new Callback<SendNotification>() {
                                    @Override
                                    public void onResponse(Call<SendNotification> call, Response<SendNotification> response) {

                                    }
                                    @Override
                                    public void onFailure(Call<SendNotification> call, Throwable t) {

                                    }
                                });
                    }
                }
            }
        });

        myDialog.show();

        chatMessageAdapter = new ChatMessageAdapter(this, messageModelArrayList, str_usermainkey);
        recyclerView.setAdapter(chatMessageAdapter);

        databaseReference_message_master.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                        try {
                            ChatMessageModel chatMessageModel = new ChatMessageModel();
                            chatMessageModel.setMessage(messageSnapshot.child("message").getValue().toString());
                            chatMessageModel.setMessagetime(Long.valueOf(messageSnapshot.child("messagetime").getValue().toString()));
                            chatMessageModel.setStrreceivername(messageSnapshot.child("strreceivername").getValue().toString());
                            chatMessageModel.setStrreceiverid(Long.valueOf(messageSnapshot.child("strreceiverid").getValue().toString()));
                            chatMessageModel.setStrsendername(messageSnapshot.child("strsendername").getValue().toString());
                            chatMessageModel.setStrsenderid(Long.valueOf(messageSnapshot.child("strsenderid").getValue().toString()));
                            chatMessageModel.setStrkey(messageSnapshot.getKey());
                            keyarraylist.add(messageSnapshot.getKey());
                            messageModelArrayList.add(chatMessageModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    chatMessageAdapter = new ChatMessageAdapter(ChatActivity.this, messageModelArrayList, str_usermainkey);
                    recyclerView.setAdapter(chatMessageAdapter);
                    if (messageModelArrayList.size() != 0) {
                        recyclerView.smoothScrollToPosition(messageModelArrayList.size() - 1);
                    }
                }
                myDialog.dismiss();
                databaseReference_message_master.addChildEventListener(childEventListener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                myDialog.dismiss();
                databaseReference_message_master.addChildEventListener(childEventListener);
                Toast.makeText(ChatActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        et_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageModelArrayList.size() != 0) {
                    recyclerView.smoothScrollToPosition(messageModelArrayList.size() - 1);
                }
            }
        });

    }

    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            Log.d("Chat", "onChildAdded:" + dataSnapshot.getKey());
            try {
                ChatMessageModel chatMessageModel = new ChatMessageModel();
                chatMessageModel.setMessage(dataSnapshot.child("message").getValue().toString());
                chatMessageModel.setMessagetime(Long.valueOf(dataSnapshot.child("messagetime").getValue().toString()));
                chatMessageModel.setStrreceivername(dataSnapshot.child("strreceivername").getValue().toString());
                chatMessageModel.setStrreceiverid(Long.valueOf(dataSnapshot.child("strreceiverid").getValue().toString()));
                chatMessageModel.setStrsendername(dataSnapshot.child("strsendername").getValue().toString());
                chatMessageModel.setStrsenderid(Long.valueOf(dataSnapshot.child("strsenderid").getValue().toString()));
                chatMessageModel.setStrkey(dataSnapshot.getKey());

                if (!keyarraylist.contains(dataSnapshot.getKey())) {
                    keyarraylist.add(dataSnapshot.getKey());
                    messageModelArrayList.add(chatMessageModel);
                    chatMessageAdapter.notifyDataSetChanged();

                    recyclerView.smoothScrollToPosition(messageModelArrayList.size() - 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    int unreadreceivercount = 0;

    public void Updatevalue() {
        databaseReference_other_user_master.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    try {
                        if (dataSnapshot.hasChild("unreadreceivercount")) {
                            unreadreceivercount = Integer.parseInt(dataSnapshot.child("unreadreceivercount").getValue().toString());
                        } else {
                            unreadreceivercount = 0;
                        }
                        unreadreceivercount = unreadreceivercount + 1;
                        databaseReference_other_user_master.child("unreadreceivercount").setValue(unreadreceivercount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    // notification
    private final String FCM_API = "https://fcm.googleapis.com/fcm/send";
    private final String serverKey =
            "key=" +"YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";

    private void sendNotification(JSONObject notification) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: " + response.toString());
                        et_msg.setText("");
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ChatActivity.this, "Request error", Toast.LENGTH_LONG).show();
                        Log.i(TAG, "onErrorResponse: Didn't work");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
    API apiservice;

    @Override
    protected void onDestroy() {
        databaseReference_message_master.removeEventListener(childEventListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(str_status.equals("1"))
        {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        else{
            super.onBackPressed();
        }

    }
}
