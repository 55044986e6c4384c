/*
 * Shows store items, each with image, title, description and price in KPoints, from a list handed
 * in by the caller. A tap on an item's redeem button is reported as that row's position through
 * OnItemClickListener. The adapter keeps the caller's list reference rather than a copy, so the
 * caller must notify the adapter after changing that list. A tap does nothing until
 * setOnItemClickListener is called.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Interface.ItemClickListener;
import com.garvolix.we_kpop.Model.StoreModel;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.viewHolderStore> {
    private Context context;
    private List<StoreModel> storeModelList;


    /**
     * Null until setOnItemClickListener is called; redeem taps are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public StoreAdapter(Context context, List<StoreModel> storeModelList) {
        this.context = context;
        this.storeModelList = storeModelList;


    }

    @Override
    public viewHolderStore onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_item, viewGroup, false);
        return new viewHolderStore(itemView);
    }

    @Override
    public void onBindViewHolder(final viewHolderStore viewHolder, final int position) {
        viewHolder.store_item_name.setText(storeModelList.get(position).getStoreTitle());
        // The price is shown as stored with the KPoints suffix, so 500 becomes "500 KPoints".
        viewHolder.store_item_price.setText(storeModelList.get(position).getStorePrice() + " KPoints");
        viewHolder.store_item_description.setText(storeModelList.get(position).getStoreDesp());
        // Glide ties the request to the view, so a recycled row's earlier load is replaced by this
        // one.
        Glide.with(context).load(storeModelList.get(position).getStoreImageUrl()).into(viewHolder.store_image);

        // The lambda uses the position from this bind rather than getAdapterPosition, so it is
        // only current until the list changes without a rebind.
        viewHolder.redeem_btn.setOnClickListener(view -> {
            if (mListener != null && position !=RecyclerView.NO_POSITION){
                mListener.onItemClickStore(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return storeModelList.size();
    }

    /**
     * Receives the position of the row whose redeem button was tapped.
     */
    public interface OnItemClickListener{
        void onItemClickStore(int position);
    }
    /**
     * Holds one row's views; the redeem tap reaches mListener through the button listener set in
     * onBindViewHolder, not through this holder's onClick.
     */
    public class viewHolderStore extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener itemClickListener;
        public ImageView store_image;
        public TextView store_item_name;
        public TextView store_item_description;
        public TextView store_item_price;
        public Button redeem_btn;

        public viewHolderStore(View itemView) {
            super(itemView);

            store_image = itemView.findViewById(R.id.store_image);
            store_item_name = itemView.findViewById(R.id.store_item_name);
            store_item_description = itemView.findViewById(R.id.store_item_description);
            store_item_price = itemView.findViewById(R.id.store_item_price);
            redeem_btn = itemView.findViewById(R.id.redeem_btn);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
