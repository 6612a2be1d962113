/*
 * A LinearLayout base class that keeps the view's context in a field for subclasses and loads
 * colors and color state lists from resources in a way that works on API levels below and from 23.
 * Each of the four constructors hands its arguments to the matching LinearLayout constructor and
 * then fills the context field.
 */
package com.wa.sdk.wa.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CompatLinearLayout extends LinearLayout {

    /**
     * Final, so every constructor must assign it; each does so from getContext() after super() has
     * run.
     */
    protected final Context context;

    public CompatLinearLayout(Context context) {
        super(context);
        this.context = getContext();
    }

    /**
     * Below API 23 (M) only the one-argument getColor exists; from 23 on, the theme-aware overload
     * is called with a null theme, and a NoSuchMethodError falls back to the one-argument call.
     */
    protected int getColorCompat(int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getColor(resId);
        }
        try {
            return getResources().getColor(resId, null);
        } catch (NoSuchMethodError e) {
            return getResources().getColor(resId);
        }
    }

    /**
     * Uses the same version split and fallback as getColorCompat, applied to color state lists.
     */
    protected ColorStateList getColorStateListCompat(int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getColorStateList(resId);
        }
        try {
            return getResources().getColorStateList(resId, null);
        } catch (NoSuchMethodError e) {
            return getResources().getColorStateList(resId);
        }
    }


    public CompatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = getContext();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = getContext();
    }
}
