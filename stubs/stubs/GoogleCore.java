/*
 * Stand-in for the GOOGLE core component, which reads the Google advertising id from Google Play
 * services (not here): it makes one random id per instance.
 */
package stubs;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.core.WAICore;

import java.util.UUID;

public class GoogleCore extends WAICore {

    private final String advertisingId = UUID.randomUUID().toString();

    @Override
    public void initialize(Activity activity) {
        Answer.taken("GOOGLE core initialize " + activity.getLocalClassName());
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    @Override
    public String getGGAdvertisingId(Context context) {
        return advertisingId;
    }
}
