/*
 * Shows the user's saved properties as a list, one row per result, with its id, address, ward,
 * zone and total due. Every row also gets a year spinner filled from the same assessmentYears
 * list. Taps on a row's bill-details area or remove image are passed to the listener as the row's
 * position, plus the chosen year for bill details. The constructor keeps the caller's list
 * objects, so the caller changes them and then notifies the adapter.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.MyPropertyListResult;

import java.util.ArrayList;
import java.util.List;

/*Adapter Class for My Property List In Recycler View*/
public class MyPropertyListAdapter extends RecyclerView.Adapter<MyPropertyListAdapter.MyViewHolder> {
    private Context context;
    private MyPropertyClickListner myPropertyClickListner;
    /**
     * Starts empty but is replaced by the constructor argument; getItemCount and every bind read
     * straight from it.
     */
    private ArrayList<MyPropertyListResult.DBean.ResultsBean> myPropertyList = new ArrayList<>();
    /**
     * One list of year labels shared by all rows, so each spinner offers the same choices in the
     * same order.
     */
    private List<String> assessmentYears = new ArrayList<>();

    public MyPropertyListAdapter(Context context, List<String> assessmentYears, ArrayList<MyPropertyListResult.DBean.ResultsBean> myPropertyList,
                                 MyPropertyClickListner myPropertyClickListner) {
        this.context = context;
        this.assessmentYears = assessmentYears;
        this.myPropertyList = myPropertyList;
        this.myPropertyClickListner = myPropertyClickListner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the context given to the constructor; passing parent with attachToRoot false keeps
        // the row's layout params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_property, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        myViewHolder.tvPropertyIdValue.setText(myPropertyList.get(position).getPropid());
        myViewHolder.addressValue.setText(myPropertyList.get(position).getAddress());
        myViewHolder.tvWardValue.setText(myPropertyList.get(position).getWard());
        myViewHolder.tvRateZoneValue.setText(myPropertyList.get(position).getZone());
        myViewHolder.tvTotalDueValue.setText(myPropertyList.get(position).getTotal());

        // A fresh ArrayAdapter is set on each bind, so a recycled row's spinner is rebuilt from
        // assessmentYears rather than keeping the previous item's adapter.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, assessmentYears);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spAssessmentYear.setAdapter(arrayAdapter);

        myViewHolder.llGetBillDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if (myPropertyClickListner != null) {
                    // Sends the position captured at bind time together with the year showing in
                    // this row's spinner at the moment of the tap, not at bind time.
                    myPropertyClickListner.billDetailsClick(position,
                            myViewHolder.spAssessmentYear.getSelectedItem().toString());
                }
            }
        });

        //Removing Property on Click On Remove Property Image
        myViewHolder.imgRemoveProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myPropertyClickListner != null) {
                    // Only reports the position; removing the item and notifying the adapter is
                    // left to the listener.
                    myPropertyClickListner.onRemovePropertyClick(position);
                }
            }
        });
    }

    //Returning current recyclerView item Size
    @Override
    public int getItemCount() {
        return myPropertyList.size();
    }

    //on click interface used for fetching the Bill details based on Assessment year and removing the Property from Current User
    public interface MyPropertyClickListner {
        /**
         * pos indexes the adapter's property list; assessmentYear is the spinner item's string
         * form.
         */
        void billDetailsClick(int pos, String assessmentYear);

        void onRemovePropertyClick(int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPropertyIdValue, addressValue, tvWardValue, tvRateZoneValue, tvTotalDueValue;
        Spinner spAssessmentYear;
        LinearLayout llGetBillDetails;
        ImageView imgRemoveProperty;

        /**
         * Looks up all row views once so onBindViewHolder can set them without repeated
         * findViewById calls.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvPropertyIdValue = itemView.findViewById(R.id.tvPropertyIdValue);
            addressValue = itemView.findViewById(R.id.addressValue);
            tvWardValue = itemView.findViewById(R.id.tvWardValue);
            tvRateZoneValue = itemView.findViewById(R.id.tvRateZoneValue);
            tvTotalDueValue = itemView.findViewById(R.id.tvTotalDueValue);

            spAssessmentYear = itemView.findViewById(R.id.spAssessmentYear);

            llGetBillDetails = itemView.findViewById(R.id.llGetBillDetails);
            imgRemoveProperty = itemView.findViewById(R.id.imgRemoveProperty);
        }
    }
}
