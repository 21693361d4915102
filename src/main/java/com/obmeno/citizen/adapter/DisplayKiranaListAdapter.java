/*
 * Shows a list of order records, one row each, with priority, customer name and mobile number,
 * creation date, number of order lines and status. Taps on a row's details area and on its update
 * and delete buttons are passed to the ItemClick callback with that row's adapter position. The
 * list given to the constructor is held by reference, so getItemCount and every bind read whatever
 * the caller currently keeps in it.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.DisplayKiranaListResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DisplayKiranaListAdapter extends RecyclerView.Adapter<DisplayKiranaListAdapter.MyViewHolder> {

    private Context context;
    private ItemClick itemClick;
    /**
     * This is the caller's own list, not a copy, so a caller that changes it must notify the
     * adapter before the next layout.
     */
    private ArrayList<DisplayKiranaListResult.DataBean> data;

    public DisplayKiranaListAdapter(Context context, ItemClick itemClick, ArrayList<DisplayKiranaListResult.DataBean> data) {
        this.context = context;
        this.itemClick = itemClick;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grocery_list_display, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvPriority.setText(data.get(position).getPriority());
        holder.tvName.setText(data.get(position).getCustomer().getName());
        holder.tvNumber.setText(data.get(position).getCustomer().getMobileNo());
        // This is cleared first because recycled holders still show the previous row's date. It
        // stays empty when createdAt is empty or cannot be parsed.
        holder.tvCreatedAt.setText("");
        try {
            if (!data.get(position).getCreatedAt().equals("")) {
                // Turns the yyyy-MM-dd HH:mm:ss text into day-month-year form (dd-MM-yyyy) and
                // drops the time. A ParseException leaves the field blank.
                Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.get(position).getCreatedAt());
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String dateText = formatter.format(date1);
                holder.tvCreatedAt.setText("" + dateText);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The count is the size of the order detail list. It is joined with an empty string so
        // setText receives text; an int would be taken as a resource id.
        holder.tvItemCount.setText("" + data.get(position).getOrderDetail().size());
        // With a null status title, the status text is cleared and both actions are shown.
        if (data.get(position).getStatus().getTitle() != null) {
            // The title is lowercased and trimmed before the check, so " Cancelled " also hides
            // both buttons. Any other title shows them again, which reused holders need.
            if (data.get(position).getStatus().getTitle().toLowerCase().trim().equals("cancelled")) {
                holder.tvUpdateOrder.setVisibility(View.GONE);
                holder.tvDeleteOrder.setVisibility(View.GONE);
            } else {
                holder.tvUpdateOrder.setVisibility(View.VISIBLE);
                holder.tvDeleteOrder.setVisibility(View.VISIBLE);
            }

            holder.tvStatus.setText(data.get(position).getStatus().getTitle());
        } else {
            holder.tvStatus.setText("");
            holder.tvUpdateOrder.setVisibility(View.VISIBLE);
            holder.tvDeleteOrder.setVisibility(View.VISIBLE);
        }
        // Each listener captures the position from this bind. They are set again on every bind, so
        // a reused holder reports its current row.
        holder.llDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(position);
                }
            }
        });
        holder.tvUpdateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onUpdateOrderClick(position);
                }
            }
        });
        holder.tvDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onDeleteOrderClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each method receives the adapter index into the list given to the constructor.
     */
    public interface ItemClick {
        void onItemClick(int position);

        void onUpdateOrderClick(int position);

        void onDeleteOrderClick(int position);
    }

    /**
     * Looks up the views of item_grocery_list_display once, so binding needs no further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPriority;
        private TextView tvNumber;
        private TextView tvName;
        private TextView tvCreatedAt;
        private TextView tvItemCount;
        private TextView tvStatus;
        private LinearLayout llDetails;
        private TextView tvUpdateOrder;
        private TextView tvDeleteOrder;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPriority = itemView.findViewById(R.id.tvPriority);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvName = itemView.findViewById(R.id.tvName);
            tvCreatedAt = itemView.findViewById(R.id.tvCreatedAt);
            tvItemCount = itemView.findViewById(R.id.tvItemCount);
            llDetails = itemView.findViewById(R.id.llDetails);
            tvUpdateOrder = itemView.findViewById(R.id.tvUpdateOrder);
            tvDeleteOrder = itemView.findViewById(R.id.tvDeleteOrder);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
