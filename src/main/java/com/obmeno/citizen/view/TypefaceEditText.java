package com.obmeno.citizen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app's font (UMApp.getTypeface). android:textStyle="bold" gives the bold weight,
 * anything else the regular one; screens that want light or semibold call setTypeface with
 * UMApp's typeface, as they do for plain EditTexts.
 */
public class TypefaceEditText extends AppCompatEditText {

    public TypefaceEditText(Context context) {
        super(context);
        TypefaceTextView.applyFont(this);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.applyFont(this);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyFont(this);
    }
}
