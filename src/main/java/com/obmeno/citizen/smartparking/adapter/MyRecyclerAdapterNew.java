/*
 * Shows one card per parking place in a RecyclerView, filling the header layout with name,
 * address, distance, car and bike capacities, free and occupied slot counts, and a Glide-loaded
 * image. The constructor copies the given list into parkingModels. Every bind and the item count
 * read that copy, and setList later swaps in a new list and redraws all rows. Slot counts arrive
 * as strings and are parsed on each bind, occupied figures are derived from them, and free counts
 * turn red below a quarter of capacity. A tap on a card is reported through OnItemClickAdapter
 * with the row position.
 */
package com.obmeno.citizen.smartparking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obmeno.citizen.R;
import com.obmeno.citizen.smartparking.activity.ParkingListActivity;
import com.obmeno.citizen.smartparking.model.ParkingModel;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapterNew extends RecyclerView.Adapter<MyRecyclerAdapterNew.MyViewHolder> {

    /**
     * Used for Glide and for looking up the blue colour resource while binding.
     */
    Context context;
    /**
     * The list as passed in; binding reads parkingModels instead.
     */
    List<ParkingModel> parkingLists;
    OnItemClickAdapter onItemClickAdapter;
    /**
     * Rows actually shown: it starts as a copy of parkingLists and is replaced wholesale by
     * setList.
     */
    ArrayList<ParkingModel> parkingModels;



    public MyRecyclerAdapterNew(ParkingListActivity context, List<ParkingModel> parkingLists,
                                OnItemClickAdapter onItemClickAdapter) {
        this.context = context;
        this.parkingLists = parkingLists;
        // A new list is built, so adding or removing items in the caller's list does not change
        // the rows until setList is called.
        this.parkingModels = new ArrayList<>();
        this.parkingModels.addAll(parkingLists);
        this.onItemClickAdapter = onItemClickAdapter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.smartparking_header_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Integer.parseInt throws NumberFormatException if any of these four strings is null,
        // empty or not a whole number, so every row needs numeric text here.
        int avai_car = Integer.parseInt(parkingModels.get(position).getAvailabel_slot_car());
        int capa_car = Integer.parseInt(parkingModels.get(position).getP_capacity_car());
        int avai_bike = Integer.parseInt(parkingModels.get(position).getAvailabel_slot_bike());
        int capa_bike = Integer.parseInt(parkingModels.get(position).getP_capacity_bike());

        // occupied slots = capacity - available
        String car = String.valueOf(capa_car - avai_car);
        // For example, a capacity of 40 with 9 free shows 31 occupied.
        String bike = String.valueOf(capa_bike - avai_bike);

        holder.oc_car.setText(car);
        holder.oc_bike.setText(bike);

        holder.txtTitle.setText(parkingModels.get(position).getP_name());
        holder.address.setText(parkingModels.get(position).getP_address());
        holder.hdistance.setText(parkingModels.get(position).getDistance());
        // Capacities are shown as the raw strings from the model, not as the parsed numbers.
        holder.hcapacity.setText(parkingModels.get(position).getP_capacity_car());
        holder.bcapacity.setText(parkingModels.get(position).getP_capacity_bike());
        Glide.with(context).load(parkingModels.get(position).getImage()).into(holder.imageView);

        // available slots shown in red when below 25% of capacity
        int car_avialble = capa_car == 0 ? 0 : avai_car * 100 / capa_car;

        // Integer percentage, truncated: 9 free of 40 gives 900 / 40 = 22, so red. A capacity of
        // "0" counts as 0%, so red.
        if(car_avialble < 25){
            holder.havailblespace.setTextColor(Color.RED);
            holder.havailblespace.setText(parkingModels.get(position).getAvailabel_slot_car());
        }
        else {
            // The text is the same as in the red branch and only the colour differs. The colour
            // must be set here because a recycled holder keeps the red of an earlier row.
            holder.havailblespace.setTextColor(context.getResources().getColor(R.color.blue));
            holder.havailblespace.setText(parkingModels.get(position).getAvailabel_slot_car());
        }

        // The bike percentage uses the same truncated rule and zero-capacity guard as the car
        // figure.
        int bike_avialble = capa_bike == 0 ? 0 : avai_bike * 100 / capa_bike;

        if(bike_avialble < 25){
            holder.bavailablespace.setTextColor(Color.RED);
            holder.bavailablespace.setText(parkingModels.get(position).getAvailabel_slot_bike());
        }
        else {
            holder.bavailablespace.setTextColor(context.getResources().getColor(R.color.blue));
            holder.bavailablespace.setText(parkingModels.get(position).getAvailabel_slot_bike());
        }


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the layout id, no object, and the position captured when this row was
                // bound.
                onItemClickAdapter.click(R.id.rl_select_date, null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return parkingModels.size();
    }


    /**
     * Looks up each view of the header item once, so binding only sets text, colour and image.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView address;
        TextView hdistance,havailblespace,bcapacity,bavailablespace,hcapacity;

        LinearLayout linearLayout;
        ImageView imageView;
        TextView oc_car,oc_bike;

        public MyViewHolder(View v) {
            super(v);

            txtTitle =  v.findViewById(R.id.tv_date);
            address =  v.findViewById(R.id.tv_header_add);
            hdistance = v.findViewById(R.id.distance_header);
            havailblespace = v.findViewById(R.id.avail_text_header);
            bcapacity = v.findViewById(R.id.capacity_text_bike);
            bavailablespace = v.findViewById(R.id.avail_text_bike);
            hcapacity = v.findViewById(R.id.capacity_text_header);
            linearLayout =  v.findViewById(R.id.rl_select_date);
            imageView = v.findViewById(R.id.img_header);
            oc_car = v.findViewById(R.id.occupiedcar);
            oc_bike = v.findViewById(R.id.occupiedbike);

        }
    }

    public void setList(ArrayList<ParkingModel> list) {
        // The given list is stored directly rather than copied. notifyDataSetChanged redraws every
        // row because no finer change is reported.
        parkingModels = list;
        notifyDataSetChanged();
    }

}
