/*
 * Displays fandom images in a RecyclerView: each FandomModel's image URL is loaded with Glide into
 * a fandom_item row. A row tap reports only its adapter position to the listener set through
 * setOnItemClickListener, so the caller looks up the FandomModel at that position in its own list.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Interface.ItemClickListener;
import com.garvolix.we_kpop.Model.FandomModel;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class FandomAdapter extends RecyclerView.Adapter<FandomAdapter.viewHolderFandom> {
    /**
     * Null until setOnItemClickListener runs; taps are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private Context context;
    /**
     * The caller's list, kept by reference. The adapter reads it with get and size but does not
     * change it.
     */
    private List<FandomModel> fandomModelList;

    public FandomAdapter(Context context, List<FandomModel> fandomModelList) {
        this.context = context;
        this.fandomModelList = fandomModelList;
    }

    @Override
    public viewHolderFandom onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent supplies the
        // layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fandom_item, viewGroup, false);
        return new viewHolderFandom(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderFandom viewHolder, final int position) {
        // Only the image is bound. Glide cancels any earlier load into the same view, so a
        // recycled row switches to this fandom's image.
        Glide.with(context).load(fandomModelList.get(position).getFandomImage()).into(viewHolder.fandom_image);
    }

    @Override
    public int getItemCount() {
        return fandomModelList.size();
    }


    /**
     * Finds fandom_image once per created row and wires the tap forwarding.
     */
    public class viewHolderFandom extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView fandom_image;

        private ItemClickListener itemClickListener;

        public viewHolderFandom(@NonNull View itemView) {
            super(itemView);
            fandom_image = itemView.findViewById(R.id.fandom_image);

            // Sends the current adapter position to mListener. It is skipped while no listener is
            // set or when the position is -1 (RecyclerView.NO_POSITION).
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
        }
        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

}
