/*
 * Checks JWXLoadingDialog's static showDialog and dismissDialog pair. The dialog shows a
 * ProgressBar whose background image is rotated over time. One dismiss closes every dialog that
 * show opened, even when animations end at once. The rotation test pauses the Choreographer so
 * frames follow the looper clock, then reads the rotation in 250 ms steps.
 */
package com.zc.jwxsdk.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;

import com.xy.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JWXLoadingDialogTest {

    @Test
    public void showsATurningLoadingImageUntilDismissed() {
        Host host = Host.game();
        // Frames follow the clock, so the image's turn can be read a quarter second at a time.
        ShadowChoreographer.setPaused(true);
        JWXLoadingDialog.showDialog(host.top());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ProgressBar image = host.view("jwx_pb_loading");
        assertNotNull(image.getBackground());
        // The image is drawn as the background, with no indeterminate drawable, so any turn comes
        // from the view's own rotation.
        assertNull(image.getIndeterminateDrawable());
        float[] turn = new float[3];
        for (int i = 0; i < 3; i++) {
            // The three reads fall at 250, 500 and 750 ms.
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            turn[i] = image.getRotation();
        }
        // A full turn a second: a quarter turn for each quarter second once it runs.
        assertTrue(turn[1] > 0 && turn[2] < 360);
        // 360 degrees a second gives 90 degrees per 250 ms, with 10 degrees of slack for frame
        // timing.
        assertEquals(90, turn[2] - turn[1], 10);

        JWXLoadingDialog.dismissDialog();
        host.settle();
        assertFalse(dialog.isShowing());
    }

    /** Shown twice, one dismiss leaves none; with animations off (the turn ends at once) dismiss still closes it. */
    @Test
    public void dismissClosesWhateverShowShowed() {
        Host host = Host.game();
        JWXLoadingDialog.showDialog(host.top());
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show without a dismiss in between, so a single dismiss must close both dialogs.
        JWXLoadingDialog.showDialog(host.top());
        Dialog second = ShadowDialog.getLatestDialog();
        JWXLoadingDialog.dismissDialog();
        host.settle();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());

        // A duration scale of 0 makes animators end at once. The finally restores 1, so later code
        // keeps normal timing.
        ValueAnimator.setDurationScale(0);
        try {
            JWXLoadingDialog.showDialog(host.top());
            host.settle();
            Dialog still = ShadowDialog.getLatestDialog();
            JWXLoadingDialog.dismissDialog();
            host.settle();
            assertFalse(still.isShowing());
        } finally {
            ValueAnimator.setDurationScale(1);
        }
    }
}
