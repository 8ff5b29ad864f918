/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity. No engine is rebuilt: init() shows a plain
 * view where the GL view would be, and the GL thread is the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public abstract class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.sActivity = this;
    }

    /** Starts the game: a plain view in place of the GL surface. */
    public void init() {
        View glView = new View(this);
        glView.setBackgroundColor(Color.rgb(20, 110, 60));
        setContentView(glView);
        Log.d(TAG, "init: game started");
    }

    /** Queues the runnable where the GL thread would run it: on the main looper. */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** What the engine calls on the back key. */
    public void exitGame() {
        Log.d(TAG, "exitGame");
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }
}
