/*
 * Shows the messages of one conversation, kept in Firebase Realtime Database under
 * ChatMessageMaster, then str_main_key. Each row shows its text in tv_sender when the sender id
 * matches the user id from SessionManager, otherwise in tv_receiver. Tapping a sender message
 * opens an options dialog, and its delete entry leads to a confirm dialog. On Yes, the message's
 * node is removed from the database by its key, and the row is taken out of the local list and the
 * list is refreshed. Each position is its own view type, so holders are not shared between rows.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelmeza.socialapp.Model.ChatMessageModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<ChatMessageModel> arrayList;
    /**
     * Key of the conversation node under ChatMessageMaster; each message is a child of it, named
     * by its own key.
     */
    String str_main_key;
    /**
     * Supplies getAutouid, which is compared with each message's sender id.
     */
    SessionManager sessionManager;

    public ChatMessageAdapter(Context mContext, ArrayList<ChatMessageModel> arrayList, String str_main_key) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.str_main_key = str_main_key;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public ChatMessageAdapter.CreatePostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false);
        return new ChatMessageAdapter.CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChatMessageAdapter.CreatePostHolder holder, final int position) {
        // Messages whose sender id matches the current user go in tv_sender, all others in
        // tv_receiver; the other view is hidden, as the holder may have shown another message.
        if (sessionManager.getAutouid().equals(arrayList.get(position).getStrsenderid())) {
            holder.tv_sender.setText(arrayList.get(position).getMessage());
            holder.tv_sender.setVisibility(View.VISIBLE);
            holder.tv_receiver.setVisibility(View.GONE);
        } else {
            holder.tv_receiver.setText(arrayList.get(position).getMessage());
            holder.tv_receiver.setVisibility(View.VISIBLE);
            holder.tv_sender.setVisibility(View.GONE);
        }

        // Only tv_sender gets this listener, and it is hidden for messages sent by others, so only
        // the user's own messages can be deleted.
        holder.tv_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflated with no parent because the dialog takes the view through setView.
                View dialogView = inflater.inflate(R.layout.chat_message_delete_item, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                dialogBuilder.setView(dialogView);
                // Declared final so the delete handler below can dismiss it.
                final AlertDialog optionsDialog = dialogBuilder.create();
                optionsDialog.show();

                TextView tv_delete = (TextView)dialogView.findViewById(R.id.txt_delete_post);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options dialog closes before the confirm dialog opens, so the two
                        // never show together.
                        optionsDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        // Not cancelable: back presses and taps outside do not close it; only Yes
                        // or No does.
                        builder.setCancelable(false);
                        //Setting message manually and performing action on button click
                        builder.setMessage("Are you sure, you want to delete this post.")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The node ChatMessageMaster, then str_main_key, then the
                                        // message's key, is removed. removeValue runs
                                        // asynchronously, and the lines below update the list at
                                        // once without waiting for it.
                                        FirebaseDatabase.getInstance().getReference("ChatMessageMaster")
                                                .child(str_main_key)
                                                .child(arrayList.get(position).getStrkey())
                                                .removeValue();

                                        // position is the index captured when this row was bound;
                                        // the local list is changed here to match the database.
                                        arrayList.remove(position);
                                        notifyItemRemoved(position);
                                        // Passed the list size after the removal, so the range
                                        // covers the rows that moved up.
                                        notifyItemRangeChanged(position, arrayList.size());
                                        // Rebinds every row, so each holder's delete listener now
                                        // holds the position its message has moved to.
                                        notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //  Action for 'NO' Button
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                });


            }
        });
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position; after
     * a delete that position holds the next message.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds both text views; binding makes one visible and hides the other for each message.
     */
    public class CreatePostHolder extends RecyclerView.ViewHolder {
        TextView tv_sender, tv_receiver;

        public CreatePostHolder(final View itemView) {
            super(itemView);
            tv_sender = (TextView)itemView.findViewById(R.id.txt_sender);
            tv_receiver = (TextView)itemView.findViewById(R.id.txt_receiver);

        }
    }
}
