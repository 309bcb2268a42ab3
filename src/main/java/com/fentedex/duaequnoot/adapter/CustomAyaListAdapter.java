/*
 * Builds each row of the aya list from a SurahModel, reading display state from the GContrast
 * application object: the Arabic typeface and text sizes, which translation to show, whether
 * transliteration shows and which row is highlighted. A recycled row view is reused when one is
 * passed in, so every attribute is set on each call rather than only when the row is inflated.
 */
package com.fentedex.duaequnoot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentedex.duaequnoot.DataModel.SurahModel;
import com.fentedex.duaequnoot.GContrast;
import com.fentedex.duaequnoot.R;

import java.util.List;

public class CustomAyaListAdapter extends ArrayAdapter<SurahModel> {

    public CustomAyaListAdapter(Context context, List<SurahModel> list) {
        super(context, R.layout.row_aya, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_aya, parent, false);
        }
        // The app fields are read on every call, so a change to them shows as soon as the list
        // redraws its rows.
        GContrast app = (GContrast) getContext().getApplicationContext();
        SurahModel aya = getItem(position);
        TextView arabic = view.findViewById(R.id.txt_arabic);
        TextView translation = view.findViewById(R.id.txt_translation);
        TextView transliteration = view.findViewById(R.id.txt_transliteration);

        arabic.setTypeface(app.faceArabic);
        // setTextSize with a plain number takes sp units.
        arabic.setTextSize(app.font_size_arabic);
        arabic.setText(aya.arabic);
        // Positions as in the settings list: English, Urdu, Indonesian, Malay.
        String[] translations = {aya.english, aya.urdu, aya.indonesian, aya.malay};
        translation.setTextSize(app.font_size_eng);
        // translationPos must be 0 to 3; for example, 1 selects aya.urdu. Any other value throws
        // ArrayIndexOutOfBoundsException.
        translation.setText(translations[app.translationPos]);
        transliteration.setTextSize(app.font_size_eng);
        transliteration.setText(aya.transliteration);
        transliteration.setVisibility(app.showTransliteration ? View.VISIBLE : View.GONE);
        // Only the row equal to ayahPos gets the amber background, and ayahPos -1 matches no row.
        // The transparent branch is needed because a recycled view keeps the colour of the row it
        // last showed.
        view.setBackgroundColor(position == app.ayahPos ? 0xFFFFE082 : Color.TRANSPARENT);
        return view;
    }
}
