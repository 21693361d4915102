/*
 * Shows the title of each subscribed route in a RecyclerView row and reports taps on a row to an
 * ItemClickListener as that row's adapter position. The caller supplies the list and must register
 * the listener through setListener before any row can be tapped.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.ISWMSubscribedRouteResult;

import java.util.List;

public class IswmSubscribedRoutesAdapter extends RecyclerView.Adapter<IswmSubscribedRoutesAdapter.MyViewHolder> {

    /**
     * Must be non-null, since getItemCount and onBindViewHolder read it without checking.
     */
    private List<ISWMSubscribedRouteResult.RoutesBean> mDataList;
    private Context mcontext;
    private ItemClickListener mClickListener;

    public void setListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public IswmSubscribedRoutesAdapter(List<ISWMSubscribedRouteResult.RoutesBean> dataList, Context context) {

        this.mDataList = dataList;
        this.mcontext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribed_routes, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ISWMSubscribedRouteResult.RoutesBean data = mDataList.get(position);
        holder.tvName.setText(data.getTitle());
        holder.llMyroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check: a tap before setListener has been called throws
                // NullPointerException. The position is the one from bind time, so the caller
                // should index into the same list.
                mClickListener.itemclicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private LinearLayout llMyroute;


        private MyViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            llMyroute = itemView.findViewById(R.id.llMyroute);
        }
    }

    /**
     * Implemented by the host to learn which route was tapped, by its position in the list.
     */
    public interface ItemClickListener {
        void itemclicked(int position);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
