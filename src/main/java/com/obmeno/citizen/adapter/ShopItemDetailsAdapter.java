/*
 * Lists item entries in a RecyclerView, each row showing the item name and its nutrition text
 * rendered as HTML. The list passed to the constructor is read by both binding and counting.
 * Before rendering, line breaks in the nutrition text are turned into HTML breaks, because HTML
 * rendering ignores raw newlines.
 */
package com.obmeno.citizen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.Items;

import java.util.List;

public class ShopItemDetailsAdapter extends RecyclerView.Adapter<ShopItemDetailsAdapter.CustomViewHolder> {

    Context context;
    List<Items> list;

    public ShopItemDetailsAdapter(Context context, List<Items> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details, parent, false);
        return new CustomViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {
        final Items list2 = list.get(position);
        holder.food_name.setText(list2.getItemName());

        // Line breaks become HTML breaks so the text can be rendered with Html.fromHtml
        String nutrition = list2.getNutrition();
        // Order matters. The double CRLF is handled first, then single CRLF, then bare LF.
        // Replacing "\n" first would leave stray "\r" characters. For example, "A\r\n\r\nB\nC"
        // becomes "A<br><br>B<br>C".
        nutrition =nutrition.replace("\r\n\r\n", "<br><br>");
        nutrition =nutrition.replace("\r\n", "<br>");
        nutrition =nutrition.replace("\n", "<br>");


        // From API 24, Html.fromHtml takes a flags argument, and 0 is the legacy mode. Older
        // devices only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.food_nutrition.setText(Html.fromHtml(nutrition, 0));
        } else {
            holder.food_nutrition.setText(Html.fromHtml(String.valueOf(nutrition)));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }




    /**
     * Caches the two text views at creation, so binding does not search the row layout again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView food_name;
        private View view;
        private TextView food_nutrition;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            food_name = view.findViewById(R.id.food_name);
            food_nutrition = view.findViewById(R.id.food_nutrition);

        }
    }

}
