/*
 * Stand-in for the app wall component (WAAPW), whose wall is served by the SDK's back end (not
 * here): its entry icon is a plain labelled block on the activity's content.
 */
package stubs;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wa.sdk.apw.WAIApw;

public class AppWall implements WAIApw {

    private static final String ICON_TAG = "wa_apw_entry_icon";

    @Override
    public void showEntryFlowIcon(Activity activity) {
        entryIcon(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEntryFlowIcon(Activity activity) {
        entryIcon(activity).setVisibility(View.GONE);
    }

    private View entryIcon(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View icon = content.findViewWithTag(ICON_TAG);
        if (null == icon) {
            TextView label = new TextView(activity);
            label.setText("Apps");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0xFF6A1B9A);
            label.setPadding(24, 24, 24, 24);
            label.setTag(ICON_TAG);
            content.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            icon = label;
        }
        return icon;
    }
}
