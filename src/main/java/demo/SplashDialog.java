/*
 * Full-screen dialog that looks up its views once in the constructor and afterwards only changes
 * their text, color and visibility through small setters. Because it is not cancelable, the back
 * key cannot close it, so it stays until dismissSplash is called. The alert area is shown and
 * hidden apart from the tips and percent text, and either can be visible on its own.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wa.sdk.demo.R;

/**
 * Full-screen loading splash shown while the game loads: tips, the loading percent, and an alert
 * with one button.
 */
public class SplashDialog extends Dialog {

    private final View root;
    private final View textInfo;
    private final TextView tips;
    private final TextView percent;
    private final View alert;
    private final TextView alertMessage;
    private final Button alertButton;

    public SplashDialog(Context context) {
        // The no-title full-screen theme lets the splash cover the whole window, status bar
        // included.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        // The layout must be set before the lookups below, because findViewById on a dialog
        // without content finds nothing and would leave every field null.
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
        root = findViewById(R.id.splash_root);
        textInfo = findViewById(R.id.splash_text_info);
        tips = findViewById(R.id.splash_tips);
        percent = findViewById(R.id.splash_percent);
        alert = findViewById(R.id.splash_alert);
        alertMessage = findViewById(R.id.splash_alert_message);
        alertButton = findViewById(R.id.splash_alert_button);
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setFontColor(int color) {
        tips.setTextColor(color);
        percent.setTextColor(color);
    }

    /**
     * Shows every tip, one per line.
     */
    public void setTips(String[] tips) {
        this.tips.setText(TextUtils.join("\n", tips));
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // The number is shown as written with a percent sign, so 42 becomes 42% and 120 or -1
        // appear as 120% and -1% with no clamping.
        this.percent.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // GONE rather than INVISIBLE also frees the space the tips and percent took in the layout.
        textInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showAlert(String msg, String buttonText, View.OnClickListener listener) {
        alertMessage.setText(msg);
        alertButton.setText(buttonText);
        // Each call replaces the earlier click listener, so only the listener from the latest
        // showAlert runs on a tap.
        alertButton.setOnClickListener(listener);
        alert.setVisibility(View.VISIBLE);
    }

    public void hideAlert() {
        // The message, button text and listener stay set while hidden; the next showAlert
        // overwrites all three.
        alert.setVisibility(View.GONE);
    }
}
