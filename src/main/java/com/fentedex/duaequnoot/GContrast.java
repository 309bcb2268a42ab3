package com.fentedex.duaequnoot;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class GContrast extends Application {

    public int ayahPos = -1, font_size_arabic, font_size_eng, ayahPadding, translationPos;
    public boolean showTransliteration = true;
    public Typeface faceArabic;

    // Text sizes in sp, one per font index (the settings' font sizes).
    public int[] fontSize_A_small_1 = {20, 22, 24, 26, 28};
    public int[] fontSize_A_med_1 = {24, 26, 28, 30, 32};
    public int[] fontSize_A_large_1 = {30, 32, 34, 36, 38};
    public int[] fontSize_E_small = {12, 13, 14, 15, 16}, fontSize_E_med = {14, 15, 16, 18, 20};
    public int[] fontSize_E_large = {18, 20, 22, 24, 26};

    // Start of each list row (opening line, then each ayah) in the "dua" recitation, in ms.
    public int[] time_Reciter_1 = {0, 3000, 6000, 9000};

    public void setTypeFace(Context context) {
        faceArabic = Typeface.createFromAsset(context.getAssets(), "fonts/arabic.ttf");
    }
}
