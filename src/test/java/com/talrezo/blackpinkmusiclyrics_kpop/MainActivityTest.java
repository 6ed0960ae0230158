package com.talrezo.blackpinkmusiclyrics_kpop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUpPicasso() throws ReflectiveOperationException {
        // Each launch on a phone is a new process; here one JVM runs every test, so the Picasso
        // singleton of an earlier test (with requests that it never finished) is dropped first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The field is static, so the target object is null; once it is cleared, Picasso builds a
        // fresh instance on next use.
        singleton.set(null, null);
        // The phone creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void launchShowsAPicassoLoadedTileForEverySongAndTheBanner() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grdSounds);
        // Runs what setup posted to the main looper before any row is read.
        shadowOf(getMainLooper()).idle();

        int songs = activity.getResources().getStringArray(R.array.audios_file).length;
        assertEquals(songs, grid.getAdapter().getCount());
        // Holds only while every row fits on screen, since a GridView creates views just for
        // visible positions.
        assertEquals(songs, grid.getChildCount());
        for (int i = 0; i < songs; i++) {
            View row = grid.getChildAt(i);
            // Row height is width times 0.37, truncated: a 1000 px wide row must be 370 px high.
            assertEquals((int) (row.getWidth() * 0.37d), row.getHeight());
            ImageView image = row.findViewById(R.id.imgBlackpinkImage);
            // Picasso decodes on its own threads and delivers in delayed batches on the main looper.
            for (int tries = 0; tries < 250 && image.getDrawable() == null; tries++) {
                Thread.sleep(40);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertNotNull("tile " + i + " has no image", image.getDrawable());
        }
        // Robolectric's default active network is connected, so the banner must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerIsGoneWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before building the activity, since the banner's visibility is asserted right after
        // setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tapOnATileOpensThePlayerWithThatSong() {
        Intent started = launchAndTapTile(2);

        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(res.getStringArray(R.array.audios_titles)[2], utilsApp.songTitle);
        assertEquals(res.getStringArray(R.array.audios_mp3)[2], utilsApp.songFileName);
        assertEquals(res.getStringArray(R.array.audios_lyrics_translation)[2], utilsApp.lyricsTranslation);
        // Only the first line is compared, after trimming.
        assertEquals("Bichui kkochi georie pieoyo", utilsApp.lyrics.trim().split("\n")[0]);
    }

    /** Launches the grid, taps the tile at position and returns the intent that it starts. */
    static Intent launchAndTapTile(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grdSounds);
        shadowOf(getMainLooper()).idle();

        // Child index equals position only because all rows are on screen from the first one.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        // The interstitial stand-in fails to load on the main looper, which opens the player.
        shadowOf(getMainLooper()).idle();
        // Null if nothing was started, and callers then fail on getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
