/*
 * Tests the round trip from the main screen to SettingsActivity and back. Opening settings must
 * pause the recitation without rewinding it, and the saved choices must persist and be applied to
 * the rows once the main screen resumes. After each resume, RunApp.settle polls until the
 * activity's chkSettings flag is false before anything is checked.
 */
package com.fentedex.duaequnoot;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsButtonOpensSettingsAndLeavingPausesTheRecitationWhereItIs() {
        ActivityController<SurahYaseen_Activty> screen = RunApp.start();
        SurahYaseen_Activty activity = screen.get();
        activity.btnAudio.performClick();
        // Only the clock moves here, so the player's position reaches 3100 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3100));
        activity.findViewById(R.id.btn_settings).performClick();
        // Robolectric records the started intent instead of launching it.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        screen.pause();
        assertFalse(activity.mMediaplayer.isPlaying());
        screen.resume();
        RunApp.settle(() -> !activity.chkSettings);
        // Returning from settings resumes at the same 3100 ms, with no rewind.
        assertEquals(3100, activity.mMediaplayer.getCurrentPosition());
    }

    @Test
    public void choicesAreKeptAndRedrawTheRowsOnReturn() {
        ActivityController<SurahYaseen_Activty> screen = RunApp.start();
        SurahYaseen_Activty activity = screen.get();
        activity.findViewById(R.id.btn_settings).performClick();
        screen.pause();
        // A separate SettingsActivity is built by hand because the recorded intent is never
        // launched. It uses the same "settings" preferences.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.spinner_translation)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.spinner_font)).setSelection(4);
        ((CheckBox) settings.findViewById(R.id.chk_transliteration)).setChecked(false);
        // Runs pending main-looper work, so the spinners' selection callbacks run and save the
        // choices.
        shadowOf(getMainLooper()).idle();
        screen.resume();
        RunApp.settle(() -> !activity.chkSettings);

        ListView list = activity.ayahListView;
        // Translation 1 is Urdu in the adapter's order, and with transliteration off only two
        // texts are visible.
        assertEquals("يسٓ | یٰس | ", RunApp.row(list, 1));
        View row = list.getAdapter().getView(1, null, list);
        // Font index 4 on a medium screen selects the last entries of fontSize_A_med_1 and
        // fontSize_E_med, which are 32 and 20 sp.
        assertEquals(32f, ((TextView) row.findViewById(R.id.txt_arabic)).getTextSize(), 0);
        assertEquals(20f, ((TextView) row.findViewById(R.id.txt_translation)).getTextSize(), 0);

        // A fresh settings screen loads the stored values back into its widgets, which shows that
        // the choices were persisted.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(1, ((Spinner) settings.findViewById(R.id.spinner_translation)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) settings.findViewById(R.id.spinner_font)).getSelectedItemPosition());
        assertFalse(((CheckBox) settings.findViewById(R.id.chk_transliteration)).isChecked());
    }
}
