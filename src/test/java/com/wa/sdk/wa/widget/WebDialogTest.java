/*
 * Drives WebDialog under Robolectric: the static presentDialog and the instance method presentPage
 * both show the dialog with a title and a loaded page. Robolectric shadows expose the last URL the
 * web view loaded and its chrome client, so the test feeds progress values by hand and clicks the
 * close image. Closing always dismisses; when a callback is set it must also receive exactly one
 * cancel answer.
 */
package com.wa.sdk.wa.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wa.sdk.TestSupport;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    /**
     * A field initializer runs for each test because JUnit makes a new test object each time, so
     * each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void presentDialogShowsTitleAndPage() {
        WebDialog.presentDialog(activity, "Recharge", "https://example.com/pay");

        // presentDialog hands back no dialog, so the shown one is taken as the latest dialog
        // Robolectric recorded.
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Recharge", ((TextView) dialog.findViewById(R.id.wa_web_pay_title_recharge)).getText().toString());
        WebView webView = dialog.findViewById(R.id.webview);
        assertEquals("https://example.com/pay", shadowOf(webView).getLastLoadedUrl());

        // The bar shows while the page loads and hides at 100.
        ProgressBar progress = dialog.findViewById(R.id.pb_pay_progress);
        // Progress is fed straight to the dialog's chrome client: at 40 the bar stays visible and
        // shows 40, at 100 it hides.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Without a callback the close only dismisses.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeDismissesAndReportsCancel() {
        WebDialog dialog = new WebDialog(activity);
        TestSupport.Recorder<WAResult> callback = new TestSupport.Recorder<>();
        // The callback is set before the page is presented, so the close click below reaches it.
        dialog.setCallback(callback);
        dialog.presentPage("Help", "https://example.com/help");
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.img_close).performClick();

        assertFalse(dialog.isShowing());
        // The recorder's answers print as [cancel], a single entry.
        assertEquals("[cancel]", callback.answers.toString());
    }
}
