/*
 * Shows a growing list of KPoints log entries, each row giving how the points moved, the amount
 * and the date. Callers append batches through addAll, which keeps the backing list and
 * RecyclerView's rows in step. RecyclerView then asks getItemCount and onBindViewHolder for each
 * visible position. Nothing in this class removes or replaces entries, so positions of existing
 * rows never shift.
 */
package com.garvolix.we_kpop.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Model.LogModel;
import com.garvolix.we_kpop.R;

import java.util.ArrayList;
import java.util.List;

public class NewLogListAdapter extends RecyclerView.Adapter<NewLogListAdapter.NewViewHolder> {

    /**
     * Backing rows in insertion order; it starts empty, so getItemCount is 0 until the first
     * addAll.
     */
    List<LogModel> logModelList = new ArrayList<>();
    Context context;

    public NewLogListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the three text views of one log_item row so each bind does not look them up again.
     */
    public static class NewViewHolder extends RecyclerView.ViewHolder {
        public TextView points_type;
        public TextView points_earned;
        public TextView date;

        public NewViewHolder(View itemView) {
            super(itemView);
            points_type = itemView.findViewById(R.id.points_type);
            points_earned = itemView.findViewById(R.id.points_earned);
            date = itemView.findViewById(R.id.date);
        }

    }

    /**
     * The range notified as inserted starts at the old size. For example, 5 existing rows plus a
     * batch of 3 notifies positions 5 to 7.
     */
    public void addAll(List<LogModel> list) {
        // The size must be read before the append, because afterwards it would point past the new
        // rows.
        int size = this.logModelList.size();
        this.logModelList.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public NewViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from log_item are applied.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log_item, viewGroup, false);

        return new NewViewHolder(itemView);
    }


    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(final NewViewHolder viewHolder, final int i) {


        // These point types spend KPoints; every other type earns them
        if (logModelList.get(i).getPointsType().equals("KPoints Used In Voting") || logModelList.get(i).getPointsType().equals("Redeem Merchandise") || logModelList.get(i).getPointsType().equals("KPoints Used In Fandom Ads")) {
            // The amount is shown exactly as stored for a deduction too; only the wording changes,
            // the number is not negated here.
            viewHolder.points_type.setText("Deduction Method:  "+ logModelList.get(i).getPointsType());
            viewHolder.points_earned.setText("Points Deducted: " + logModelList.get(i).getPointsEarned());

        }

        else {
            viewHolder.points_type.setText("Earning Method:  " + logModelList.get(i).getPointsType());
            viewHolder.points_earned.setText("Points Earned: " + logModelList.get(i).getPointsEarned());
        }
        // The date text is shown as stored, with no formatting.
        viewHolder.date.setText(logModelList.get(i).getDate());
        Log.e("TAGE","Date:" + logModelList.get(i).getDate());


    }

    @Override
    public int getItemCount() {
        return logModelList.size();
    }
}
