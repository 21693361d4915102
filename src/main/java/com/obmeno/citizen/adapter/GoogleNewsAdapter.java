/*
 * RecyclerView adapter for news entries. Each bind fills the title, published text and content,
 * the title and content being read from nested objects, and sets a click on the whole row that
 * opens the entry's link with ACTION_VIEW through the adapter's context.
 */
package com.obmeno.citizen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.GoogleNewsItem;

import java.util.List;

/**
 * News feed entries: title, published time and content; a tap opens the story's link.
 */
public class GoogleNewsAdapter extends RecyclerView.Adapter<GoogleNewsAdapter.MyViewHolder> {

    private final Context context;
    private final List<GoogleNewsItem> list;

    public GoogleNewsAdapter(Context context, List<GoogleNewsItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_google_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listener below can read the entry.
        final GoogleNewsItem item = list.get(position);
        holder.tvTitle.setText(item.getTitle().getContent());
        holder.tvPublished.setText(item.getPublished());
        holder.tvContent.setText(item.getContent().getContent());
        // Set on every bind, replacing the listener a recycled row had for its previous entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a link or an href ignore taps.
                if (item.getLink() != null && item.getLink().getHref() != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink().getHref())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle, tvPublished, tvContent;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPublished = view.findViewById(R.id.tvPublished);
            tvContent = view.findViewById(R.id.tvContent);
        }
    }
}
