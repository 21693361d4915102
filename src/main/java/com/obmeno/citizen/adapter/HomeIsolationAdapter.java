/*
 * Shows person records (name, age, gender, contact number and address) under a running number,
 * with two buttons that report the row position together with the type string "self" or "other".
 * filter rebuilds the shown list from a snapshot taken at construction, keeps entries whose name
 * or contact number contains the query, and refreshes every row.
 */
package com.obmeno.citizen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.GetPostivecaseByMobileResult;

import java.util.ArrayList;
import java.util.Locale;

public class HomeIsolationAdapter extends RecyclerView.Adapter<HomeIsolationAdapter.MyViewHolder> {

    /**
     * This is the caller's list, changed in place by filter, so the caller sees the filtered
     * contents too.
     */
    public ArrayList<GetPostivecaseByMobileResult.data> data;
    private Context context;
    private ItemClick itemClick;
    /**
     * Snapshot taken at construction. filter always draws from it, so entries added to data
     * afterwards disappear on the next filter call.
     */
    private ArrayList<GetPostivecaseByMobileResult.data> filterData = new ArrayList<>();

    public HomeIsolationAdapter(Context context, ItemClick itemClick, ArrayList<GetPostivecaseByMobileResult.data> data) {
        this.context = context;
        this.itemClick = itemClick;
        this.data = data;
        filterData.addAll(data);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_isolation, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The number shown is position + 1, so rows are renumbered after filtering.
        holder.tvNumber.setText("" + (position + 1));
        holder.tvName.setText("" + data.get(position).getName());
        holder.tvAge.setText("" + data.get(position).getAge());
        holder.tvGender.setText("" + data.get(position).getGender());
        holder.tvMobile.setText("" + data.get(position).getContact_number());
        holder.tvAddress.setText("" + data.get(position).getAddress());

        holder.btnSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    // position indexes the current filtered list, not the snapshot, so the
                    // receiver must read the entry from data.
                    itemClick.onItemClick(position, "self");
                }
            }
        });
        holder.btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(position, "other");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void filter(String charText) {
        // The query is lowercased with the default locale. An empty query restores every snapshot
        // entry. Otherwise a substring test keeps, for example, any entry whose contact number
        // contains "98".
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            data.addAll(filterData);
        } else {
            for (GetPostivecaseByMobileResult.data entry : filterData) {
                if (entry.getName().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase())
                        || entry.getContact_number().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase())) {
                    data.add(entry);
                }
            }
        }
        // Every row is rebound because the list was rebuilt as a whole.
        notifyDataSetChanged();
    }

    public interface ItemClick {
        void onItemClick(int position, String type);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNumber;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvGender;
        private TextView tvMobile;
        private TextView tvAddress;
        private Button btnSelf;
        private Button btnOther;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.txtNumber);
            tvName = itemView.findViewById(R.id.txtName);
            tvAge = itemView.findViewById(R.id.txtAge);
            tvGender = itemView.findViewById(R.id.txtGender);
            tvMobile = itemView.findViewById(R.id.txtMobile);
            tvAddress = itemView.findViewById(R.id.txtAddress);
            btnSelf = itemView.findViewById(R.id.btnSelf);
            btnOther = itemView.findViewById(R.id.btnOther);

        }
    }
}
