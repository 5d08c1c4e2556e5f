/*
 * Confirming the exit dialog must produce exactly one System.exit(0), issued from a nested class
 * of ChannelSdk. A temporary SecurityManager refuses the exit, records who called it and allows
 * everything else. It is removed in finally, so the run can end normally.
 */
package com.xy.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exit dialog's confirm, in a JVM of its own: confirming stops the SDK's executors for good.
 * The exit is refused here and recorded with who asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitConfirmTest {

    @Test
    public void confirmTellsTheGameWhichEndsTheProcess() {
        Host host = Host.game().initSdk("GameManager").back();
        List<String> exits = new ArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            // The empty overrides grant every other permission, so installing this manager changes
            // nothing except exit.
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int code) {
                boolean byGame = false;
                // A frame whose class name starts with ChannelSdk's name plus "$" belongs to a
                // nested or anonymous class of ChannelSdk; such a frame anywhere on the stack
                // marks the exit as the game's.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    byGame |= frame.getClassName().startsWith(ChannelSdk.class.getName() + "$");
                }
                exits.add(code + (byGame ? " by the game's onSuccess" : " by the SDK"));
                // Throwing from checkExit makes System.exit end in an exception instead of
                // stopping the JVM, so the test keeps running.
                throw new SecurityException("System.exit(" + code + ") refused by the test");
            }
        });
        try {
            host.tap("sdk_btn_agreed");
        } catch (RuntimeException refused) {
            // the refused exit comes back through the click
        } finally {
            // Removing the manager in finally means a failed tap can't leave exits refused for the
            // rest of the run.
            System.setSecurityManager(null);
        }
        // A single entry proves there was exactly one exit, with code 0, and that it came from the
        // game's callback.
        assertEquals(Arrays.asList("0 by the game's onSuccess"), exits);
    }
}
