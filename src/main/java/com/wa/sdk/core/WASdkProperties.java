/*
 * Process-wide holder of the SDK configuration. initialize reads the app id, key, SDK id, base URL
 * and channel from manifest meta-data, loads or creates the install's client id in its own
 * preferences file, and rebuilds the component registry. All other methods only read what that
 * call left, so before it runs the context and settings are null and the registry is empty.
 * WACoreProxy's setters write the package-private game user fields directly.
 */
package com.wa.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's settings and component registry, read from the app's manifest meta-data, and the game
 * user's values. A component is registered as meta-data named com.wa.sdk.component.PLAF.MODULE
 * whose value is its class name.
 */
public final class WASdkProperties {

    private static final String COMPONENT_PREFIX = "com.wa.sdk.component.";
    private static final WASdkProperties INSTANCE = new WASdkProperties();

    /**
     * Always the application context, even when initialize was given an Activity.
     */
    private Context applicationContext;
    private String sdkAppId;
    private String sdkAppKey;
    private String sdkId;
    private String clientId;
    private String channel;
    private String sdkRequestBaseUrl;
    /**
     * The SDK user id, which a sign-in module would set; there is none in this tree.
     */
    private String userId = "";
    private int loginFlowType;
    /**
     * Written by WACoreProxy; gameUserId and serverId start null, the nickname starts as "" and
     * level starts at 0.
     */
    String gameUserId;
    String serverId;
    String gameUserNickname = "";
    int level;
    /**
     * Module, then platform, to component.
     */
    private final Map<String, Map<String, WAComponent>> components = new LinkedHashMap<>();

    private WASdkProperties() {}

    public static WASdkProperties getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the settings again on every call. The client id is made once per install and kept.
     */
    public synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
        // A key missing from the manifest sets its field to null, since getMataDataFromManifest
        // returns null for it.
        sdkAppId = WAUtil.getMataDataFromManifest(applicationContext, "com.wa.sdk.APP_ID");
        sdkAppKey = WAUtil.getMataDataFromManifest(applicationContext, "com.wa.sdk.APP_KEY");
        sdkId = WAUtil.getMataDataFromManifest(applicationContext, "com.wa.sdk.SDK_ID");
        sdkRequestBaseUrl = WAUtil.getMataDataFromManifest(applicationContext, "com.wa.sdk.REQUEST_BASE_URL");
        channel = WAUtil.getMataDataFromManifest(applicationContext, "com.wa.sdk.CHANNEL_CONFIG_MARK");

        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(applicationContext, "wa_sdk_properties");
        // Stored in the file wa_sdk_properties under client_id; only an absent or empty stored
        // value leads to a new random UUID, so the id survives restarts but not a wipe of the
        // app's data.
        clientId = prefs.getString("client_id", "");
        if (StringUtil.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            // apply writes in the background, but the field already holds the new id, so callers
            // see it at once.
            prefs.saveString("client_id", clientId);
        }

        // Cleared before reading so that entries removed from the manifest disappear; if the
        // package lookup fails, the registry stays empty.
        components.clear();
        try {
            Bundle metaData = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            for (String name : null == metaData ? Collections.<String>emptySet() : metaData.keySet()) {
                // Strips the prefix and splits on dots: com.wa.sdk.component.ABC.CORE gives
                // ["ABC", "CORE"], while a name without the prefix gives an empty array.
                String[] plafModule = name.startsWith(COMPONENT_PREFIX) ? name.substring(COMPONENT_PREFIX.length()).split("\\.") : new String[0];
                // Only names with exactly two parts register: ABC.CORE.X has three and is skipped,
                // and a trailing dot gives one because split drops trailing empty strings.
                if (plafModule.length == 2) {
                    if (!components.containsKey(plafModule[1])) {
                        components.put(plafModule[1], new LinkedHashMap<String, WAComponent>());
                    }
                    // The outer key is the module and the inner key the platform; a value that is
                    // not a String makes getString return null, so that entry's class name is
                    // null.
                    components.get(plafModule[1]).put(plafModule[0], new WAComponent(plafModule[0], plafModule[1], metaData.getString(name)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("WA_INTERFACE_3.9.0", "Read SDK components failed: " + LogUtil.getStackTrace(e));
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public String getSdkAppKey() {
        return sdkAppKey;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOS() {
        return "android";
    }

    public String getChannel() {
        return channel;
    }

    public String getSdkRequestBaseUrl() {
        return sdkRequestBaseUrl;
    }

    public void setLoginFlowType(int loginFlowType) {
        this.loginFlowType = loginFlowType;
    }

    public String getGameUserNickname() {
        return gameUserNickname;
    }

    /**
     * @return the component registered for plaf and module, or null
     */
    public WAComponent getComponent(String plaf, String module) {
        return getComponentsByModule(module).get(plaf);
    }

    public boolean isComponentSupported(String plaf, String module) {
        return null != getComponent(plaf, module);
    }

    /**
     * @return the components of module keyed by platform, empty when there are none
     */
    public Map<String, WAComponent> getComponentsByModule(String module) {
        Map<String, WAComponent> byPlaf = components.get(module);
        // The registry's own map, not a copy; the empty map returned for an unknown module is
        // read-only.
        return null == byPlaf ? Collections.<String, WAComponent>emptyMap() : byPlaf;
    }
}
