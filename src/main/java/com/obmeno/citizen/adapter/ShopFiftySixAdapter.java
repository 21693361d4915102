/*
 * Shows shops in a RecyclerView, each row with the shop name, the name of its item, an average
 * rating and a circle-cropped image, and lets the list be narrowed by shop name. The adapter keeps
 * two lists. The full list is only read by the filter. The displayed list is what binding, item
 * count, clicks and getFiftySixResultList all index into. The filter builds a new displayed list
 * from the full one, swaps it in and redraws every row. Row taps pass the displayed Shop to the
 * MyViewClickListner given to the constructor.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obmeno.citizen.R;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopFiftySixAdapter extends RecyclerView.Adapter<ShopFiftySixAdapter.CustomViewHolder> implements Filterable {

    Context context;
    /**
     * Full source list that the filter searches; the adapter reads it but never reassigns it.
     */
    List<Shop> fiftySixResultList;
    /**
     * Displayed list: starts as the constructor argument and is replaced by publishResults, so
     * every adapter position refers to this list.
     */
    List<Shop> fiftySixResultList_filter;
    MyViewClickListner myViewClickListner;


    public ShopFiftySixAdapter(Context context, List<Shop> fiftySixResultList,
                               List<Shop> fiftySixResultList_filter, MyViewClickListner myViewClickListner) {
        super();
        this.context = context;
        this.fiftySixResultList = fiftySixResultList;
        this.fiftySixResultList_filter = fiftySixResultList_filter;
        this.myViewClickListner = myViewClickListner;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_fifty_six, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        // Positions index the displayed list, so after filtering, position 0 is the first matching
        // shop, not the first shop overall.
        final Shop result = fiftySixResultList_filter.get(position);
        holder.tvShopName.setText(result.getShopName());

        // Defaults keep recycled rows from showing stale data: the category text becomes empty
        // when there are no items or no item name, and the rating becomes 0 when avg ratings is
        // null.
        String per = "";
        double avg_ratings_val = 0;
        if(result.getItems()!=null){
            if(result.getItems().getItemName()!=null) {
                String item_name = result.getItems().getItemName();
                per = item_name;
            }
        }

        if(result.getAvgRatings()!=null) {
            avg_ratings_val = result.getAvgRatings().doubleValue();
        }

        holder.tvCategory.setText(per);
        holder.ratingBar.setRating(((float) avg_ratings_val));
        // The rating bar only displays a value; it takes no keyboard focus.
        holder.ratingBar.setFocusable(false);

        // The image URL is WebService.IMAGE_PREFIX joined directly to the image name.
        // DiskCacheStrategy.ALL caches both the source and the circle-cropped result, so rows that
        // are scrolled back in do not download the image again.
        Glide.with(context)
                .load(WebService.IMAGE_PREFIX + result.getImageName())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.shop_img);

    }

    @Override
    public int getItemCount() {
        // A null displayed list counts as zero rows.
        return fiftySixResultList_filter == null ? 0 : fiftySixResultList_filter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased and matched as a substring of the lowercased shop name.
                // For example, "ba" matches both "Bakery" and "Kebab House".
                String charString = charSequence.toString().toLowerCase();
                List<Shop> shown;
                if (charString.isEmpty()) {
                    // An empty query shows the full list itself, the same reference rather than a
                    // copy.
                    shown = fiftySixResultList;
                } else {
                    List<Shop> filteredList = new ArrayList<>();
                    for (Shop data_model : fiftySixResultList) {
                        if (data_model.getShopName().toLowerCase().contains(charString)) {
                            filteredList.add(data_model);
                        }
                    }
                    shown = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the filter output and redraws all rows. There are no item-level change
                // notifications.
                fiftySixResultList_filter = (ArrayList<Shop>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }




    class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView shop_img;
        private TextView tvShopName;
        private TextView tvCategory;
        private AppCompatRatingBar ratingBar;
        private View view;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            this.shop_img = view.findViewById(R.id.shop_img);
            this.tvShopName = view.findViewById(R.id.shop_name);
            this.tvCategory = view.findViewById(R.id.shop_category);
            this.ratingBar = view.findViewById(R.id.rating);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the shop passed on belongs to the
                    // list shown now, even after a filter change.
                    myViewClickListner.onItemClick(fiftySixResultList_filter.get(getAdapterPosition()));
                }
            });
        }
    }


    /**
     * Returns the displayed, possibly filtered, list rather than the full source list.
     */
    public List<Shop> getFiftySixResultList() {
        return fiftySixResultList_filter;
    }

    /**
     * Receives the Shop of the tapped row.
     */
    public interface MyViewClickListner {
        void onItemClick(Shop shop);
    }
}
