/*
 * Lists property search results in a RecyclerView, showing each result's property id, name and
 * address, with an add icon that reports the tapped row's position to the OnPropertyClick given to
 * the constructor. The owner maps that position back into the same list it passed in.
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
import com.obmeno.citizen.network.result.SearchPropertyResult;

import java.util.ArrayList;

public class SearchPropertyListAdapter extends RecyclerView.Adapter<SearchPropertyListAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, so getItemCount needs that
     * argument to be non-null.
     */
    private ArrayList<SearchPropertyResult.DBean.ResultsBean> propertyList = new ArrayList<>();
    private Context context;
    private OnPropertyClick onPropertyClick;


    public interface OnPropertyClick {
        /**
         * Gets the bind-time adapter position of the row whose add icon was tapped.
         */
        public void addPropertyClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView connectionNoValue, nameValue, addressValue;
        ImageView imgAddProperty;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            connectionNoValue = itemView.findViewById(R.id.connectionNoValue);
            nameValue = itemView.findViewById(R.id.nameValue);
            addressValue = itemView.findViewById(R.id.addressValue);
            imgAddProperty = itemView.findViewById(R.id.imgAddProperty);

        }
    }

    public SearchPropertyListAdapter(Context context, ArrayList<SearchPropertyResult.DBean.ResultsBean> propertyList, OnPropertyClick onPropertyClick) {
        this.context = context;
        this.propertyList = propertyList;
        this.onPropertyClick = onPropertyClick;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the constructor's context; attachToRoot false leaves adding the row to
        // RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_search_property_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.connectionNoValue.setText(propertyList.get(position).getPropid());
        holder.nameValue.setText(propertyList.get(position).getName());
        holder.addressValue.setText(propertyList.get(position).getAddress());

        // Each bind replaces the listener on this recycled holder; it captures the bind-time
        // position, so after inserts or removals without a rebind it can report an old index.
        holder.imgAddProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null callback is allowed and turns the tap into a no-op.
                if (onPropertyClick != null){
                    onPropertyClick.addPropertyClick(position);
                }

            }
        });



    }

    @Override
    public int getItemCount() {
        return propertyList.size();
    }
}
