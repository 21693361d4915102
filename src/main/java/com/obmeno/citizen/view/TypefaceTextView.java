package com.obmeno.citizen.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obmeno.citizen.UMApp;

/**
 * TextView in the app's font (UMApp.getTypeface). android:textStyle="bold" gives the bold weight,
 * anything else the regular one; screens that want light or semibold call setTypeface with
 * UMApp's typeface, as they do for plain TextViews.
 */
public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        super(context);
        applyFont(this);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this);
    }

    /**
     * Also used by TypefaceEditText.
     */
    static void applyFont(TextView view) {
        // The layout editor runs without UMApp, so it keeps the system font.
        if (view.isInEditMode() || UMApp.getApp() == null) {
            return;
        }
        Typeface current = view.getTypeface();
        boolean bold = current != null && current.isBold();
        view.setTypeface(UMApp.getApp().getTypeface(bold ? 4 : 2));
    }
}
