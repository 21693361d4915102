/*
 * Shows an intro slideshow of swipeable pages, each built from one entry of an image, title and
 * description array, with a dot indicator bound to the pager and a button labelled by login state.
 * onCreate loads both string arrays before initControls creates the adapter, because the inner
 * adapter reads them from the enclosing activity whenever a page is instantiated. Closing the
 * screen clears the first-launch preference and finishes.
 */
package com.obmeno.citizen.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroductionActivity extends AppCompatActivity {

    private SlidingImageAdapter mSlidingImageAdapter;
    private ViewPager viewPager;
    private TextView tvActionBarTitle;
    private CirclePageIndicator circlePageIndicator;
    private TextView tvLoginNow;

    String[] titles;
    String[] descriptions;
    /**
     * Filled when the activity object is constructed, before onCreate runs; its length sets the
     * page count, so the title and description arrays need at least as many entries or
     * instantiateItem goes out of bounds.
     */
    Integer[] idImages = UMApp.getIntroImages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        titles = getResources().getStringArray(R.array.intro_titles);
        descriptions = getResources().getStringArray(R.array.intro_description);

        // On API levels below 26 the screen is locked to portrait; from 26 up the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initControls();
    }

    void initControls() {
        viewPager = findViewById(R.id.viewPager);
        mSlidingImageAdapter = new SlidingImageAdapter(this);
        viewPager.setAdapter(mSlidingImageAdapter);
        circlePageIndicator = findViewById(R.id.circlePageIndicator);
        // The indicator reads the pager's adapter when attached, so the adapter is set on the
        // pager first.
        circlePageIndicator.setViewPager(viewPager);
        tvLoginNow = findViewById(R.id.tvLoginNow);

        if (UMApp.getApp().getPrefs().isLogged()) {
            tvLoginNow.setText("Skip");
        } else {
            tvLoginNow.setText("Login Now");
        }
    }

    void onChangeLanguage() {
        Typeface typeface = UMApp.getApp().getTypeface(3);
        tvActionBarTitle.setTypeface(typeface);
        tvActionBarTitle.setText(getString(R.string.title_activity_introduction));
    }

    public class SlidingImageAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        public SlidingImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public int getCount() {
            return idImages.length;
        }

        /**
         * Inflates one page, fills it from the three arrays at the same position, and returns the
         * view itself as the page key, which isViewFromObject compares against and destroyItem
         * removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.content_introduction, container, false);
            final ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(idImages[position]);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(titles[position]);
            TextView tvDescription = view.findViewById(R.id.tvDescription);
            tvDescription.setText(descriptions[position]);
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is kept; pages are rebuilt from the arrays whenever the pager asks for
         * them.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * A public method taking one View is the shape Android needs for a handler named in a layout
     * onClick attribute; the first-launch flag is cleared before the screen closes.
     */
    public void onCloseIntroScreenClick(View view) {
        UMApp.getApp().getPrefs().setFirstLaunch(false);
        finish();
    }
}
