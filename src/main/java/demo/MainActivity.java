/*
 * Launcher activity whose onCreate hands itself to JSBridge, starts the SDK with itself, then
 * shows a new splash whose reference goes in a static field, so every recreation overwrites the
 * stored dialog reference.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import com.wa.sdk.core.WACoreProxy;

/**
 * The game's launcher activity: starts the SDK and shows the loading splash, which the game's
 * script drives through JSBridge.
 */
public class MainActivity extends Activity {

    public static SplashDialog mSplashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSBridge.mMainActivity = this;
        WACoreProxy.initialize(this);
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();
    }
}
