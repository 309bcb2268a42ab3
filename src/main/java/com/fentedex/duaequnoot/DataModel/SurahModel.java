/*
 * Immutable holder for one aya list row's text: the Arabic line, its transliteration, and its
 * English, Indonesian, Malay and Urdu translations, all set once by the constructor.
 */
package com.fentedex.duaequnoot.DataModel;

public class SurahModel {

    public final String arabic, english, transliteration, indonesian, malay, urdu;

    public SurahModel(String arabic, String english, String transliteration,
                      String indonesian, String malay, String urdu) {
        this.arabic = arabic;
        this.english = english;
        this.transliteration = transliteration;
        this.indonesian = indonesian;
        this.malay = malay;
        this.urdu = urdu;
    }
}
