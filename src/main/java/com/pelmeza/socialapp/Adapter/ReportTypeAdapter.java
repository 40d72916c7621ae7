/*
 * Lists report reasons as radio buttons with at most one checked. A tap stores the chosen position
 * and the reason's parsed id in static fields, then rebinds every row so only the row at
 * mSelectedItem is checked. Both fields are public static, so they can be read without the adapter
 * instance.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Model.ReportTypeListModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<ReportTypeListModel.PostReportType> arrayList;
    /**
     * Static, so the selection is shared by all instances and outlives this adapter. -1 means
     * nothing is chosen; ReportActivity resets both when it opens.
     */
    public static int mSelectedItem = -1;
    /**
     * Numeric report id of the chosen row, parsed from its rptId string; it stays -1 while nothing
     * is chosen.
     */
    public static int selecteditemid = -1;

    public ReportTypeAdapter(Context mContext, ArrayList<ReportTypeListModel.PostReportType> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_type_item, viewGroup, false);

        CreatePostHolder createPostHolder = new CreatePostHolder(listItem);

        return createPostHolder;

    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);

            // The row and its button share the one listener below.
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_report_type);

            // Single-choice selection: clicking the row or its radio button selects this item
            View.OnClickListener clickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Until the rebind below is laid out the position is unknown; the tap is then
                    // dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mSelectedItem = getAdapterPosition();
                    // The id is stored as an int, for example rptId "4" gives 4; a non-numeric
                    // rptId makes Integer.parseInt throw.
                    selecteditemid = Integer.parseInt(arrayList.get(mSelectedItem).getRptId());
                    // Rebinding all rows unchecks the previous choice, since radio buttons in
                    // separate rows are not grouped.
                    notifyDataSetChanged();
                }
            };
            itemView.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull ReportTypeAdapter.CreatePostHolder createPostHolder, int position) {

        createPostHolder.radioButton.setText(arrayList.get(position).getReportName());
        // A row is checked only when it is the stored selection; with -1 no row matches, so all
        // rows start unchecked.
        createPostHolder.radioButton.setChecked(position == mSelectedItem);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
