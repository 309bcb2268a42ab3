/*
 * Shows the settings screen and saves each choice at once through SettingsSharedPref: the
 * translation spinner, the font-size spinner and the transliteration check box. The stored values
 * are loaded into the widgets before any listener is attached, so those initial selections are not
 * written back through the listeners' code paths at setup time.
 */
package com.fentedex.duaequnoot;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.duaequnoot.sharedPreference.SettingsSharedPref;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final SettingsSharedPref pref = new SettingsSharedPref(this);
        final Spinner translation = findViewById(R.id.spinner_translation);
        final Spinner fontSize = findViewById(R.id.spinner_font);
        CheckBox transliteration = findViewById(R.id.chk_transliteration);

        // A stored -1 means no font size was ever saved, and the spinner then falls back to
        // position 2.
        int fontIndex = pref.getFontSettings().get("fontIndex");
        translation.setSelection(pref.getTranslationSettings().get("translation"));
        fontSize.setSelection(fontIndex == -1 ? 2 : fontIndex);
        transliteration.setChecked(pref.getTransSettings().get("transliteration"));

        AdapterView.OnItemSelectedListener save = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One listener serves both spinners, and the parent tells which one fired; any
                // parent other than the translation spinner is treated as the font spinner.
                if (parent == translation) {
                    pref.setTranslation(position);
                } else {
                    pref.setFontIndex(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        translation.setOnItemSelectedListener(save);
        fontSize.setOnItemSelectedListener(save);
        // Each toggle is written straight away, with no separate save step.
        transliteration.setOnCheckedChangeListener((button, checked) -> pref.setTransliteration(checked));
    }
}
