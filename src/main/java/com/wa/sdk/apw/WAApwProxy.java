/*
 * Static entry points that show or hide the app-wall floating icon. Each call asks the component
 * factory for the "WAAPW"/"APW" component; if none is available it logs an error and returns,
 * otherwise it hands the activity to that component.
 */
package com.wa.sdk.apw;

import android.app.Activity;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;

/**
 * 应用墙代理类
 */
public final class WAApwProxy {

    /**
     * 显示浮标
     */
    public static void showEntryFlowIcon(Activity activity){
        // Nothing is kept in this class, so the factory is asked again on every call.
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WAAPW", "APW");
        if(apw == null){
            LogUtil.e("WA_INTERFACE_3.9.0", "App wall module dose not supported");
            return;
        }
        apw.showEntryFlowIcon(activity);
    }

    /**
     * 隐藏浮标
     */
    public static void hideEntryFlowIcon(Activity activity){
        WAIApw apw = (WAIApw) WAComponentFactory.createComponent("WAAPW", "APW");
        if(apw == null){
            LogUtil.e("WA_INTERFACE_3.9.0", "App wall module dose not supported");
            return;
        }
        apw.hideEntryFlowIcon(activity);
    }
}
