/*
 * Stand-in for the AppsFlyer tracking component, whose events go to AppsFlyer's servers (not
 * here): it logs each event and Firebase token it takes.
 */
package stubs;

import android.content.Context;

import com.wa.sdk.track.WAITrack;
import com.wa.sdk.track.model.WAEvent;

public class AppsFlyerTrack implements WAITrack {

    @Override
    public void onFirebaseTokenRefresed(Context context, String deviceToken) {
        Answer.taken("APPSFLYER token " + deviceToken);
    }

    @Override
    public void trackEvent(Context context, WAEvent event) {
        Answer.taken("APPSFLYER event " + event);
    }
}
