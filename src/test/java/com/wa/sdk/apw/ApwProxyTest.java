/*
 * Checks that the app wall entry icon is added to the activity's content view under a tag and
 * switched between VISIBLE and GONE. It then checks that, with the WAAPW.APW component removed
 * from the settings, both calls leave the icon alone and each logs one unsupported line.
 */
package com.wa.sdk.apw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.wa.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApwProxyTest {

    @Test
    public void entryIconShowsAndHides() {
        Activity activity = TestSupport.startActivity();

        WAApwProxy.showEntryFlowIcon(activity);
        View icon = activity.findViewById(android.R.id.content).findViewWithTag("wa_apw_entry_icon");
        assertEquals(View.VISIBLE, icon.getVisibility());
        WAApwProxy.hideEntryFlowIcon(activity);
        assertEquals(View.GONE, icon.getVisibility());

        TestSupport.register("WAAPW.APW", null);
        WAApwProxy.showEntryFlowIcon(activity);
        WAApwProxy.hideEntryFlowIcon(activity);
        // Still GONE: the icon found earlier is untouched once the module is unregistered.
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(Collections.nCopies(2, "App wall module dose not supported"), TestSupport.log("WA_INTERFACE_3.9.0"));
    }
}
