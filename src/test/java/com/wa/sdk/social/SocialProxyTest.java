/*
 * Checks that WASocialProxy forwards each social call to the component registered for a platform,
 * and how it answers when no component is registered. callAll makes every call once against the
 * shared Recorder r, whose answers list keeps replies in call order, and each test compares that
 * list with what it expects. The first test relies on TestSupport having a FACEBOOK component
 * ready and expects one success reply per callback call. The second registers null for
 * FACEBOOK.SOC and expects the same number of error replies. setUp starts a fresh activity before
 * each test.
 */
package com.wa.sdk.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.TestSupport;
import com.wa.sdk.TestSupport.Recorder;
import com.wa.sdk.social.model.WAShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class SocialProxyTest {

    private Activity activity;
    // JUnit builds a new test object for each test method, so each test gets its own recorder and
    // its answers cover only that test's calls.
    private final Recorder r = new Recorder();
    // Shared friend list; the expected replies render it as [f1, f2], the form List.toString
    // gives.
    private final List<String> to = Arrays.asList("f1", "f2");

    @Before
    public void setUp() {
        activity = TestSupport.startActivity();
    }

    /**
     * Every social call a game makes, on the FACEBOOK platform.
     */
    private void callAll() {
        // Thirty-seven of these calls take the recorder and answer in this order; openGroupPage
        // and entryShareInit take no callback and show up only in the stub log.
        String plaf = "FACEBOOK";
        // The two share overloads differ by the native flag; the reply for the one without it
        // reads native=false.
        WASocialProxy.share(activity, plaf, new WAShareContent(), true, "owner", r);
        WASocialProxy.share(activity, plaf, new WAShareContent(), "owner", r);
        WASocialProxy.appInvite(activity, plaf, "Join", "Play", r);
        WASocialProxy.queryInvitableFriends(activity, plaf, 5, r);
        // The reply puts title before message, the reverse of the argument order, so the expected
        // strings must follow the reply format.
        WASocialProxy.sendRequest(activity, plaf, "msg", "title", "data", "send", to, r, "Go");
        WASocialProxy.sendRequest(activity, plaf, "msg", "title", r, "Go");
        WASocialProxy.gameInvite(activity, plaf, "content", "title", Collections.singletonList("link"), r);
        WASocialProxy.createInviteRecord(activity, plaf, "offer", to, r);
        // Overloads without an activity must reach the same component: their replies match the
        // call just before them.
        WASocialProxy.createInviteRecord(plaf, "offer", to, r);
        WASocialProxy.inviteInstallReward(activity, plaf, r);
        WASocialProxy.inviteEventReward(activity, plaf, "e1", r);
        WASocialProxy.inviteEventReward(plaf, "e1", r);
        WASocialProxy.queryFriends(activity, plaf, r);
        // The graph and fb gift calls take no platform argument, yet their replies still come from
        // the FACEBOOK component.
        WASocialProxy.queryFBGraphObjects(activity, "me/friends", r);
        WASocialProxy.fbSendGift(activity, "msg", "obj", "data", to, r);
        WASocialProxy.fbAskForGift(activity, "msg", "obj", "data", to, r);
        WASocialProxy.fbQueryReceivedGifts(activity, r);
        WASocialProxy.fbQueryAskForGiftRequests(activity, r);
        WASocialProxy.fbDeleteRequest(activity, "req", r);
        WASocialProxy.signInGame(activity, plaf, r);
        WASocialProxy.unlockAchievement(activity, plaf, "a1", r);
        WASocialProxy.increaseAchievement(activity, plaf, "a1", 2, r);
        WASocialProxy.setStepsAchievement(activity, plaf, "a1", 3, r);
        WASocialProxy.revealAchievement(activity, plaf, "a1", r);
        WASocialProxy.loadAchievements(activity, plaf, true, r);
        WASocialProxy.getGroupByGid(activity, plaf, new String[]{"g1"}, "link", r);
        WASocialProxy.getCurrentAppLinkedGroup(activity, plaf, "e", r);
        WASocialProxy.getCurrentUserGroup(activity, plaf, "e", r);
        WASocialProxy.isCurrentUserGroupMember(activity, plaf, "g1", "e", r);
        WASocialProxy.joinGroup(activity, plaf, "g1", "e", r);
        WASocialProxy.queryInitInfoIntent(activity, plaf, r);
        WASocialProxy.queryUserDetail(activity, plaf, "u1", r);
        WASocialProxy.inviteFriendUI(activity, plaf, "hi", r);
        WASocialProxy.uploadScore(activity, plaf, 99, "board", r);
        WASocialProxy.queryRankFriend(activity, plaf, 1, true, r);
        WASocialProxy.queryGlobalRankList(activity, plaf, 2, false, r);
        WASocialProxy.queryGlobalRankListUI(activity, plaf, 3, r);
        WASocialProxy.openGroupPage(activity, plaf, "g1", "e");
        // The intent's action must appear in the stub log as entryShareInit game.SHARE.
        WASocialProxy.entryShareInit(activity, new Intent("game.SHARE"));
    }

    @Test
    public void callsReachTheRegisteredComponent() {
        assertTrue(WASocialProxy.isAvailable("FACEBOOK"));
        assertEquals("FACEBOOK", WASocialProxy.getCurrChannel());
        callAll();
        List<String> expected = new ArrayList<>();
        // The messages follow callAll's order and each gets the success 200 prefix, so one
        // reordered, missing or extra call fails the list comparison.
        for (String message : Arrays.asList("share native=true groupOwner=owner", "share native=false groupOwner=owner",
                "appInvite Join Play", "queryInvitableFriends 5", "sendRequest title msg data send to [f1, f2] Go",
                "sendRequest title msg Go", "gameInvite title content [link]", "createInviteRecord offer [f1, f2]",
                "createInviteRecord offer [f1, f2]", "inviteInstallReward", "inviteEventReward e1", "inviteEventReward e1",
                "queryFriends", "queryFBGraphObjects me/friends", "fbSendGift obj msg data to [f1, f2]",
                "fbAskForGift obj msg data to [f1, f2]", "fbQueryReceivedGifts", "fbQueryAskForGiftRequests",
                "fbDeleteRequest req", "signInGame", "unlockAchievement a1", "increaseAchievement a1 2",
                "setStepsAchievement a1 3", "revealAchievement a1", "loadAchievements true", "getGroupByGid [g1] link",
                "getCurrentAppLinkedGroup e", "getCurrentUserGroup e", "isCurrentUserGroupMember g1 e", "joinGroup g1 e",
                "queryInitInfoIntent", "queryUserDetail u1", "inviteFriendUI hi", "uploadScore 99 board",
                "queryRankFriend 1 true", "queryGlobalRankList 2 false", "queryGlobalRankListUI 3")) {
            expected.add("success 200 " + message);
        }
        assertEquals(expected, r.answers);
        // containsAll ignores order and other log entries, so the two callback-free calls are
        // checked only for being present.
        assertTrue(TestSupport.stubLog().containsAll(Arrays.asList("openGroupPage g1 e", "entryShareInit game.SHARE")));

        assertTrue(WASocialProxy.isGameSignedIn(activity, "FACEBOOK"));
        // displayAchievement returns the status code and, given a callback, also answers through
        // it.
        assertEquals(200, WASocialProxy.displayAchievement(activity, "FACEBOOK"));
        assertEquals(200, WASocialProxy.displayAchievement(activity, "FACEBOOK", r));
        assertEquals("success 200 displayAchievement", r.last());
        // signOutGame must clear the signed-in state that signInGame set earlier in this test.
        WASocialProxy.signOutGame("FACEBOOK");
        assertFalse(WASocialProxy.isGameSignedIn(activity, "FACEBOOK"));
    }

    @Test
    public void missingPlatformPaths() {
        // Registering null for FACEBOOK.SOC removes the component, so every later lookup for
        // FACEBOOK misses.
        TestSupport.register("FACEBOOK.SOC", null);
        assertFalse(WASocialProxy.isAvailable("FACEBOOK"));
        // With no component the channel is an empty string, not null.
        assertEquals("", WASocialProxy.getCurrChannel());
        callAll();
        // All 37 callback calls answer the same 400 error naming the platform and the SOC module.
        assertEquals(Collections.nCopies(37, "error 400 Platform \"FACEBOOK\" not found module named \"SOC\""), r.answers);
        assertEquals(400, WASocialProxy.displayAchievement(activity, "FACEBOOK"));
        assertEquals(400, WASocialProxy.displayAchievement(activity, "FACEBOOK", r));
        assertFalse(WASocialProxy.isGameSignedIn(activity, "FACEBOOK"));
        WASocialProxy.signOutGame("FACEBOOK");
        // signOutGame adds no answer, so the count stays at 37.
        assertEquals(37, r.answers.size());
        // From signInGame on, each call also logs the miss: 23 calls.
        assertEquals(23, TestSupport.log("WA_INTERFACE_3.9.0").size());
    }
}
