/*
 * Stand-in for the LayaAir engine's JNI bridge, which runs scripts in the game. With no engine
 * here, it keeps and logs each script, so a run can read what reached the game.
 */
package layaair.game.browser;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConchJNI {

    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void RunJS(String script) {
        scripts.add(script);
        Log.i("ConchJNI", script);
    }
}
