package com.fentedex.duaequnoot;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

/** The app's start: the host's part, then the rows of the screen as shown. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /** Opens the launcher screen, the phone permission granted as the user would, with its rows. */
    static ActivityController<SurahYaseen_Activty> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.fentedex.duaequnoot/" + R.raw.dua), new ShadowMediaPlayer.MediaInfo(12000, 0));
        ActivityController<SurahYaseen_Activty> screen = Robolectric.buildActivity(SurahYaseen_Activty.class).setup();
        settle(() -> screen.get().ayahListView.getCount() > 0);
        return screen;
    }

    /** Runs the main looper's tasks while the AsyncTask works on its own thread, until done. */
    static void settle(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (!shadowOf(getMainLooper()).isIdle()) {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
    }

    /** The visible texts of row i, as the list shows it. */
    static String row(ListView list, int i) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        StringBuilder texts = new StringBuilder();
        for (int c = 0; c < row.getChildCount(); c++) {
            TextView text = (TextView) row.getChildAt(c);
            if (text.getVisibility() == View.VISIBLE) {
                texts.append(text.getText()).append(" | ");
            }
        }
        return texts.toString();
    }

    @Test
    public void run() {
        ListView list = start().get().ayahListView;
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(row(list, i));
        }
    }
}
