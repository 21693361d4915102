/*
 * Displays one image from a URL in a zoomable GestureImageView, with a progress bar until loading
 * ends. newInstance stores the URL in the arguments bundle and onCreate reads it back.
 * onCreateView binds the views, and onActivityCreated starts the Picasso load afterwards, so both
 * views exist before the callbacks touch them.
 */
package com.obmeno.citizen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.obmeno.citizen.R;
import com.polites.android.GestureImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageDetailFragment extends Fragment {
    private String sUrl;
    private GestureImageView ivIssuePhoto;
    private ProgressBar progressBar;

    /**
     * Bundle key that links newInstance to onCreate.
     */
    private static final String IMAGE_URL = "url";

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps sUrl non-null when the fragment was created without arguments.
        sUrl = getArguments() != null ? getArguments().getString(IMAGE_URL) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.item_show_photo, container, false);
        ivIssuePhoto = v.findViewById(R.id.ivIssuePhoto);
        progressBar = v.findViewById(R.id.progressBar);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPhoto(sUrl);
    }

    @SuppressLint("NewApi")
    private void loadPhoto(final String sUrl) {
        // noFade shows the image at once; img_place_holder appears while loading and on failure,
        // and both callbacks hide the progress bar, so it never stays visible once loading ends.
        Picasso.with(getActivity())
                .load(sUrl).noFade()
                .error(R.drawable.img_place_holder)
                .placeholder(R.drawable.img_place_holder)
                .into(ivIssuePhoto, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
