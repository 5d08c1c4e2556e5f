// Stand-in for the Unity engine's player bridge: UnitySendMessage prints each message on one line
// and keeps the lines in order in messages, so a runner and tests can read what the game was told.
package com.unity3d.player;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String object, String method, String text) {
        String line = "UnitySendMessage " + object + " " + method + " " + text;
        synchronized (messages) {
            messages.add(line);
            System.out.println(line);
        }
    }
}
