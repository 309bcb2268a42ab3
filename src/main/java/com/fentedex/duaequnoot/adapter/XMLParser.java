/*
 * Collects the text attributes of the aya elements inside one sura of an XML document, walked with
 * a pull parser, and places them after a given first entry.
 */
package com.fentedex.duaequnoot.adapter;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class XMLParser {

    /** The opening line, then the text of each aya of the given sura, in order. */
    public static ArrayList<String> getTranslatedAyaList(Context context, XmlPullParser xpp,
                                                         int sura, String openingLine) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(openingLine);
        boolean inSura = false;
        try {
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                if (event == XmlPullParser.START_TAG && xpp.getName().equals("sura")) {
                    // Each sura start tag resets the flag, so ayas of later suras are skipped. The
                    // index is compared as a string, so sura 36 matches index="36".
                    inSura = String.valueOf(sura).equals(xpp.getAttributeValue(null, "index"));
                } else if (event == XmlPullParser.START_TAG && inSura && xpp.getName().equals("aya")) {
                    list.add(xpp.getAttributeValue(null, "text"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
