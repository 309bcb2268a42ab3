/*
 * Reads and writes the app's display settings in the private "settings" SharedPreferences file,
 * returning each read as a small map keyed by the preference name. Unset keys get defaults:
 * transliteration on, translation 0 and font index -1. Setters use apply(), which updates the
 * in-memory values at once and writes to disk in the background. getDevice sorts the screen into
 * one of three size classes.
 */
package com.fentedex.duaequnoot.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.HashMap;

public class SettingsSharedPref {

    private final Context context;
    private final SharedPreferences pref;

    public SettingsSharedPref(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** "small", "medium" or "large", by this device's screen size. */
    public String getDevice() {
        // screenLayout packs several fields into one int, and the mask keeps only the size bits.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return "small";
        }
        // Large and extra-large both give "large", while normal and undefined sizes give "medium".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "large" : "medium";
    }

    public HashMap<String, Boolean> getTransSettings() {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("transliteration", pref.getBoolean("transliteration", true));
        return map;
    }

    public HashMap<String, Integer> getFontSettings() {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // A value of -1 means that no font size has been chosen yet.
        map.put("fontIndex", pref.getInt("fontIndex", -1));
        map.put("fontArabic", pref.getInt("fontArabic", 0));
        map.put("fontEnglish", pref.getInt("fontEnglish", 0));
        return map;
    }

    public HashMap<String, Integer> getTranslationSettings() {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("translation", pref.getInt("translation", 0));
        return map;
    }

    public void setTranslation(int position) {
        pref.edit().putInt("translation", position).apply();
    }

    public void setTransliteration(boolean show) {
        pref.edit().putBoolean("transliteration", show).apply();
    }

    public void setFontIndex(int index) {
        pref.edit().putInt("fontIndex", index).apply();
    }
}
