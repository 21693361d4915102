/*
 * RecyclerView adapter for the lines of a grocery order. Each position binds the line's item name
 * and its quantity, both read through nested objects of the order detail. The list is held by
 * reference, so changes the caller makes show after a notify call.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.GroceryOrderDetailResult;

import java.util.List;

/**
 * One row per line of a grocery order: the item's name and the quantity ordered.
 */
public class DisplayKiranaDetailsAdapter extends RecyclerView.Adapter<DisplayKiranaDetailsAdapter.MyViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    private List<GroceryOrderDetailResult.DataBean.OrderDetailBean> data;

    public DisplayKiranaDetailsAdapter(Context context, List<GroceryOrderDetailResult.DataBean.OrderDetailBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take RecyclerView layout
        // params while RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grocery_detail_display, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvItemName.setText(data.get(position).getItem().getItemName());
        holder.tvQuantity.setText(data.get(position).getQuantity().getQuantity());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the two text views so binding doesn't search the row each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private TextView tvQuantity;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
        }
    }
}
