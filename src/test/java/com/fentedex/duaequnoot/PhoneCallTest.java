/*
 * Robolectric tests of how the recitation player reacts to phone call states, driven by setting
 * the call state on the shadow TelephonyManager. One test checks that a call pauses playback that
 * was running, and that the return to idle resumes it only in that case. The other checks that
 * leaving the screen releases the player and that call events no longer reach the activity.
 */
package com.fentedex.duaequnoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest {

    /**
     * Setting the call state on this shadow notifies the listeners registered with the activity's
     * TelephonyManager.
     */
    static ShadowTelephonyManager phone(SurahYaseen_Activty activity) {
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void aCallPausesAPlayingRecitationAndOnlyThenItsEndResumesIt() {
        SurahYaseen_Activty activity = RunApp.start().get();
        // A ring followed by a hang-up while nothing is playing must not start playback.
        phone(activity).setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone(activity).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(activity.mMediaplayer.isPlaying());

        activity.btnAudio.performClick();
        // Off-hook, meaning a call is answered, pauses the running recitation, and the return to
        // idle restarts it.
        phone(activity).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(activity.mMediaplayer.isPlaying());
        phone(activity).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.mMediaplayer.isPlaying());
    }

    @Test
    public void leavingTheScreenReleasesThePlayerAndStopsCallEvents() {
        ActivityController<SurahYaseen_Activty> screen = RunApp.start();
        SurahYaseen_Activty activity = screen.get();
        MediaPlayer player = activity.mMediaplayer;
        screen.pause().stop().destroy();
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The flag is set by hand here, so if it is still true after an idle event, no call
        // handler changed it after destroy.
        activity.callCheck = true;
        phone(activity).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.callCheck);
    }
}
