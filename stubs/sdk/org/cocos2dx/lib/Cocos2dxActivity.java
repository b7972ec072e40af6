// Stand-in for the Cocos2d-x engine's Cocos2dxActivity. The engine (its GL view and native
// library) is not here: this is the plain activity the game extends, with its static context.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Log.i("Cocos2dx", "engine activity created");
    }
}
