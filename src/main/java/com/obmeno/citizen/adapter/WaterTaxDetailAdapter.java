/*
 * RecyclerView adapter that shows each bill line of a water connection as its description and
 * amount, binding straight from the caller's list by position.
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
import com.obmeno.citizen.network.result.WaterTaxDetailResult;

import java.util.ArrayList;

/**
 * One row per bill line of a water connection: what it is for and its amount. Keeps the caller's
 * list, so lines added to it show after a notify call.
 */
public class WaterTaxDetailAdapter extends RecyclerView.Adapter<WaterTaxDetailAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference; the caller's list is the one bound.
     */
    private ArrayList<WaterTaxDetailResult.DBean.ResultsBean> data;

    public WaterTaxDetailAdapter(Context context, ArrayList<WaterTaxDetailResult.DBean.ResultsBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_water_tax_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both texts are read again from the list on each bind, so a changed line shows once it is
        // rebound.
        holder.tvBillDetails.setText(data.get(position).getBillDetails());
        holder.tvAmount.setText(data.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvBillDetails, tvAmount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBillDetails = itemView.findViewById(R.id.tvBillDetails);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
