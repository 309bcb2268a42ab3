/*
 * Robolectric tests of playback on the main screen: play/pause, stop, row taps, highlighting
 * through GContrast.ayahPos, the end of the track and the screen turning off. Each test moves time
 * with the shadow system clock and then runs a few main-looper tasks, so any delayed task that
 * updates the highlight gets to fire. The track is the 12000 ms item that RunApp registers, and
 * the rows start at the time_Reciter_1 offsets of 0, 3000, 6000 and 9000 ms.
 */
package com.fentedex.duaequnoot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {

    ActivityController<SurahYaseen_Activty> screen;
    SurahYaseen_Activty activity;
    GContrast app;

    /**
     * Runs before each test, so every test gets a fresh activity that RunApp has already loaded.
     */
    @Before
    public void open() {
        screen = RunApp.start();
        activity = screen.get();
        app = (GContrast) activity.getApplication();
    }

    /** Lets the recitation run on for ms, then gives the poller a few passes. */
    void playFor(int ms) {
        // Advancing the clock moves the shadow player's position and makes delayed looper tasks
        // due. Running at most five tasks keeps a task that reposts itself from looping forever.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        for (int i = 0; i < 5 && !shadowOf(getMainLooper()).isIdle(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    int icon() {
        // The resource the button's drawable was created from shows whether it is the play icon or
        // the pause icon.
        return shadowOf(activity.btnAudio.getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks the state that both stop and the end of the track must leave: the player idle at
     * position 0, no highlight, the play icon and the stop button disabled.
     */
    void assertStopped() {
        assertFalse(activity.mMediaplayer.isPlaying());
        assertEquals(0, activity.mMediaplayer.getCurrentPosition());
        assertEquals(-1, app.ayahPos);
        assertEquals(R.drawable.ic_play_arrow, icon());
        assertFalse(activity.btnStop.isEnabled());
    }

    @Test
    public void playHighlightsEachAyahInTurnAndTappingAgainPauses() {
        activity.btnAudio.performClick();
        playFor(0);
        assertEquals(0, app.ayahPos);
        // 3100 ms is past row 1's start at 3000 ms, so the highlight moves to row 1.
        playFor(3100);
        assertEquals(1, app.ayahPos);
        assertTrue(activity.mMediaplayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, icon());

        activity.btnAudio.performClick();
        // While paused, moving the clock on changes neither the highlight nor the icon.
        playFor(3100);
        assertFalse(activity.mMediaplayer.isPlaying());
        assertEquals(1, app.ayahPos);
        assertEquals(R.drawable.ic_play_arrow, icon());
    }

    @Test
    public void stopRewindsAndClearsTheHighlight() {
        activity.btnAudio.performClick();
        playFor(3100);
        assertTrue(activity.btnStop.isEnabled());
        activity.btnStop.performClick();
        playFor(0);
        assertStopped();
    }

    @Test
    public void tappingARowWhilePlayingJumpsToIt() {
        activity.btnAudio.performClick();
        playFor(0);
        // Row 2 starts at 6000 ms, so the tap seeks there. Another 3100 ms gives 9100 ms, which
        // falls in row 3.
        activity.ayahListView.performItemClick(null, 2, 2);
        playFor(0);
        assertEquals(2, app.ayahPos);
        assertEquals(6000, activity.mMediaplayer.getCurrentPosition());
        playFor(3100);
        assertEquals(3, app.ayahPos);
    }

    @Test
    public void tappingARowWhilePausedMarksItAndPlayStartsThere() {
        // While paused, the tap only marks the row; playback then starts from that row's 6000 ms
        // offset.
        activity.ayahListView.performItemClick(null, 2, 2);
        assertEquals(2, app.ayahPos);
        assertFalse(activity.mMediaplayer.isPlaying());
        activity.btnAudio.performClick();
        playFor(0);
        assertEquals(6000, activity.mMediaplayer.getCurrentPosition());
        playFor(3100);
        assertEquals(3, app.ayahPos);
    }

    @Test
    public void theEndOfTheRecitationResetsAsStopDoes() {
        activity.btnAudio.performClick();
        // 12100 ms is past the 12000 ms track length, so playback completes.
        playFor(12100);
        assertStopped();
    }

    @Test
    public void playbackGoesOnWithTheScreenOffAndHighlightingWhenItIsBack() {
        activity.btnAudio.performClick();
        playFor(0);
        ShadowPowerManager power = shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE));
        // A non-interactive power state plus onPause models the screen turning off: the recitation
        // keeps playing and the pause icon stays.
        power.setIsInteractive(false);
        screen.pause();
        assertEquals(R.drawable.ic_pause_black_24dp, icon());
        playFor(3100);
        assertTrue(activity.mMediaplayer.isPlaying());

        power.setIsInteractive(true);
        // Rows are rebuilt on return, so the test waits until the list holds a different adapter
        // object.
        Object rows = activity.ayahListView.getAdapter();
        screen.resume();
        RunApp.settle(() -> activity.ayahListView.getAdapter() != rows);
        playFor(3100);
        assertTrue(activity.mMediaplayer.isPlaying());
        // 0 + 3100 + 3100 = 6200 ms, which lies in row 2's span from 6000 to 9000 ms.
        assertEquals(2, app.ayahPos);
    }

    @Test
    public void playAndScreenOffBeforeTheBackgroundSetupEndsLeaveThePlayIcon() {
        // The override drops every AsyncTask, so the activity's background setup never finishes.
        // The activity is therefore built directly rather than through RunApp.start.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        screen = Robolectric.buildActivity(SurahYaseen_Activty.class).setup();
        activity = screen.get();
        activity.btnAudio.performClick();
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        screen.pause();
        assertEquals(R.drawable.ic_play_arrow, icon());
    }
}
