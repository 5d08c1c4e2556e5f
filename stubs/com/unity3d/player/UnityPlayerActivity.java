// Stand-in for the Unity engine's player Activity: a plain Activity whose content is an empty
// View where the game would draw. The back key belongs to the game, so it does not finish.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }

    // The game handles the back key itself; the Activity stays open.
    @Override
    public void onBackPressed() {
    }
}
