/*
 * Lists water tax payer search results in a RecyclerView, showing each customer's number, name,
 * address, city and pincode, with an add icon that reports the tapped row's position to the
 * AddClick given to the constructor. The owner maps that position back into the same list it
 * passed in.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.WatertaxPayerResult;

import java.util.ArrayList;

public class SearchWaterListAdapter extends RecyclerView.Adapter<SearchWaterListAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, so getItemCount needs that
     * argument to be non-null.
     */
    private ArrayList<WatertaxPayerResult.DBean.ResultsBean> waterList = new ArrayList<>();
    private Context context;
    private AddClick addClick;

    public interface AddClick {
        /**
         * Gets the bind-time adapter position of the row whose add icon was tapped.
         */
        public void onAddClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView connectionNoValue, nameValue, addressValue, cityValue, pincodeValue;
        ImageView imgAdd;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            connectionNoValue = itemView.findViewById(R.id.connectionNoValue);
            nameValue = itemView.findViewById(R.id.nameValue);
            addressValue = itemView.findViewById(R.id.addressValue);
            cityValue = itemView.findViewById(R.id.cityValue);
            pincodeValue = itemView.findViewById(R.id.pincodeValue);
            imgAdd = itemView.findViewById(R.id.imgAdd);


        }
    }

    public SearchWaterListAdapter(Context context, ArrayList<WatertaxPayerResult.DBean.ResultsBean> waterList, AddClick addClick) {
        this.context = context;
        this.waterList = waterList;
        this.addClick = addClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the constructor's context; attachToRoot false leaves adding the row to
        // RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_search_water_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.connectionNoValue.setText(waterList.get(position).getCustNo());
        holder.nameValue.setText(waterList.get(position).getCustName());
        holder.addressValue.setText(waterList.get(position).getCustAddr());
        holder.cityValue.setText(waterList.get(position).getCustCity());
        holder.pincodeValue.setText(waterList.get(position).getCustPincode());

        // Each bind replaces the listener on this recycled holder; it captures the bind-time
        // position, so after inserts or removals without a rebind it can report an old index.
        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null callback is allowed and turns the tap into a no-op.
                if (addClick != null) {
                    addClick.onAddClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in; the owner must notify the adapter after changing that list.
        return waterList.size();
    }
}
