/*
 * Loads the song catalogue from resources and shows it as a grid of image tiles, with a banner ad
 * at the top. Tapping a tile copies that song's title, audio name, lyrics and translation into
 * static fields of utilsApp, then hands an intent for PlayActivity to utilAd, which starts it
 * after an interstitial. The four resource arrays and the lyric blocks must stay in the same
 * order, because one grid position selects the entry from each.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity {
    /**
     * Raw resource names of the tile images, one per grid cell; the length of this array sets how
     * many tiles the grid shows.
     */
    String[] tileImages;
    String[] audioTitles;
    String[] lyricsTexts;
    String[] audioMp3s;
    String[] lyricsTranslations;

    GridView gridSounds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        utilAd.loadBannerAd(this, mAdView);

        Resources res = getResources();
        tileImages = res.getStringArray(R.array.audios_file);
        audioTitles = res.getStringArray(R.array.audios_titles);
        audioMp3s = res.getStringArray(R.array.audios_mp3);
        lyricsTranslations = res.getStringArray(R.array.audios_lyrics_translation);

        // All lyrics live in one raw file, one block per song separated by "@@@@@@@"
        InputStream lyricsStream = this.getResources().openRawResource(getResources().getIdentifier("lyri1", "raw", getPackageName()));
        // String.split drops trailing empty strings, so a separator at the very end adds no block,
        // while each block keeps the line breaks next to its separators.
        lyricsTexts = readTextFile(lyricsStream).split("@@@@@@@");

        gridSounds = findViewById(R.id.grdSounds);
        gridSounds.setAdapter(new blackpinkAdapter(this, tileImages));

        gridSounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All four arrays are indexed by grid position, so each must have at least as many
                // entries as tileImages or a tap throws ArrayIndexOutOfBounds.
                utilsApp.songTitle = audioTitles[position];
                utilsApp.songFileName = audioMp3s[position];
                utilsApp.lyrics = lyricsTexts[position];
                utilsApp.lyricsTranslation = lyricsTranslations[position];

                Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                // The intent is not started here; utilAd starts it once the interstitial closes or
                // fails to load.
                utilAd.displayInterstitialR(intent, MainActivity.this);
            }
        });
    }

    /**
     * Reads the stream to the end in 1 KB chunks and decodes the bytes with the platform default
     * charset. On IOException the exception is dropped and whatever was read so far, possibly
     * nothing, is returned. Both streams are closed only when the read finishes normally.
     */
    public String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return outputStream.toString();
    }
}
