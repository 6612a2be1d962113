/*
 * Shows a web page in a full-screen dialog with a title, a close button and a progress bar. The
 * constructor sets the layout, stretches the window and binds the views, so the views are ready
 * before presentPage sets the title, loads the URL and shows the dialog. Links clicked inside the
 * page load in the same WebView. Closing the dialog reports onCancel to the callback given to
 * setCallback, if there is one.
 */
package com.wa.sdk.wa.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.wa.R;

public class WebDialog extends Dialog {

    /**
     * Optional; only the close button uses it, and when it is null the cancel notice is skipped.
     */
    WACallback<WAResult> callback;

    public WebDialog(@NonNull Context context) {
        this(context, R.style.WASdkCustomDialogTheme);
    }

    public WebDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupWindow();
    }

    public void setCallback(WACallback<WAResult> callback) {
        this.callback = callback;
    }

    /**
     * setContentView must come first, because bindViews looks up its views in this layout with
     * findViewById.
     */
    private void setupWindow() {

        setContentView(R.layout.wa_sdk_layout_web_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Match-parent on both axes makes the dialog fill the screen instead of wrapping its
        // content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        getWindow().setAttributes(params);
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.wa_web_pay_title_recharge);
        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // Pages shown here may run JavaScript.
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible while progress is below 100 and is hidden when it reaches
                // 100; for example, 40 shows it at 40% and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and only then is the callback told that the user
                // cancelled.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        progressBar = findViewById(R.id.pb_pay_progress);
        // newProgress arrives on a 0 to 100 scale, so a max of 100 lets it be passed through
        // unchanged.
        progressBar.setMax(100);
    }

    private WebView webView;
    private TextView titleView;
    private ImageView closeButton;
    private ProgressBar progressBar;


    /**
     * Builds a dialog with the default theme and shows the page; no callback is set, so closing it
     * reports nothing.
     */
    public static void presentDialog(Context context, String title, String url) {
        WebDialog webDialog = new WebDialog(context);
        webDialog.presentPage(title, url);
    }

    /**
     * Can be called again on the same dialog to swap the title and the page.
     */
    public void presentPage(String title, String url) {
        titleView.setText(title);
        webView.loadUrl(url);
        show();
    }
}
