/*
 * Contract of a SOC component covering sharing, invites and invite rewards, friend lists, fb
 * requests and gifts, game sign-in and achievements, groups, user queries and rankings. Nearly
 * every operation returns nothing and answers through a WACallback typed with its result class
 * from com.wa.sdk.social.model; only displayAchievement and isGameSignedIn return a value
 * directly, and openGroupPage, signOutGame and entryShareInit take no callback.
 */
package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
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
 * SOC component type, reached through WASocialProxy.
 */
public interface WAISocial {

    /**
     * The only share operation; it takes a WAShareContent, and useNative and groupOwner are passed
     * along with it to the implementation.
     */
    void share(Activity activity, WAShareContent content, boolean useNative, String groupOwner, WACallback<WAShareResult> callback);

    void appInvite(Activity activity, String content, String buttonText, WACallback<WAResult> callback);

    void queryInvitableFriends(Activity activity, long limit, WACallback<WAFriendsResult> callback);

    /**
     * The long form adds a data payload, an action type and explicit recipients in to; both forms
     * put requestBtnName after the callback.
     */
    void sendRequest(Activity activity, String message, String title, String data, String actionType, List<String> to,
                     WACallback<WARequestSendResult> callback, String requestBtnName);

    void sendRequest(Activity activity, String message, String title, WACallback<WARequestSendResult> callback, String requestBtnName);

    /**
     * deepLink is a list of strings, not a single link.
     */
    void gameInvite(Activity activity, String content, String title, List<String> deepLink, WACallback<WAInviteResult> callback);

    /**
     * Unlike most calls here, createInviteRecord and inviteEventReward take no Activity, and both
     * answer with a plain WAResult.
     */
    void createInviteRecord(String offerId, Collection<String> ids, WACallback<WAResult> callback);

    void inviteInstallReward(Activity activity, WACallback<WAResult> callback);

    void inviteEventReward(String eventId, WACallback<WAResult> callback);

    void queryFriends(Activity activity, WACallback<WAFriendsResult> callback);

    void queryFBGraphObjects(Activity activity, String request, WACallback<WAFBGraphObjectResult> callback);

    /**
     * fbSendGift and fbAskForGift share one signature of message, objectId, data and recipients,
     * and both answer with WAGiftingResult.
     */
    void fbSendGift(Activity activity, String message, String objectId, String data, List<String> to, WACallback<WAGiftingResult> callback);

    void fbAskForGift(Activity activity, String message, String objectId, String data, List<String> to, WACallback<WAGiftingResult> callback);

    /**
     * Both queries answer with WAFBGameRequestResult; fbDeleteRequest removes one request by its
     * requestId.
     */
    void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback);

    void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback);

    void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback);

    /**
     * signInGame answers with a WAPlayer, which is not a WAResult subclass and so carries no code
     * or message.
     */
    void signInGame(Activity activity, WACallback<WAPlayer> callback);

    void signOutGame();

    /**
     * The achievement calls take a Context rather than an Activity, and all of them except
     * loadAchievements report through WAUpdateAchievementResult.
     */
    void unlockAchievement(Context context, String achievementId, WACallback<WAUpdateAchievementResult> callback);

    void increaseAchievement(Context context, String achievementId, int steps, WACallback<WAUpdateAchievementResult> callback);

    /**
     * Returns an int straight away; the second form also takes a callback for a later WAResult.
     */
    int displayAchievement(Activity activity);

    int displayAchievement(Activity activity, WACallback<WAResult> callback);

    /**
     * Answers directly, with no callback.
     */
    boolean isGameSignedIn(Context context);

    void setStepsAchievement(Context context, String achievementId, int steps, WACallback<WAUpdateAchievementResult> callback);

    void revealAchievement(Context context, String achievementId, WACallback<WAUpdateAchievementResult> callback);

    void loadAchievements(Context context, boolean forceReload, WACallback<WALoadAchievementResult> callback);

    /**
     * The group calls pass their emit arguments through as given; membership is answered with a
     * Boolean, and openGroupPage returns nothing.
     */
    void getGroupByGid(Activity activity, String[] ids, String emitLink, WACallback<WAGroupResult> callback);

    void getCurrentAppLinkedGroup(Activity activity, String emitId, WACallback<WAGroupResult> callback);

    void getCurrentUserGroup(Activity activity, String emitId, WACallback<WAGroupResult> callback);

    void isCurrentUserGroupMember(Activity activity, String groupId, String emitId, WACallback<Boolean> callback);

    void joinGroup(Activity activity, String groupId, String emitId, WACallback<WAResult> callback);

    void openGroupPage(Activity activity, String groupId, String emitId);

    void queryInitInfoIntent(Activity activity, WACallback<String> callback);

    void queryUserDetail(Activity activity, String userId, WACallback<String> callback);

    void inviteFriendUI(Activity activity, String emitContent, WACallback<WARequestSendResult> callback);

    /**
     * The score upload and the ranking UI answer with an Integer, while the ranking list queries
     * answer with WARankResult.
     */
    void uploadScore(Activity activity, int score, String emitId, WACallback<Integer> callback);

    void queryRankFriend(Activity activity, int position, boolean emitContent, WACallback<WARankResult> callback);

    void queryGlobalRankList(Activity activity, int emitId, boolean emitContent, WACallback<WARankResult> callback);

    void queryGlobalRankListUI(Activity activity, int emitId, WACallback<Integer> callback);

    /**
     * Takes an Intent and gives no answer back.
     */
    void entryShareInit(Activity activity, Intent intent);
}
