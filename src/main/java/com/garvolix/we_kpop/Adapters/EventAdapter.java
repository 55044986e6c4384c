/*
 * Binds a list of EventModel entries to rows inflated from event_item, loading each picture with
 * Glide and joining the start and end times with a dash. The constructor stores the caller's list
 * itself, so getItemCount and every bind read that same list. A click on a row is turned back into
 * an adapter position by the view holder and passed to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Model.EventModel;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One row per event: its picture, title, status and period. Taps are passed on by position
 * through OnItemClickListener.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.viewHolderEvent> {
    /**
     * Null until setOnItemClickListener is called, and row clicks do nothing while it stays null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClickEvent(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private Context context;
    private List<EventModel> eventModelList;

    public EventAdapter(Context context, List<EventModel> eventModelList) {
        this.context = context;
        this.eventModelList = eventModelList;
    }

    @Override
    public viewHolderEvent onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_item, viewGroup, false);
        return new viewHolderEvent(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderEvent viewHolder, final int position) {
        EventModel event = eventModelList.get(position);
        Glide.with(context).load(event.getEventImage()).into(viewHolder.event_image);
        viewHolder.event_title.setText(event.getEventTitle());
        viewHolder.event_status.setText(event.getEventStatus());
        // The times are shown as stored, with no parsing. For example, a start of "10:00" and an
        // end of "12:00" give "10:00 - 12:00".
        viewHolder.event_period.setText(event.getStartTime() + " - " + event.getEndTime());
    }

    @Override
    public int getItemCount() {
        return eventModelList.size();
    }

    public class viewHolderEvent extends RecyclerView.ViewHolder {

        public ImageView event_image;
        public TextView event_title, event_status, event_period;

        public viewHolderEvent(@NonNull View itemView) {
            super(itemView);
            event_image = itemView.findViewById(R.id.event_image);
            event_title = itemView.findViewById(R.id.event_title);
            event_status = itemView.findViewById(R.id.event_status);
            event_period = itemView.findViewById(R.id.event_period);

            // The listener is attached once per view holder, and the position is read at click
            // time, so recycled rows report their current position, not the one they were created
            // for.
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row has been removed, or the data changed and no
                    // layout has run yet. Such a click is dropped rather than used as an index.
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClickEvent(position);
                    }
                }
            });
        }
    }
}
