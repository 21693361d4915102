/*
 * Shows nearby toilets, with each row giving id, address, opening hours, phone and open days. A
 * missing phone number is shown as "Not Available". The direction and feedback areas report the
 * row position and a fixed action word to one listener. The phone text opens the dialer only when
 * a real number is shown. The constructor keeps the caller's list.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.NearByToiletResult;

import java.util.ArrayList;
import java.util.List;

/*Adapter class for near by toilet listing recyclerView*/
public class NearByToiletListingAdapter extends RecyclerView.Adapter<NearByToiletListingAdapter.ViewHolder> {
    private List<NearByToiletResult.DataBean> toiletList = new ArrayList<>();
    private Context context;

    /**
     * One callback serves both buttons; the second argument tells which one was tapped.
     */
    private DirectionOrFeedbackClick directionOrFeedbackClick;

    public NearByToiletListingAdapter(Context context, List<NearByToiletResult.DataBean> toiletList, DirectionOrFeedbackClick directionOrFeedbackClick) {
        this.context = context;
        this.toiletList = toiletList;
        this.directionOrFeedbackClick = directionOrFeedbackClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_by_toilet_listing_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.tvToiletIdValue.setText(toiletList.get(position).getToiletId());
        viewHolder.tvAddressvalue.setText(toiletList.get(position).getAddress());
        viewHolder.tvOpenHoursValue.setText(toiletList.get(position).getOpenCloseTime());
        // A null or empty primary phone number shows the text "Not Available"; for example, ""
        // gives "Not Available", while any non-empty string is shown unchanged.
        viewHolder.tvPhoneValue.setText(toiletList.get(position).getPrimaryPhnNo() != null &&
                !toiletList.get(position).getPrimaryPhnNo().isEmpty() ? toiletList.get(position).getPrimaryPhnNo() : "Not Available");
        viewHolder.tvOpenDaysValue.setText(toiletList.get(position).getOpenDays());

        //Directing to Place On Direction Button Click
        viewHolder.llDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (directionOrFeedbackClick != null) {
                    // The listener must compare against the exact strings "direction" and
                    // "feedback" used here.
                    directionOrFeedbackClick.directionOrFeedbackClick(position, "direction");
                }
            }
        });

        //Directing to Toilet Feedback Page On Feedback Button Click
        viewHolder.llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (directionOrFeedbackClick != null) {
                    directionOrFeedbackClick.directionOrFeedbackClick(position, "feedback");
                }
            }
        });

        //Initiating Phone CAll On Phone Text Click
        if (!viewHolder.tvPhoneValue.getText().equals("Not Available")) {
            viewHolder.tvPhoneValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    intent.setData(Uri.parse("tel:" + viewHolder.tvPhoneValue.getText()));
                    // Starts the dialer with the adapter's stored context, not the row view's.
                    context.startActivity(intent);
                }
            });
        } else {
            // A recycled view may still hold the dial listener of an earlier item
            viewHolder.tvPhoneValue.setOnClickListener(null);
        }
    }

    //Returning Current RecyclerView Size
    @Override
    public int getItemCount() {
        // Row count follows the current size of the caller's list.
        return toiletList.size();
    }

    //Interface for Onclicks in Adapter Such as Direction and Feedback
    public interface DirectionOrFeedbackClick {
        /**
         * pos is the bound adapter position; directionOrFeedback is either "direction" or
         * "feedback".
         */
        void directionOrFeedbackClick(int pos, String directionOrFeedback);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvToiletIdValue, tvAddressvalue, tvOpenHoursValue, tvPhoneValue, tvOpenDaysValue;
        LinearLayout llDirection, llFeedback;

        /**
         * All row views are found once here and reused for every bind of this holder.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvToiletIdValue = itemView.findViewById(R.id.tvToiletIdValue);
            tvAddressvalue = itemView.findViewById(R.id.tvAddressvalue);
            tvOpenHoursValue = itemView.findViewById(R.id.tvOpenHoursValue);
            tvPhoneValue = itemView.findViewById(R.id.tvPhoneValue);
            tvOpenDaysValue = itemView.findViewById(R.id.tvOpenDaysValue);

            llDirection = itemView.findViewById(R.id.llDirection);
            llFeedback = itemView.findViewById(R.id.llFeedback);
        }
    }
}
