/*
 * Shows the ayah list with its translations and plays one bundled audio track, highlighting and
 * scrolling to each ayah as playback passes its start time. Each resume runs a background task
 * that loads the display settings and, on first use, the player. Its completion step either builds
 * the list from six XML resources or, after a trip to settings, only refreshes it. A zero-delay
 * Runnable on the main handler polls the player position against timeAyahSurah[delayIndex]. Play,
 * row taps, track completion and phone-call changes all update the shared play, delayIndex and
 * ayahPos state.
 */
package com.fentedex.duaequnoot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.fentedex.duaequnoot.DataModel.SurahModel;
import com.fentedex.duaequnoot.adapter.CustomAyaListAdapter;
import com.fentedex.duaequnoot.adapter.XMLParser;
import com.fentedex.duaequnoot.sharedPreference.SettingsSharedPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SurahYaseen_Activty extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener{

    ListView ayahListView;
    ImageView btnAudio,btnStop,btnTransparent;
    int chkTranslation_pos,f_index,fontArabic,fontEnglish;
    String str_trans,suraName;
    CustomAyaListAdapter customAdapter;
    private final Handler handler = new Handler();
    MediaPlayer mMediaplayer;
    /**
     * play is 1 while the user has asked for playback and 0 otherwise. delayIndex is the index of
     * the next ayah whose start time the poller waits for.
     */
    int suraPosition=36,play=0,delayIndex=0,topPadding =15;
    XmlPullParser xpp;
    TelephonyManager telephonyManager;
    /**
     * callCheck marks a pause caused by a call, so a later idle state resumes only that pause.
     * chkSettings marks a trip to settings. rowClick marks a row tapped while paused, so the next
     * Play seeks there.
     */
    boolean callCheck=false,chkTransliteration=true,chkSettings =false,rowClick=false;
    RelativeLayout mainLayout;
    SettingsSharedPref settingsPref;
    /**
     * Ayah start times in player milliseconds, indexed like the list rows. The array stays empty
     * until initializeSettings assigns the application's timing array.
     */
    int[] timeAyahSurah = new int[0];
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_yaseen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initInterstitialAd();
        settingsPref = new SettingsSharedPref(this);
        mainLayout=findViewById(R.id.main_layout);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ayahListView =findViewById(R.id.listView);
        btnAudio=findViewById(R.id.btn_play);
        btnStop=findViewById(R.id.btn_stop);

        ((GContrast)getApplication()).ayahPos=-1;

        // A tapped row either moves playback at once or is marked for the next Play; see
        // chkSelection.
        ayahListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                chkSelection(position);
            }
        });

        // Call handling depends on this permission; without it the phone listener is never
        // registered.
        checkPermission();
    }


    public void checkPermission()
    {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The listener is registered only when the permission is granted; in every other
                // case calls do not pause audio.
                if (report.areAllPermissionsGranted())
                {
                    telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null)
                    {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied())
                {
                }
            }
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system permission dialog without showing any
                // explanation first.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }



    public void initializeSettings()
    {
        int[] items = new int[0];

        ((GContrast)getApplication()).setTypeFace(getApplicationContext());

        String device_size = settingsPref.getDevice();
        HashMap<String,Boolean> transSettings = settingsPref.getTransSettings();
        HashMap<String,Integer> fontSettings =settingsPref.getFontSettings();
        HashMap<String,Integer> translationSettings = settingsPref.getTranslationSettings();

        // Each get unboxes its value, so a missing key throws; doInBackground catches it and then
        // skips initializeAudios as well.
        chkTranslation_pos = translationSettings.get("translation");
        chkTransliteration = transSettings.get("transliteration");
        f_index= fontSettings.get("fontIndex");
        fontArabic = fontSettings.get("fontArabic");
        fontEnglish = fontSettings.get("fontEnglish");


        // A stored index of -1 is replaced with 2 before it indexes the size arrays.
        if(f_index==-1){
            f_index=2;
        }

        // Only "small", "medium" and "large" fill items. Any other value leaves it empty, and
        // items[f_index] below throws.
        if(device_size.equals("small")){

            topPadding =40;
            items =((GContrast)getApplication()).fontSize_A_small_1;
            ((GContrast)getApplication()).font_size_eng=((GContrast)getApplication()).fontSize_E_small[f_index];
        }
        else if(device_size.equals("medium")){
            topPadding =50;
            items =((GContrast)getApplication()).fontSize_A_med_1;
            ((GContrast)getApplication()).font_size_eng=((GContrast)getApplication()).fontSize_E_med[f_index];
        }
        else if(device_size.equals("large")){
            topPadding =30;
            items =((GContrast)getApplication()).fontSize_A_large_1;
            ((GContrast)getApplication()).font_size_eng=((GContrast)getApplication()).fontSize_E_large[f_index];
        }

        ((GContrast)getApplication()).ayahPadding =0;
        ((GContrast)getApplication()).font_size_arabic=items[f_index];
        // From here on the poller compares positions against this array, so its length limits how
        // many ayahs get highlighted.
        timeAyahSurah=((GContrast)getApplication()).time_Reciter_1;
        ((GContrast)getApplication()).translationPos  = chkTranslation_pos;
        ((GContrast)getApplication()).showTransliteration  = chkTransliteration;

    }



    public void initializeSurahData()
    {

            // Each resource is parsed for the same suraPosition, giving one list per language. The
            // last argument is the per-language string handed to the parser.
            xpp = getResources().getXml(R.xml.quran_uthmani);
            ArrayList<String> quranText, quranTrans, quranTranslit,quranTransUrdu,quranTransMalay,quranTransIndonesian;

            quranText = XMLParser.getTranslatedAyaList(this, xpp, suraPosition,"\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650");

            xpp =getResources().getXml(R.xml.urdu_115);
            quranTransUrdu = XMLParser.getTranslatedAyaList(this, xpp,suraPosition,"\u0634\u064f\u0631\u0648\u0639 \u0627\u064e\u0644\u0644\u06c1 \u06a9\u06d2 \u067e\u0627\u06a9 \u0646\u0627\u0645 \u0633\u06d2 \u062c\u0648 \u0628\u0691\u0627 \u0645\u06c1\u0631 \u0628\u0627\u0646 \u0646\u06c1\u0627\u064a\u062a \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 \u06c1\u06d2");

            xpp = getResources().getXml(R.xml.indonesia_115);
            str_trans = "In the name of Allah, the most Beneficent, the Marciful.";
            quranTransIndonesian = XMLParser.getTranslatedAyaList(this, xpp, suraPosition,str_trans);


             xpp = getResources().getXml(R.xml.malay_115);
             // The Malay list and the English translation list are parsed with the same str_trans
             // text as the Indonesian list.
             quranTransMalay = XMLParser.getTranslatedAyaList(this, xpp, suraPosition,str_trans);


            xpp = getResources().getXml(R.xml.english_translation);
            quranTrans = XMLParser.getTranslatedAyaList(this, xpp, suraPosition,str_trans);


            xpp = getResources().getXml(R.xml.english_transliteration);

            quranTranslit = XMLParser.getTranslatedAyaList(this, xpp, suraPosition,"Bismi Allahi arrahmani arraheem");


        List<SurahModel> ayahList = new ArrayList<SurahModel>();

        int i =0 ;
        // quranText sets the row count, so each other list needs at least as many entries or
        // get(i) throws.
        while(i < quranText.size()){

            SurahModel aya = new SurahModel(quranText.get(i), quranTrans.get(i), quranTranslit.get(i),
                    quranTransIndonesian.get(i), quranTransMalay.get(i), quranTransUrdu.get(i));
            ayahList.add(aya);
            ++i;
        }


        // Clearing the source lists cannot affect the models, which were built from the individual
        // strings rather than from the lists.
        quranText.clear();
        quranTrans.clear();
        quranTranslit.clear();
        quranTransUrdu.clear();
        quranTransMalay.clear();
        quranTransIndonesian.clear();

        // A new adapter replaces any earlier one, so every resume that is not a return from
        // settings rebuilds the list.
        customAdapter = new CustomAyaListAdapter(this,ayahList);
        ayahListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();


    }



    public void initializeAudios()
    {
        // An existing player is kept with its position, playing or paused (screen off, or back
        // from settings). Only the first resume creates one.
        if(mMediaplayer != null)
        {
            return;
        }

        delayIndex = 0;

        String audioFileName = "dua";


        // getIdentifier returns 0 when no raw resource with this name exists. The else branch then
        // leaves a player with no data source and no completion listener.
        int resId = getResources().getIdentifier(audioFileName, "raw", getPackageName());

        if(resId > 0)
        {
            mMediaplayer = MediaPlayer.create(this, resId);

            mMediaplayer.setOnCompletionListener(this);
        }
        else
        {
            mMediaplayer = new MediaPlayer();
        }

    }

    public void onSettingClick(View v) {
        // Set before leaving, so onPause pauses the audio and the next onPostExecute only
        // refreshes the list instead of rebuilding it.
        chkSettings = true;


        // With an ad ready, settings opens from onAdClosed after the ad is dismissed; otherwise it
        // opens at once.
        if (mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
        else
        {
            beginSecondActivity();
        }
    }



    public void onPlayClick(View v) {

        // Any state other than play 0 with an existing player falls to the pause branch.
        if (play == 0 && mMediaplayer != null)
        {
            play = 1;
            // Example: tapping row 3 while paused sets delayIndex to 3. Play then seeks to
            // timeAyahSurah[3], selects row 3 and moves delayIndex to 4, so the poller waits for
            // the start of ayah 4.
            if (rowClick)
            {

                rowClick=false;
                mMediaplayer.seekTo(timeAyahSurah[delayIndex]);
                mMediaplayer.start();
                ayahListView.setSelection(delayIndex);
                delayIndex++;

            }
            else
                {
                mMediaplayer.start();

                }
            // Removing before posting keeps a single copy of the polling loop alive.
            handler.removeCallbacks(sendUpdatesToUI);
            handler.postDelayed(sendUpdatesToUI, 0);
            btnAudio.setImageResource(R.drawable.ic_pause_black_24dp);
        }
        else{
            // Stopping the poller first means no highlight moves while paused. Resuming continues
            // from the current delayIndex.
            handler.removeCallbacks(sendUpdatesToUI);
            if (mMediaplayer != null && mMediaplayer.isPlaying())
            {
                mMediaplayer.pause();
            }
            play = 0;
            btnAudio.setImageResource(R.drawable.ic_play_arrow);

        }

        btnStop.setEnabled(true);

    }

    public void onStopClick(View v) {

        reset();
    }

    public void reset()
    {
        // Expects mMediaplayer and customAdapter to be set already. Used by the Stop button and
        // when the track finishes.
        handler.removeCallbacks(sendUpdatesToUI);
        if (mMediaplayer.isPlaying())
        {
            mMediaplayer.pause();
        }

        // Rewinding with ayahPos set to -1 clears the highlight, so the next Play starts at the
        // top.
        mMediaplayer.seekTo(0);
        ((GContrast)getApplication()).ayahPos=-1;
        customAdapter.notifyDataSetChanged();

        btnAudio.setImageResource(R.drawable.ic_play_arrow);
        btnStop.setEnabled(false);
        delayIndex = 0;
        play = 0;

    }


       private void focusOnView() {
        try {
            // Example: with delayIndex 5 and timeAyahSurah[5] at 40000, the poll at 40010 ms
            // highlights row 5 and then waits for entry 6. Once delayIndex passes the last entry
            // the lookup throws on every poll, the catch swallows it, and highlighting stops
            // advancing.
            if (mMediaplayer.getCurrentPosition() >= timeAyahSurah[delayIndex]) {

                ((GContrast)getApplication()).ayahPos=delayIndex;
                customAdapter.notifyDataSetChanged();
                ayahListView.setSelection(((GContrast)getApplication()).ayahPos);
                delayIndex++;

            }

        } catch (Exception e) {

        }
    }

    public void chkSelection(int ayahPos){

        if(mMediaplayer!=null)
        {
            // While playing, the jump takes effect at once: seek to the tapped ayah's start time,
            // highlight it, and look ahead to the next ayah.
            if(mMediaplayer.isPlaying()){
                mMediaplayer.pause();
                delayIndex =ayahPos;
                play=1;
                ((GContrast)getApplication()).ayahPos=delayIndex;
                customAdapter.notifyDataSetChanged();
                ayahListView.setSelection(((GContrast)getApplication()).ayahPos);
                // Incremented before the seek, so the poller's next check does not match the
                // tapped ayah again.
                delayIndex++;
                mMediaplayer.seekTo(timeAyahSurah[ayahPos]);
                mMediaplayer.start();

                handler.removeCallbacks(sendUpdatesToUI);
                handler.postDelayed(sendUpdatesToUI, 0);
            }
            else{

                // While paused, only the highlight and delayIndex change; onPlayClick performs the
                // seek because rowClick is set.
                rowClick=true;
                delayIndex=ayahPos;
                ((GContrast)getApplication()).ayahPos=delayIndex;
                customAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Re-posts itself with zero delay, so it runs on every main-loop turn until removeCallbacks
     * stops it.
     */
    private Runnable sendUpdatesToUI = new Runnable()
    {  public void run() { focusOnView();

        handler.postDelayed(this, 0);
    }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the track everything returns to the start: position 0, no highlight, Play
        // icon.
        reset();

    }


    @Override
    protected void onResume() {
        super.onResume();

        if (!mInterstitialAd.isLoaded())
        {
            requestNewInterstitial();
        }

        // Runs on every resume, including the first one, so the settings are reread after a return
        // from settings.
        startAsyncTask();

        // Playback that continued while the activity was paused, for example with the screen off,
        // gets its polling loop back here.
        if(mMediaplayer!=null&&mMediaplayer.isPlaying())
        {
            handler.removeCallbacks(sendUpdatesToUI);
            handler.postDelayed(sendUpdatesToUI, 0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(sendUpdatesToUI);

        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        // When the screen turned off, the button icon is set to match whether audio keeps playing
        // in the background.
        boolean isScreenOn = pm.isScreenOn();

        if (!isScreenOn)
        {
            if(mMediaplayer != null && mMediaplayer.isPlaying()){
                btnAudio.setImageResource(R.drawable.ic_pause_black_24dp);

            }
            else{
                btnAudio.setImageResource(R.drawable.ic_play_arrow);
            }

        }
        // Leaving for settings pauses audio, and play is cleared so the next tap resumes it.
        if(chkSettings)
        {
            if (mMediaplayer != null && mMediaplayer.isPlaying()) {

                mMediaplayer.pause();
                play = 0;
                btnAudio.setImageResource(R.drawable.ic_play_arrow);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mMediaplayer != null) {
            // The player is released only here; every earlier path pauses or rewinds it.
            mMediaplayer.stop();
            mMediaplayer.release();

        }

        if (telephonyManager != null)
        {
            // Unregisters the call listener so it no longer receives call-state changes after this
            // activity is destroyed.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }



    }

    private class AsyncTaskHandler extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... urls)
        {

            try {
                // Both steps share one try, so an exception from initializeSettings also skips
                // initializeAudios.
                initializeSettings();
                initializeAudios();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result)
        {


            // A return from settings only redraws the rows with the new settings. Every other
            // resume parses the XML again and replaces the adapter.
            if(chkSettings) {
                chkSettings=false;
                customAdapter.notifyDataSetChanged();
            }

            else
                {
                initializeSurahData();

                }





        }

    }

    public void startAsyncTask() {
        new AsyncTaskHandler().execute("s");
    }

    public void initInterstitialAd()
    {


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAds_key));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed()
            {
                // Loads the next ad before opening settings, so one may be ready for the next tap.
                requestNewInterstitial();
                beginSecondActivity();

            }
        });



    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    private void beginSecondActivity()
    {
        Intent in = new Intent(this, SettingsActivity.class);
        startActivity(in);

    }



    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both stop the poller and pause only a player that is playing.
            // Example: off-hook after ringing finds the player already paused, so callCheck stays
            // true from the ringing state.
            if (state == TelephonyManager.CALL_STATE_RINGING) {

                handler.removeCallbacks(sendUpdatesToUI);
                if (mMediaplayer != null && mMediaplayer.isPlaying()) {

                    callCheck = true;
                    mMediaplayer.pause();
                }


            } else if(state == TelephonyManager.CALL_STATE_IDLE){

                // Only a pause caused by a call is resumed. Audio the user had paused before the
                // call stays paused.
                if (callCheck)
                {


                    if (mMediaplayer != null)
                    {

                        callCheck = false;
                        handler.removeCallbacks(sendUpdatesToUI);
                        handler.postDelayed(sendUpdatesToUI, 0);
                        mMediaplayer.start();
                    }

                }



            } else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                //A call is dialing, active or on hold
                handler.removeCallbacks(sendUpdatesToUI);
                // The same pause as for ringing applies to an outgoing call, which reaches
                // off-hook without ringing first.
                if (mMediaplayer != null && mMediaplayer.isPlaying()) {

                    callCheck = true;
                    mMediaplayer.pause();
                }

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

}
