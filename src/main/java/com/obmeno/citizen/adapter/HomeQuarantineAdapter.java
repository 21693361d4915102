/*
 * Lists home-quarantine entries in a RecyclerView, with a row number, personal details and a
 * status icon for each entry. An entry shows either its positive case or, when that is null, its
 * positive-case contact. filter rebuilds the shown list by matching names or contact numbers
 * against a snapshot taken when the adapter is built, then redraws every row. Taps are passed to
 * ItemClick only for entries whose follow-up is still pending.
 */
package com.obmeno.citizen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.GetHomeQuarantineResult;

import java.util.ArrayList;
import java.util.Locale;

public class HomeQuarantineAdapter extends RecyclerView.Adapter<HomeQuarantineAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is the caller's own list, which is shown and changed in place by filter. The caller
     * sees those changes too.
     */
    public ArrayList<GetHomeQuarantineResult.data> data;
    /**
     * A separate list holding the entries from construction time. Every filter runs against it, so
     * clearing a query brings back all the original entries.
     */
    private ArrayList<GetHomeQuarantineResult.data> filterData = new ArrayList<>();
    private ItemClick itemClick;

    public HomeQuarantineAdapter(Context context, ItemClick itemClick, ArrayList<GetHomeQuarantineResult.data> data) {
        this.context = context;
        this.itemClick = itemClick;
        this.data = data;
        filterData.addAll(data);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_quarantine, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Numbering starts at 1 and follows positions in the current, possibly filtered list, not
        // in the original one.
        holder.tvNumber.setText(position + 1 + "");
        if (data.get(position).getPositiveCase() != null) {
            holder.tvName.setText("" + data.get(position).getPositiveCase().getName());
            holder.tvAge.setText("" + data.get(position).getPositiveCase().getAge());
            holder.tvGender.setText("" + data.get(position).getPositiveCase().getGender());
            holder.tvMobile.setText("" + data.get(position).getPositiveCase().getContact_number());
            holder.tvAddress.setText("" + data.get(position).getPositiveCase().getAddress());
        } else {
            holder.tvName.setText("" + data.get(position).getPositiveCaseContact().getName());
            holder.tvAge.setText("" + data.get(position).getPositiveCaseContact().getAge());
            holder.tvGender.setText("" + data.get(position).getPositiveCaseContact().getGender());
            holder.tvMobile.setText("" + data.get(position).getPositiveCaseContact().getContact_number());
            holder.tvAddress.setText("" + data.get(position).getPositiveCaseContact().getAddress());
        }

        // The icon shows follow-up status: ic_home_quarantine means pending, and the green variant
        // means not pending.
        if (data.get(position).isIs_followup_pending()) {
            holder.imgDetail.setImageResource(R.drawable.ic_home_quarantine);
        } else {
            holder.imgDetail.setImageResource(R.drawable.ic_home_quarantine_green);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. The entry is checked again at tap
                // time, so only entries still pending trigger the callback.
                if (data.get(position).isIs_followup_pending()) {
                    if (itemClick != null) {
                        itemClick.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNumber, tvName, tvAge, tvGender, tvMobile, tvAddress;
        private ImageView imgDetail;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.txtNumber);
            tvName = itemView.findViewById(R.id.txtName);
            tvAge = itemView.findViewById(R.id.txtAge);
            tvGender = itemView.findViewById(R.id.txtGender);
            tvMobile = itemView.findViewById(R.id.txtMobile);
            tvAddress = itemView.findViewById(R.id.txtAddress);
            imgDetail = itemView.findViewById(R.id.imgDetail);
        }
    }

    public interface ItemClick {
        void onItemClick(int position);
    }

    public void filter(String charText) {
        // Matching ignores case. The query and every name and number are lowercased, so "ABC"
        // matches a name containing "abc".
        charText = charText.toLowerCase(Locale.getDefault());
        data.clear();
        if (charText.length() == 0) {
            // An empty query restores every snapshot entry in its original order.
            data.addAll(filterData);
        } else {
            for (GetHomeQuarantineResult.data entry : filterData) {
                // Each entry is matched on the same record that onBindViewHolder shows: the
                // positive case if present, otherwise the contact. An entry is kept when either
                // the name or the number contains the query.
                if (entry.getPositiveCase() != null) {
                    if (entry.getPositiveCase().getName().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase())
                            || entry.getPositiveCase().getContact_number().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase())) {
                        data.add(entry);
                    }
                } else {
                    if (entry.getPositiveCaseContact().getName().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase())
                            || entry.getPositiveCaseContact().getContact_number().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase())) {
                        data.add(entry);
                    }
                }

            }
        }
        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged();
    }
}
