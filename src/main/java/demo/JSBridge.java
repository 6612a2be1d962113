/*
 * Static methods that the game's JavaScript layer calls to drive the splash screen, read device
 * and app info, open links, manage bound accounts and send analytics events. Most methods that
 * touch the splash dialog or the account SDK post their work to m_Handler so it runs on the main
 * thread. Results go back to JavaScript as script strings passed to ConchJNI.RunJS. The shared
 * state is mMainActivity, which must be set before any method that reads it runs, and
 * MainActivity.mSplashDialog. setUserInfo parses a JSON string of player data, updates the SDK's
 * user fields and sends tracking events based on it.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccount;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;

import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS与java交互类
 */

public class JSBridge {
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whatever thread the
     * JavaScript call arrives on.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until it is set; every method that reads it throws a NullPointerException before
     * then.
     */
    public static Activity mMainActivity = null;
    /**
     * Each splash method below only queues its change, so the dialog updates later on the main
     * thread, after the call has returned.
     */
    public static void hideSplash(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }


    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a string it cannot parse
     * throws inside the posted Runnable on the main thread, not in the caller.
     */
    public static void setFontColor(final String hexColor) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(hexColor));
            }
        });
    }

    /**
     * The JSON array is copied element by element into a String[]; if reading any element throws a
     * JSONException, it is printed and no tips are set.
     */
    public static void setTips(final JSONArray jsonTips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] tips = new String[jsonTips.length()];
                    for(int i = 0; i<jsonTips.length(); i++) {
                        tips[i] = jsonTips.getString(i);
                    }

                    MainActivity.mSplashDialog.setTips(tips);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(final String hexColor) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(hexColor));
            }
        });
    }

    /**
     * percent is passed on exactly as given; no clamping happens here.
     */
    public static void loading(final int percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setPercent(percent);
            }
        });

    }

    public static void showTextInfo(final boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    //拷贝内容到剪切板。
    public static void copyToClipBoard(final String content) {
        // Runs on the calling thread, not through m_Handler.
        ClipboardManager myClipboard=(ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Label", content);
        myClipboard.setPrimaryClip(myClip);
    }

    //获取当前语言。
    public static String getLanguage() {
        // Returns the locale in Locale.toString form, lowercased, with an underscore; for example,
        // zh_CN becomes "zh_cn" and en_US becomes "en_us".
        return mMainActivity.getResources().getConfiguration().locale.toString().toLowerCase();
    }

    /**
     * Returns nothing to its caller. Instead it calls the script function setVersionCode with the
     * integer versionCode, so 42 produces setVersionCode(42). If the package lookup fails, the
     * error is printed and JavaScript is not called.
     */
    public static void getVersionCode() {
        try {
            int version = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0).versionCode;
            final String js = "setVersionCode(" + version+ ")";
            ConchJNI.RunJS(js);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the URL to any app that can view it through ACTION_VIEW, on the caller's thread.
     */
    public static void goToUrl(final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mMainActivity.startActivity(intent);
    }

    /**
     * 信息弹窗提示，用户需要点击确认，由 js调用
     */
    public static void showUpdateAlert(final String msg) {
        m_Handler.post(new Runnable() {

            @Override
            public void run() {
                String locale = mMainActivity.getResources().getConfiguration().locale.toString().toLowerCase();
                String btnTxt = "Update";
                // Any locale containing "zh" gets the Chinese label. Otherwise a locale containing
                // "fr" but not "de" gets the French label, and all others keep "Update". For
                // example, "fr_fr" gives French and "en_us" gives English.
                if(locale == "zh-cn" || locale.indexOf("zh") >= 0) {
                    btnTxt = "更 新";
                } else if(locale.indexOf("de") < 0 && locale.indexOf("fr") >= 0) {
                    btnTxt = "Mise à Jour";
                }
                // Tapping the button hides the alert and then asks JavaScript to run
                // doUpdateByZip().
                MainActivity.mSplashDialog.showAlert(msg, btnTxt, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MainActivity.mSplashDialog.hideAlert();
                        ConchJNI.RunJS("doUpdateByZip()");
                    }
                });
            }
        });
    }

    public static void showLoadingAlert(final String msg) {
        m_Handler.post(new Runnable() {

            @Override
            public void run() {
                String locale = mMainActivity.getResources().getConfiguration().locale.toString().toLowerCase();
                String btnTxt = "Update";
                // The exact locale "zh_cn" gets the simplified-character label, and any other
                // locale containing "zh", such as "zh_tw", gets the traditional one. The French
                // and default branches match those in showUpdateAlert.
                if(locale.equals("zh_cn")) {
                    btnTxt = "确 定";
                } else if(locale.indexOf("zh") >= 0) {
                    btnTxt = "確 定";
                } else if(locale.indexOf("de") < 0 && locale.indexOf("fr") >= 0) {
                    btnTxt = "Mise à Jour";
                }
                // This alert is not hidden on tap; the button restarts the whole app instead.
                MainActivity.mSplashDialog.showAlert(msg, btnTxt, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        reStartApp();
                    }
                });
            }
        });
    }

    /**强制重启应用
     */
    public static void reStartApp() {
        // Starts a fresh MainActivity from the splash dialog's context and then kills the current
        // process. Code after killProcess does not run, and all static state here, including
        // mMainActivity, is lost.
        Intent intent = new Intent(MainActivity.mSplashDialog.getContext(),MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 重新启动应用整体跳转，是必须的
        MainActivity.mSplashDialog.getContext().startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public static void openAccountManager() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a change of logged-in account acts here, by restarting the app;
                // bound-account and real-name changes are ignored.
                WAUserProxy.openAccountManager(mMainActivity, new WAAccountCallback() {
                    @Override
                    public void onLoginAccountChanged(WALoginResult result) {
                        reStartApp();
                    }

                    @Override
                    public void onBoundAccountChanged(boolean bound, WABindResult result) {

                    }

                    @Override
                    public void onRealNameAuthChanged(WAResult<WACertificationInfo> result) {

                    }
                });
            }
        });
    }

    public static void addMapping(final String providerName) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // JavaScript receives, through window.H5.onGetMappingResult, 0 on success, 3301 on
                // error and 3300 on cancel.
                WAUserProxy.bindingAccount(mMainActivity, providerName, null,  new WABindCallback() {
                    @Override
                    public void onSuccess(int code, String msg, WABindResult result) {
                        ConchJNI.RunJS("window.H5.onGetMappingResult(0)");
                    }

                    @Override
                    public void onError(int code, String msg, WABindResult result, Throwable throwable) {
                        ConchJNI.RunJS("window.H5.onGetMappingResult(3301)");
                    }

                    @Override
                    public void onCancel() {
                        ConchJNI.RunJS("window.H5.onGetMappingResult(3300)");
                    }

                    // These progress hooks are left empty; only the final outcome reaches
                    // JavaScript.
                    @Override
                    public void onBindingAccount(String platform, String platformUserId) {

                    }

                    @Override
                    public void onLoginAccount(String platform) {

                    }
                });
            }
        });
    }

    public static void queryMapping() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                WAUserProxy.queryBoundAccount(new WACallback<WAAccountResult>() {
                    @Override
                    public void onSuccess(int code, String msg, WAAccountResult result) {
                        // Builds the JSON array text by hand. Two accounts give
                        // [{"pid":"A","puid":"1"},{"pid":"B","puid":"2"}], and an empty list gives
                        // []. The text is placed directly into the call as a JavaScript literal.
                        List<WAAccount> accounts = result.getAccounts();

                        String json = "[";
                        for(int k =0;k<accounts.size();k++){
                            if(k != 0) {
                                json += ",";
                            }
                            json += "{\"pid\":\"" + accounts.get(k).getPlatform() + "\",\"puid\":\"" + accounts.get(k).getPlatformUserId() + "\"}";
                        }
                        json += "]";
                        String js = "window.H5.onGetMapping(" + json + ")";
                        ConchJNI.RunJS(js);
                    }

                    @Override
                    public void onError(int code, String msg, WAAccountResult result, Throwable throwable) {
                        // Error and cancel both pass null, so JavaScript cannot tell them apart.
                        ConchJNI.RunJS("window.H5.onGetMapping(null)");
                    }

                    @Override
                    public void onCancel() {
                        ConchJNI.RunJS("window.H5.onGetMapping(null)");
                    }
                });
            }
        });
    }

    /**
     * Tracks an event that has only a name, on the caller's thread.
     */
    public static void eventLog(final String eventName) {
        WAEvent event = new WAEvent.Builder()
                .setDefaultEventName(eventName)
                .build();
        event.track(mMainActivity);
    }

    /**
     * Expects a JSON object string. Missing keys fall back to values that mean not given: empty
     * strings, 0 for isFirstEnter and registerTime, and -1 for level and vip. Invalid JSON is
     * printed, and then nothing is set or tracked.
     */
    public static void setUserInfo(final String jsonString) {
        try {
            JSONObject args=new JSONObject(jsonString);
            // Read before setNickname below, so the old nickname can be compared with the new one
            // later.
            String lastNickname = WASdkProperties.getInstance().getGameUserNickname();
            String uid = args.optString("uid", "");
            String rid = args.optString("rid", "");
            String sid = args.optString("sid", "");
            String nickname = args.optString("nickname", "");
            String tutorial_completed = args.optString("tutorial_completed", "");
            int isFirstEnter = args.optInt("isFirstEnter", 0);
            int level = args.optInt("level", -1);
            int vip = args.optInt("vip", -1);
            long registerTime = args.optLong("registerTime", 0);

            // Only non-empty strings or positive numbers overwrite the SDK's user fields. uid is
            // never stored; it only triggers the import event.
            if(!"".equals(rid)) {
                WACoreProxy.setGameUserId(rid);
            }

            if(!"".equals(sid)){
                WACoreProxy.setServerId(sid);
            }

            if(!"".equals(nickname)){
                WACoreProxy.setNickname(nickname);
            }

            // A level of 0 is not set here, yet it still passes the != -1 check below and is
            // tracked.
            if(level>0){
                WACoreProxy.setLevel(level);
            }

            // Any non-empty tutorial_completed value sends the event with a fixed value of 2.0;
            // the content of the value is not read.
            if(!"".equals(tutorial_completed)){
                WAEvent event = new WAEvent.Builder()
                        .setDefaultEventName("tutorial_completed")
                        .setDefaultValue(2.0f)
                        .build();
                event.track(mMainActivity);
            }

            if(!"".equals(uid)){
                WAEvent event = new WAEvent.Builder()
                        .setDefaultEventName("ghw_user_import")
                        .addDefaultEventValue("isFirstEnter",isFirstEnter)
                        .build();

                event.track(mMainActivity);
            }

            // A non-zero registerTime sends the create event and forces level to 1, so the level
            // events below report 1 even when another level was passed.
            if(registerTime != 0) {
                WAEvent event = new WAEvent.Builder()
                        .setDefaultEventName("ghw_user_create")
                        .addDefaultEventValue("nickname", nickname)
                        .addDefaultEventValue("registerTime", registerTime)
                        .build();

                event.track(mMainActivity);

                //注册用户后等级就会变成1
                level = 1;
            }

            // A nickname update is tracked only when the new nickname is non-empty, differs from
            // the previous one and a previous one existed, so the first nickname ever set is not
            // reported as an update.
            if(!"".equals(nickname) && !nickname.equals(lastNickname)
                    && !"".equals(lastNickname))
            {
                WAEvent event = new WAEvent.Builder()
                        .setDefaultEventName("ghw_user_info_update")
                        .addDefaultEventValue("nickname", nickname)
                        .build();

                event.track(mMainActivity);
            }

            // vip uses the same event name as the nickname update, so a call that changes both
            // sends that event twice.
            if(vip>0){
                WAEvent event = new WAEvent.Builder()
                        .setDefaultEventName("ghw_user_info_update")
                        .addDefaultEventValue("vip",vip)
                        .build();

                event.track(mMainActivity);
            }

            // -1 means no level was given; any other value, including 0, sends ghw_level_achieved.
            if(level != -1){
                WAEvent event = new WAEvent.Builder()
                        .setDefaultEventName("ghw_level_achieved")
                        .addDefaultEventValue("level",level)
                        .build();

                event.track(mMainActivity);


                // Only these listed levels also send a per-level event named like "Lv.5". Level 5
                // sends both events, while level 6 sends only the first.
                if(level == 1 ||
                        level == 2 ||
                        level == 5 ||
                        level == 7 ||
                        level == 8 ||
                        level == 10 ||
                        level == 12 ||
                        level == 15)
                {
                    event = new WAEvent.Builder()
                            .setDefaultEventName("Lv."+level)
                            .addDefaultEventValue("level",level)
                            .build();

                    event.track(mMainActivity);
                }
            }


        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
