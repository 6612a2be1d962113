/*
 * Static entry points route social features (sharing, invites, friend lists, Facebook gifting and
 * requests, game-service sign-in and achievements, groups and rankings) to a platform's social
 * component. Most methods ask WAComponentFactory for the component registered under the caller's
 * platform key and module "SOC", cast it to WAISocial and forward their arguments unchanged; the
 * Facebook-only methods always use the key "FACEBOOK". When no component comes back, most
 * callback-taking methods call onError with CODE_ERROR, a "not found module" message and two null
 * extras, and the later game-service, group and ranking methods also write an error log. The class
 * keeps no state; channel discovery and share-entry setup read the SOC component map from
 * WASdkProperties.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;

/**
 * Holds only static methods and no fields. Each forwarding call asks the factory again rather than
 * keeping a component reference, so nothing from one call, including an isAvailable check, is held
 * over to the next.
 */
@SuppressWarnings("unused")
public class WASocialProxy {

    /**
     * Returns true exactly when the factory yields a non-null component for plaf and module SOC.
     * Casting a null reference succeeds in Java, so a missing platform gives false rather than an
     * exception.
     */
    public static boolean isAvailable(String plaf) {
        return (WAISocial) WAComponentFactory.createComponent(plaf, "SOC") != null;
    }

    /**
     * Scans the SOC components in the map's iteration order and stops at the first whose platform
     * is not WINGA. If every component is WINGA, the last one seen is returned; if the map is
     * empty, the empty string. Example: platforms WINGA, GOOGLE, FACEBOOK in that order give
     * GOOGLE, while WINGA alone gives WINGA.
     */
    public static String getCurrChannel() {
        String plaf = "";
        for (WAComponent component : WASdkProperties.getInstance().getComponentsByModule("SOC").values()) {
            plaf = component.getPlaf();
            // The break comes after the assignment, so plaf already holds the non-WINGA value when
            // the loop ends; a WINGA value is simply overwritten by the next element.
            if (!plaf.equals("WINGA")) {
                break;
            }
        }
        return plaf;
    }

    /**
     * 分享
     *
     * @param activity Activity
     * @param content  分享内容
     * @param callback 分享结果回调
     */
    public static void share(Activity activity, String plaf, WAShareContent content, boolean useNative,
                             String groupOwner, WACallback<WAShareResult> callback) {
        // useNative and groupOwner pass through untouched, so their meaning lies entirely in the
        // platform's WAISocial implementation. A null lookup result means no SOC module is
        // registered for plaf.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.share(activity, content, useNative, groupOwner, callback);
        } else if (null != callback) {
            // The message quotes the platform key as given; a null plaf appears as the text null
            // through string concatenation.
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    public static void share(Activity activity, String plaf, WAShareContent content,
                             String groupOwner, WACallback<WAShareResult> callback) {
        // Fixes useNative to false and delegates to the full share, so both overloads share one
        // lookup and one error path.
        WASocialProxy.share(activity, plaf, content, false, groupOwner, callback);
    }

    /**
     * app邀请
     *
     * @param activity   Activity
     * @param content    分享内容
     * @param buttonText 按钮文案
     * @param callback   邀请结果回调
     */
    public static void appInvite(Activity activity, String plaf, String content, String buttonText,
                                 WACallback<WAResult> callback) {
        // The invite result or error arrives only through callback; there is no return value to
        // check.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.appInvite(activity, content, buttonText, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 请求可邀请好友列表
     *
     * @param activity Activity
     * @param callback 获取结果回调
     */
    public static void queryInvitableFriends(Activity activity, String plaf, long limit, WACallback<WAFriendsResult> callback) {
        // limit is passed as given with no range check here, so the handling of zero or negative
        // values is up to the component.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.queryInvitableFriends(activity, limit, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 发送邀请
     *
     * @param activity   Activity
     * @param message    文案
     * @param title      标题
     * @param data       自定义数据
     * @param actionType 操作方式
     * @param to         用户 ID 或用户名列表
     * @param callback   发送邀请回调
     */
    public static void sendRequest(Activity activity, String plaf, String message, String title,
                                   String data, String actionType, List<String> to, WACallback<WARequestSendResult> callback,
                                   String requestBtnName) {
        // Message, title, custom data, actionType and the recipient list reach the component
        // unchanged, and requestBtnName stays last, after the callback, in both this signature and
        // the forwarded call.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.sendRequest(activity, message, title, data, actionType, to, callback, requestBtnName);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    public static void sendRequest(Activity activity, String plaf, String message, String title,
                                   WACallback<WARequestSendResult> callback, String requestBtnName) {
        // Short form without data, actionType or recipients; it calls a separate sendRequest
        // overload on the component instead of passing nulls to the full one, so each platform
        // picks its own defaults.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.sendRequest(activity, message, title, callback, requestBtnName);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 游戏邀请
     *
     * @param activity Activity
     * @param content  邀请内容
     * @param title    标题
     * @param callback 邀请好友返回结果回调
     */
    public static void gameInvite(Activity activity, String plaf, String content, String title,
                                  List<String> deepLink,
                                  WACallback<WAInviteResult> callback) {
        // deepLink is forwarded as the same list; empty or null lists are not filtered here.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.gameInvite(activity, content, title, deepLink, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 创建邀请记录
     *
     * @param context  上下文
     * @param ids      邀请后生成的 ID 集合
     * @param callback 成功接口回调
     */
    public static void createInviteRecord(Context context, String plaf, String offerId, Collection<String> ids,
                                          WACallback<WAResult> callback) {
        // Records the IDs produced by an invite under offerId; ids is any Collection, so a list or
        // a set both work, and duplicates in a list are passed on as given.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.createInviteRecord(offerId, ids, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    public static void createInviteRecord(String plaf, String offerId, Collection<String> ids,
                                          WACallback<WAResult> callback) {
        // Same lookup, forwarding and missing-platform report as the overload above, for callers
        // that hold no Context.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.createInviteRecord(offerId, ids, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 邀请安裝成果
     *
     * @param activity activity
     * @param callback 邀请上傳結果
     */
    public static void inviteInstallReward(Activity activity, String plaf, WACallback<WAResult> callback) {
        // Passes the activity to the component so it can report the install reward; the outcome
        // comes back only through callback.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.inviteInstallReward(activity, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 邀请事件成果
     *
     * @param activity activity
     * @param eventId  事件 ID
     * @param callback 邀请上傳結果
     */
    public static void inviteEventReward(Activity activity, String plaf, String eventId, WACallback<WAResult> callback) {
        // The reward is reported for eventId through the component; a missing platform reaches
        // callback as CODE_ERROR.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.inviteEventReward(eventId, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    public static void inviteEventReward(String plaf, String eventId, WACallback<WAResult> callback) {
        // Activity-free overload with the same lookup and the same forwarded call as the version
        // above.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.inviteEventReward(eventId, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 获取好友列表
     *
     * @param activity Activity
     * @param callback 获取结果回调
     */
    public static void queryFriends(Activity activity, String plaf, WACallback<WAFriendsResult> callback) {
        // The friend list arrives as a WAFriendsResult through callback; unlike
        // queryInvitableFriends there is no limit to pass.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.queryFriends(activity, callback);
        } else if (null != callback) {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 獲取 Facebook Graph 對象
     *
     * @param activity Activity
     * @param request  請求 path
     * @param callback 获取結果回調
     */
    public static void queryFBGraphObjects(Activity activity, String request, WACallback<WAFBGraphObjectResult> callback) {
        // The platform key is fixed to FACEBOOK, so this works only when a Facebook SOC component
        // is registered, whatever platform the caller uses for other calls. request is the Graph
        // path, forwarded unchanged.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (social != null) {
            social.queryFBGraphObjects(activity, request, callback);
        } else if (null != callback) {
            // The message is a constant naming FACEBOOK, since this method has no plaf parameter
            // to quote.
            String msg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 發起 SEND GIFT UI
     *
     * @param activity Activity
     * @param message  Feed message
     * @param objectId Facebook 分享 content id
     * @param data     自定義數據
     * @param to       邀請好友
     * @param callback 分享結果回調
     */
    public static void fbSendGift(Activity activity, String message, String objectId, String data, List<String> to,
                                  WACallback<WAGiftingResult> callback) {
        // Message, objectId, custom data and recipient list go to the Facebook component in one
        // call; the outcome arrives as a WAGiftingResult.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (social != null) {
            social.fbSendGift(activity, message, objectId, data, to, callback);
        } else if (null != callback) {
            String msg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 發起 ASK GIFT UI
     *
     * @param activity Activity
     * @param message  Feed message
     * @param objectId Facebook 分享 content id
     * @param data     自定義數據
     * @param to       邀請好友
     * @param callback 分享結果回調
     */
    public static void fbAskForGift(Activity activity, String message, String objectId, String data, List<String> to,
                                    WACallback<WAGiftingResult> callback) {
        // Takes the same arguments as fbSendGift but routes them to the component's ask-for-gift
        // call; a missing Facebook component is reported the same way.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (social != null) {
            social.fbAskForGift(activity, message, objectId, data, to, callback);
        } else if (null != callback) {
            String msg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 查詢已收到禮物列表
     *
     * @param activity Activity
     * @param callback SEND GIFT 返回列表
     */
    public static void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        // Results arrive as a WAFBGameRequestResult, the same type fbQueryAskForGiftRequests
        // returns, so one handler type can process both lists.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (social != null) {
            social.fbQueryReceivedGifts(activity, callback);
        } else if (null != callback) {
            String msg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 查詢索要禮物請求列表
     *
     * @param activity Activity
     * @param callback ASK GIFT 返回列表
     */
    public static void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        // Differs from fbQueryReceivedGifts only in the component method called; the lookup key
        // and error text are identical.
        if (social != null) {
            social.fbQueryAskForGiftRequests(activity, callback);
        } else if (null != callback) {
            String msg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 删除邀请/请求
     *
     * @param activity  Activity
     * @param requestId id 必須從 WAFBGameRequestResult request ids
     * @param callback  删除结果回调
     */
    public static void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        // requestId is passed as given; this method does not check it against earlier query
        // results.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (social != null) {
            social.fbDeleteRequest(activity, requestId, callback);
        } else if (null != callback) {
            String msg = "Platform \"FACEBOOK\" not found module named \"SOC\"";
            callback.onError(
                    WACallback.CODE_ERROR,
                    msg,
                    null,
                    null);
        }
    }

    /**
     * 1.签入游戏服务
     * 调用游戏服务前请先通过该函数登录
     *
     * @param callback 回调
     */
    public static void signInGame(Activity activity, String plaf, WACallback<WAPlayer> callback) {
        // From here on, game-service methods both report to callback and write an error log when
        // the platform is missing, so a null callback still leaves a trace in the log.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.signInGame(activity, callback);
        } else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            // The log is written after the callback call, so it appears even when callback is
            // null, but a callback that throws stops it from being written.
            LogUtil.e("WA_INTERFACE_3.9.0", "Sign in game service failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 2.签出游戏服务
     */
    public static void signOutGame(String plaf) {
        // There is no callback, so a missing component shows up only in the error log.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.signOutGame();
        } else {
            LogUtil.e("WA_INTERFACE_3.9.0", "Sign out game service failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 解锁成就
     *
     * @param achievementId 成就 id
     */
    public static void unlockAchievement(Context context, String plaf, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        // Takes a Context rather than an Activity, as the other achievement updates do;
        // achievementId goes through unchecked.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.unlockAchievement(context, achievementId, callback);
        } else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Unlock achievement failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 增加成就进度
     *
     * @param achievementId 成就 id
     * @param steps         步伐
     * @param callback      结果回调
     */
    public static void increaseAchievement(Context context, String plaf, String achievementId,
                                           int steps, WACallback<WAUpdateAchievementResult> callback) {
        // steps is forwarded as given with no sign or range check; this method differs from
        // setStepsAchievement below only in which component method receives it.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.increaseAchievement(context, achievementId, steps, callback);
        } else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Increase achievement failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 显示成就
     */
    public static int displayAchievement(Activity activity, String plaf) {
        // Returns the component's int result directly; with no component it logs and returns
        // WACallback.CODE_ERROR, so the caller must check the return value to notice a missing
        // platform.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            return social.displayAchievement(activity);
        }
        else {
            LogUtil.e("WA_INTERFACE_3.9.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            return WACallback.CODE_ERROR;
        }
    }

    public static int displayAchievement(Activity activity, String plaf, WACallback<WAResult> callback) {
        // On the missing-platform path callback is not invoked; that case shows only in the
        // CODE_ERROR return value and the log.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            return social.displayAchievement(activity, callback);
        }
        else {
            LogUtil.e("WA_INTERFACE_3.9.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            return WACallback.CODE_ERROR;
        }
    }

    /**
     * 获取游戏服务登录状态
     */
    public static boolean isGameSignedIn(Context context, String plaf) {
        // A missing component yields false, the same value as a component reporting not signed in;
        // only the error log tells the two cases apart.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            return social.isGameSignedIn(context);
        }
        else {
            LogUtil.e("WA_INTERFACE_3.9.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
        }
        return false;
    }

    /**
     * 更新成就进度
     *
     * @param achievementId 成就 id
     * @param steps         步伐
     * @param callback      结果回调
     */
    public static void setStepsAchievement(Context context, String plaf, String achievementId,
                                           int steps, WACallback<WAUpdateAchievementResult> callback) {
        // steps goes to the component's setStepsAchievement unchanged; missing-platform handling
        // matches increaseAchievement, with callback first and then the log.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.setStepsAchievement(context, achievementId, steps, callback);
        } else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Set achievement steps failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 揭示成就
     */
    public static void revealAchievement(Context context, String plaf, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        // achievementId is forwarded without validation; the result type is the same
        // WAUpdateAchievementResult as for unlock and increase.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.revealAchievement(context, achievementId, callback);
        }
        else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Reveal achievement failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 加载成就状态
     *
     * @param forceReload 是否强制重新加载
     * @param callback    回调
     */
    public static void loadAchievements(Context context, String plaf, boolean forceReload, WACallback<WALoadAchievementResult> callback) {
        // forceReload is passed through, so whether earlier achievement state is reused when it is
        // false is left to the component.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null) {
            social.loadAchievements(context, forceReload, callback);
        } else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Load achievements failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void getGroupByGid(Activity activity, String plaf, String[] ids, String emitLink, WACallback<WAGroupResult> callback){
        // ids is an array of group IDs forwarded with emitLink in a single call; a null or empty
        // array is not checked here.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.getGroupByGid(activity, ids, emitLink,callback);
        }else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Get group by id failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void getCurrentAppLinkedGroup(Activity activity, String plaf, String emitId, WACallback<WAGroupResult> callback){
        // Forwards emitId and callback to the component; the linked group comes back as a
        // WAGroupResult.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.getCurrentAppLinkedGroup(activity, emitId, callback);
        }else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Get Current app linked group failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void getCurrentUserGroup(Activity activity, String plaf, String emitId, WACallback<WAGroupResult> callback){
        // Same lookup and error handling as getCurrentAppLinkedGroup, routed to the component's
        // current-user group query.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.getCurrentUserGroup(activity,emitId,callback);
        }else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Get current user group failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void isCurrentUserGroupMember(Activity activity, String plaf, String groupId, String emitId, WACallback<Boolean> callback){
        // The membership answer comes back as a Boolean through callback, not as a return value; a
        // missing platform gives onError rather than a false result.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.isCurrentUserGroupMember(activity, groupId, emitId, callback);
        }else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Get current user if member of group failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void joinGroup(Activity activity, String plaf, String groupId, String emitId, WACallback<WAResult> callback){
        // groupId and emitId go to the component unchanged; success or failure arrives as a
        // WAResult.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.joinGroup(activity, groupId, emitId, callback);
        }else {
            String msg = "Platform \"" + plaf + "\" not found module named \"SOC\"";
            if (null != callback) {
                callback.onError(
                        WACallback.CODE_ERROR,
                        msg,
                        null,
                        null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Join group failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 打开群组界面
     */
    public static void openGroupPage(Activity activity, String plaf, String groupId, String emitId){
        // This call takes no callback, so a missing component is only logged.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.openGroupPage(activity, groupId, emitId);
        }else {
            LogUtil.e("WA_INTERFACE_3.9.0", "Open group page failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * 查询初始化信息
     */
    public static void queryInitInfoIntent(Activity activity, String plaf, WACallback<String> callback){
        // The error message is built inline here, with the same text as the methods above.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.queryInitInfoIntent(activity, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query Init Info Intent failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void queryUserDetail(Activity activity, String plaf, String userId, WACallback<String> callback){
        // userId is forwarded unchanged; the detail comes back to callback as a String.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.queryUserDetail(activity, userId, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query User Detail failed: Platform \"" + plaf + "\" not found");
        }
    }


    public static void inviteFriendUI(Activity activity, String plaf, String emitContent, WACallback<WARequestSendResult> callback){
        // emitContent is passed to the component's invite UI; the outcome arrives as a
        // WARequestSendResult.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.inviteFriendUI(activity, emitContent, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Invite Friend UI failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void uploadScore(Activity activity, String plaf, int score, String emitId, WACallback<Integer> callback){
        // score is an int passed straight through; the Integer delivered to callback comes from
        // the component.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.uploadScore(activity, score, emitId, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Upload Score failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void queryRankFriend(Activity activity, String plaf, int position, boolean emitContent, WACallback<WARankResult> callback){
        // The int and boolean arguments reach the component in the order they arrive; rankings
        // come back as a WARankResult.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.queryRankFriend(activity, position, emitContent, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query Rank Friend failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void queryGlobalRankList(Activity activity, String plaf, int emitId, boolean emitContent, WACallback<WARankResult> callback){
        // Same argument order and error handling as queryRankFriend, routed to the global ranking
        // query.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.queryGlobalRankList(activity, emitId, emitContent, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query Global Rank List failed: Platform \"" + plaf + "\" not found");
        }
    }

    public static void queryGlobalRankListUI(Activity activity, String plaf, int emitId, WACallback<Integer> callback){
        // Opens the component's global ranking UI; the Integer result arrives only through
        // callback.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (social != null){
            social.queryGlobalRankListUI(activity, emitId, callback);
        }else {
            if (null != callback) {
                callback.onError(WACallback.CODE_ERROR, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.9.0", "Query Global Rank List UI failed: Platform \"" + plaf + "\" not found");
        }
    }

    /**
     * Picks no single platform: it walks every registered SOC component and passes activity and
     * intent to each one the factory returns. Example: with two SOC platforms registered, both
     * receive the same intent, in the map's iteration order.
     */
    public static void entryShareInit(Activity activity, Intent intent){
        for (WAComponent component : WASdkProperties.getInstance().getComponentsByModule("SOC").values()) {
            // Each lookup uses the component's own platform and module, the same pair the
            // per-platform calls use; an entry whose lookup yields null is skipped without
            // logging.
            WAISocial social = (WAISocial) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (social != null) {
                social.entryShareInit(activity,intent);
            }
        }
    }

}
