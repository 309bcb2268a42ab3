/*
 * Checks the aya list that the activity builds, and checks XMLParser on its own against a small
 * inline document.
 */
package com.fentedex.duaequnoot;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.duaequnoot.adapter.XMLParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadSurahTest {

    @Test
    public void listsOpeningLineThenEachAyahInArabicEnglishAndTransliteration() {
        SurahYaseen_Activty activity = RunApp.start().get();
        ListView list = activity.ayahListView;
        // The list has four rows: the opening line, then three ayas.
        assertEquals(4, list.getCount());
        // RunApp.row joins the visible TextViews in child order. With default settings these are
        // the Arabic text, the English translation and the transliteration.
        assertEquals("بِسْمِ اللَّهِ الرَّحْمَنِ الرَّحِيمِ | In the name of Allah, the most Beneficent, the Marciful. | "
                + "Bismi Allahi arrahmani arraheem | ", RunApp.row(list, 0));
        assertEquals("يسٓ | Ya, Seen. | Ya-Seen | ", RunApp.row(list, 1));
        assertEquals("you are surely one of the messengers,", ((TextView) list.getAdapter()
                .getView(3, null, list).findViewById(R.id.txt_translation)).getText());

        // A medium screen at the default font index 2.
        TextView arabic = list.getAdapter().getView(1, null, list).findViewById(R.id.txt_arabic);
        assertEquals(((GContrast) activity.getApplication()).faceArabic, arabic.getTypeface());
        // The default font index 2 on a medium screen gives fontSize_A_med_1[2] = 28 sp. At
        // Robolectric's default density of 1, the pixel size that getTextSize returns equals the
        // sp value.
        assertEquals(28f, arabic.getTextSize(), 0);
    }

    @Test
    public void parserTakesOnlyTheAskedSurasAyasAfterTheOpeningLine() throws Exception {
        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader("<quran><sura index=\"3\"><aya index=\"1\" text=\"a\"/></sura>"
                + "<sura index=\"36\"><aya index=\"1\" text=\"b\"/><aya index=\"2\" text=\"c\"/></sura></quran>"));
        // Sura 3's aya is skipped, so the result is the opening line followed by sura 36's ayas in
        // document order. A null context works because the parser never uses it.
        assertEquals(Arrays.asList("open", "b", "c"), XMLParser.getTranslatedAyaList(null, xpp, 36, "open"));
    }
}
