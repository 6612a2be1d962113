/*
 * Checks that a CompatLinearLayout subclass keeps the context it was built with and resolves
 * colors and color state lists through it, even from its own constructor.
 */
package com.wa.sdk.wa.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.wa.sdk.wa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatLinearLayoutTest {

    static class CloseBar extends CompatLinearLayout {
        CloseBar(Context context) {
            super(context);
            // Reading a color here shows getColorCompat already works as soon as super(context)
            // returns.
            setBackgroundColor(getColorCompat(R.color.wa_sdk_close));
        }
    }

    @Test
    public void readsColorsOfItsContext() {
        CloseBar bar = new CloseBar(RuntimeEnvironment.getApplication());

        assertEquals(RuntimeEnvironment.getApplication(), bar.context);
        assertEquals(0xFFD32F2F, bar.getColorCompat(R.color.wa_sdk_close));
        // getDefaultColor reads the state list's default entry.
        assertEquals(0xFF7F1A1A, bar.getColorStateListCompat(R.color.wa_sdk_close_pressed).getDefaultColor());
    }
}
