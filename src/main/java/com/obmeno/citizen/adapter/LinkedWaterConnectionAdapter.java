/*
 * Lists linked water connections in a RecyclerView, showing each entry's connection number, name,
 * address and total due from its content object. A tap on a row's bill-details area passes the row
 * position to the DetailClick callback so the host can look up the entry. The list passed to the
 * constructor replaces the empty default and is used directly.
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
import com.obmeno.citizen.network.result.WaterEntry;

import java.util.ArrayList;
import java.util.List;

public class LinkedWaterConnectionAdapter extends RecyclerView.Adapter<LinkedWaterConnectionAdapter.MyViewHolder> {

    private Context context;
    private DetailClick detailClick;
    /**
     * The initializer is overwritten in the constructor; a null argument would make getItemCount
     * throw.
     */
    private List<WaterEntry> data = new ArrayList<>();

    public LinkedWaterConnectionAdapter(Context context, DetailClick detailClick, List<WaterEntry> waterEntries) {
        this.context = context;
        this.detailClick = detailClick;
        this.data = waterEntries;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linked_water_connection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each entry's content must be non-null, because its fields are read directly.
        holder.tvConnectionNoValue.setText(data.get(position).content.WaterUser);
        holder.tvNameValue.setText(data.get(position).content.name);
        holder.addressValue.setText(data.get(position).content.Address);
        holder.tvTotalDueValue.setText(data.get(position).content.Dueamount);
        holder.llGetBillDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes bill-detail taps do nothing instead of throwing.
                if (detailClick != null) {
                    detailClick.onDetailClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvNameValue, addressValue, tvTotalDueValue, tvConnectionNoValue;
        LinearLayout llGetBillDetails;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNameValue = itemView.findViewById(R.id.tvNameValue);
            addressValue = itemView.findViewById(R.id.addressValue);
            tvTotalDueValue = itemView.findViewById(R.id.tvTotalDueValue);
            llGetBillDetails = itemView.findViewById(R.id.llGetBillDetails);
            tvConnectionNoValue = itemView.findViewById(R.id.tvConnectionNoValue);

        }
    }

    /**
     * Receives the adapter position of the row whose bill-details area was tapped.
     */
    public interface DetailClick {
        void onDetailClick(int position);
    }
}
