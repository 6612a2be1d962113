/*
 * Stand-in for the FACEBOOK social component: Facebook's and Google's game services are not here.
 * signInGame and signOutGame drive isGameSignedIn; every other call answers success through its
 * callback with a message naming what it was asked.
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.social.WAISocial;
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

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Every call below answers right away from this object, with no service reached, and each result
 * object is newly made and empty apart from the code and message that Answer sets on it.
 */
public class FacebookSocial implements WAISocial {

    private boolean gameSignedIn;

    @Override
    public void share(Activity activity, WAShareContent content, boolean useNative, String groupOwner, WACallback<WAShareResult> callback) {
        Answer.ok(callback, new WAShareResult(), "share native=" + useNative + " groupOwner=" + groupOwner);
    }

    @Override
    public void appInvite(Activity activity, String content, String buttonText, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "appInvite " + content + " " + buttonText);
    }

    @Override
    public void queryInvitableFriends(Activity activity, long limit, WACallback<WAFriendsResult> callback) {
        Answer.ok(callback, new WAFriendsResult(), "queryInvitableFriends " + limit);
    }

    @Override
    public void sendRequest(Activity activity, String message, String title, String data, String actionType, List<String> to,
                            WACallback<WARequestSendResult> callback, String requestBtnName) {
        Answer.ok(callback, new WARequestSendResult(), "sendRequest " + title + " " + message + " " + data + " " + actionType + " to " + to + " " + requestBtnName);
    }

    @Override
    public void sendRequest(Activity activity, String message, String title, WACallback<WARequestSendResult> callback, String requestBtnName) {
        Answer.ok(callback, new WARequestSendResult(), "sendRequest " + title + " " + message + " " + requestBtnName);
    }

    @Override
    public void gameInvite(Activity activity, String content, String title, List<String> deepLink, WACallback<WAInviteResult> callback) {
        Answer.ok(callback, new WAInviteResult(), "gameInvite " + title + " " + content + " " + deepLink);
    }

    @Override
    public void createInviteRecord(String offerId, Collection<String> ids, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "createInviteRecord " + offerId + " " + ids);
    }

    @Override
    public void inviteInstallReward(Activity activity, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "inviteInstallReward");
    }

    @Override
    public void inviteEventReward(String eventId, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "inviteEventReward " + eventId);
    }

    @Override
    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
        Answer.ok(callback, new WAFriendsResult(), "queryFriends");
    }

    @Override
    public void queryFBGraphObjects(Activity activity, String request, WACallback<WAFBGraphObjectResult> callback) {
        Answer.ok(callback, new WAFBGraphObjectResult(), "queryFBGraphObjects " + request);
    }

    @Override
    public void fbSendGift(Activity activity, String message, String objectId, String data, List<String> to, WACallback<WAGiftingResult> callback) {
        Answer.ok(callback, new WAGiftingResult(), "fbSendGift " + objectId + " " + message + " " + data + " to " + to);
    }

    @Override
    public void fbAskForGift(Activity activity, String message, String objectId, String data, List<String> to, WACallback<WAGiftingResult> callback) {
        Answer.ok(callback, new WAGiftingResult(), "fbAskForGift " + objectId + " " + message + " " + data + " to " + to);
    }

    @Override
    public void fbQueryReceivedGifts(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        Answer.ok(callback, new WAFBGameRequestResult(), "fbQueryReceivedGifts");
    }

    @Override
    public void fbQueryAskForGiftRequests(Activity activity, WACallback<WAFBGameRequestResult> callback) {
        Answer.ok(callback, new WAFBGameRequestResult(), "fbQueryAskForGiftRequests");
    }

    @Override
    public void fbDeleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "fbDeleteRequest " + requestId);
    }

    @Override
    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
        gameSignedIn = true;
        // The flag is set before the callback runs, so a callback that asks isGameSignedIn already
        // sees true; the player handed back is an empty WAPlayer.
        Answer.ok(callback, new WAPlayer(), "signInGame");
    }

    @Override
    public void signOutGame() {
        gameSignedIn = false;
    }

    @Override
    public void unlockAchievement(Context context, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        Answer.ok(callback, new WAUpdateAchievementResult(), "unlockAchievement " + achievementId);
    }

    @Override
    public void increaseAchievement(Context context, String achievementId, int steps, WACallback<WAUpdateAchievementResult> callback) {
        Answer.ok(callback, new WAUpdateAchievementResult(), "increaseAchievement " + achievementId + " " + steps);
    }

    @Override
    public int displayAchievement(Activity activity) {
        Answer.taken("displayAchievement");
        // Nothing is displayed in this stub; the success code is a fixed value.
        return WACallback.CODE_SUCCESS;
    }

    @Override
    public int displayAchievement(Activity activity, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "displayAchievement");
        return WACallback.CODE_SUCCESS;
    }

    @Override
    public boolean isGameSignedIn(Context context) {
        return gameSignedIn;
    }

    @Override
    public void setStepsAchievement(Context context, String achievementId, int steps, WACallback<WAUpdateAchievementResult> callback) {
        Answer.ok(callback, new WAUpdateAchievementResult(), "setStepsAchievement " + achievementId + " " + steps);
    }

    @Override
    public void revealAchievement(Context context, String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        Answer.ok(callback, new WAUpdateAchievementResult(), "revealAchievement " + achievementId);
    }

    @Override
    public void loadAchievements(Context context, boolean forceReload, WACallback<WALoadAchievementResult> callback) {
        Answer.ok(callback, new WALoadAchievementResult(), "loadAchievements " + forceReload);
    }

    @Override
    public void getGroupByGid(Activity activity, String[] ids, String emitLink, WACallback<WAGroupResult> callback) {
        Answer.ok(callback, new WAGroupResult(), "getGroupByGid " + Arrays.toString(ids) + " " + emitLink);
    }

    @Override
    public void getCurrentAppLinkedGroup(Activity activity, String emitId, WACallback<WAGroupResult> callback) {
        Answer.ok(callback, new WAGroupResult(), "getCurrentAppLinkedGroup " + emitId);
    }

    @Override
    public void getCurrentUserGroup(Activity activity, String emitId, WACallback<WAGroupResult> callback) {
        Answer.ok(callback, new WAGroupResult(), "getCurrentUserGroup " + emitId);
    }

    @Override
    public void isCurrentUserGroupMember(Activity activity, String groupId, String emitId, WACallback<Boolean> callback) {
        // Answers true for any group and any id, so membership is never false in this stub.
        Answer.ok(callback, true, "isCurrentUserGroupMember " + groupId + " " + emitId);
    }

    @Override
    public void joinGroup(Activity activity, String groupId, String emitId, WACallback<WAResult> callback) {
        Answer.ok(callback, new WAResult(), "joinGroup " + groupId + " " + emitId);
    }

    @Override
    public void openGroupPage(Activity activity, String groupId, String emitId) {
        Answer.taken("openGroupPage " + groupId + " " + emitId);
    }

    @Override
    public void queryInitInfoIntent(Activity activity, WACallback<String> callback) {
        // The result is only the intent's string form, or "null" when the activity has no intent;
        // nothing is read out of the intent.
        Answer.ok(callback, String.valueOf(activity.getIntent()), "queryInitInfoIntent");
    }

    @Override
    public void queryUserDetail(Activity activity, String userId, WACallback<String> callback) {
        Answer.ok(callback, userId, "queryUserDetail " + userId);
    }

    @Override
    public void inviteFriendUI(Activity activity, String emitContent, WACallback<WARequestSendResult> callback) {
        Answer.ok(callback, new WARequestSendResult(), "inviteFriendUI " + emitContent);
    }

    @Override
    public void uploadScore(Activity activity, int score, String emitId, WACallback<Integer> callback) {
        // The score passed in comes back as the result; no rank or position is worked out in this
        // stub.
        Answer.ok(callback, score, "uploadScore " + score + " " + emitId);
    }

    @Override
    public void queryRankFriend(Activity activity, int position, boolean emitContent, WACallback<WARankResult> callback) {
        Answer.ok(callback, new WARankResult(), "queryRankFriend " + position + " " + emitContent);
    }

    @Override
    public void queryGlobalRankList(Activity activity, int emitId, boolean emitContent, WACallback<WARankResult> callback) {
        Answer.ok(callback, new WARankResult(), "queryGlobalRankList " + emitId + " " + emitContent);
    }

    @Override
    public void queryGlobalRankListUI(Activity activity, int emitId, WACallback<Integer> callback) {
        // The id passed in is echoed back as the result, and no list is shown.
        Answer.ok(callback, emitId, "queryGlobalRankListUI " + emitId);
    }

    @Override
    public void entryShareInit(Activity activity, Intent intent) {
        Answer.taken("entryShareInit " + intent.getAction());
    }
}
