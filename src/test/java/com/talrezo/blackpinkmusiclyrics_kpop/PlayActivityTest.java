/*
 * Tests the player screen under Robolectric, arriving through the grid so the same shared state is
 * in place as on a phone. Setup taps the second tile, which fills utilsApp's static song fields
 * that both the player and the assertions read. It then tells Robolectric's MediaPlayer the song's
 * length and builds the activity from the tap's intent. Time passes only when a test idles the
 * main looper, which drives the player's progress updates.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Reaches the player as a user does: the grid, a tap on "Midnight Train", the interstitial stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    // Length of res/raw/song_midnight_train.ogg, the second song.
    private static final int SONG_LENGTH_MS = 4000;

    /**
     * Kept beside the activity so a test can take it through pause, stop and destroy.
     */
    private ActivityController<PlayActivity> controller;
    private PlayActivity activity;

    @Before
    public void openSecondSong() {
        // launchAndTapTile first builds MainActivity, whose tiles load through Picasso, so
        // Picasso's provider has to be set up first.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Position 1 is the second song, so utilsApp now holds that song's title, file name and
        // texts.
        Intent intent = MainActivityTest.launchAndTapTile(1);
        Context app = RuntimeEnvironment.getApplication();

        // Robolectric's MediaPlayer decodes nothing: the host is told the song's length.
        int songResId = app.getResources().getIdentifier(utilsApp.songFileName, "raw", app.getPackageName());
        // Registered before the activity is built, under the same resource URI the player opens;
        // MediaInfo(4000, 0) means a 4000 ms song that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + songResId),
                new ShadowMediaPlayer.MediaInfo(SONG_LENGTH_MS, 0));
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        activity = controller.get();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Icons are compared by the resource id Robolectric noted when the drawable was created, not
     * by the drawable objects.
     */
    private int shownDrawable(int imageViewId) {
        ImageView imageView = activity.findViewById(imageViewId);
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    /**
     * The cast holds only while the tab backgrounds are plain colours.
     */
    private int backgroundColor(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void showsTheTappedSongsTitleAndLyrics() {
        assertEquals("Midnight Train", text(R.id.txtSongTitle).getText().toString());
        assertTrue(text(R.id.tvContent).getText().toString().trim().startsWith("Majimak gichaneun"));
    }

    @Test
    public void tabsSwapLyricsAndTranslation() {
        int white = activity.getResources().getColor(R.color.white);
        int offGrey = activity.getResources().getColor(R.color.off_grey);

        click(R.id.txtTranslation);
        assertEquals(utilsApp.lyricsTranslation, text(R.id.tvContent).getText().toString());
        // Shows the translation is real text, so the equality check above does not pass on two
        // empty strings.
        assertTrue(utilsApp.lyricsTranslation.startsWith("The last train"));
        assertEquals(white, backgroundColor(R.id.txtTranslation));
        assertEquals(offGrey, backgroundColor(R.id.txtRomanization));

        click(R.id.txtRomanization);
        assertEquals(utilsApp.lyrics, text(R.id.tvContent).getText().toString());
        assertEquals(white, backgroundColor(R.id.txtRomanization));
        assertEquals(offGrey, backgroundColor(R.id.txtTranslation));
    }

    @Test
    public void playMovesTheBarAndLabelsAndPlayAgainPauses() {
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // The bar's maximum comes from the 4000 ms length registered in setup.
        assertEquals(SONG_LENGTH_MS, seekBar.getMax());

        click(R.id.ivPlay);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_round, shownDrawable(R.id.ivPlay));

        // Moves the clock 1500 ms; the bar is refreshed in 100 ms steps, so its progress can lag
        // up to one step, hence 1400 to 1500.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(seekBar.getProgress() >= 1400 && seekBar.getProgress() <= 1500);
        // As the code writes them: tvDuration holds the time played, tvElapsed the time remaining.
        assertEquals("00:01", text(R.id.tvDuration).getText().toString());
        // Remaining time is 4000 - 1500 = 2500 ms, which shows as 00:02 because whole seconds are
        // cut down, as 1500 ms shows 00:01.
        assertEquals("00:02", text(R.id.tvElapsed).getText().toString());

        click(R.id.ivPlay);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_round, shownDrawable(R.id.ivPlay));
    }

    @Test
    public void repeatTogglesLoopingAndItsIcon() {
        click(R.id.ivRepeate);
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_repeat_on, shownDrawable(R.id.ivRepeate));

        click(R.id.ivRepeate);
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(R.drawable.ic_repeat_off, shownDrawable(R.id.ivRepeate));
    }

    @Test
    public void textSizeStepsByTwoPixelsWithinItsLimits() {
        TextView content = text(R.id.tvContent);
        float start = content.getTextSize();

        // One tap changes the size by exactly 2 pixels each way.
        click(R.id.ivInc);
        assertEquals(start + 2f, content.getTextSize(), 0.01f);
        click(R.id.ivDec);
        assertEquals(start, content.getTextSize(), 0.01f);

        // Forty taps add up to 80 pixels, more than enough to reach the 64-pixel ceiling, so the
        // size stops there.
        for (int i = 0; i < 40; i++) {
            click(R.id.ivInc);
        }
        assertEquals(64f, content.getTextSize(), 0.01f);
        for (int i = 0; i < 40; i++) {
            click(R.id.ivDec);
        }
        // Forty taps down likewise pass the 22-pixel floor and stop on it.
        assertEquals(22f, content.getTextSize(), 0.01f);
    }

    @Test
    public void draggingTheSeekBarSeeksTheSong() {
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // Touches go through the bar's vertical middle so it takes them as a drag.
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Dragging to three quarters of the width gives roughly 3000 of 4000, less the bar's
        // padding, so the check below only asks for more than half.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, seekBar.getWidth() * 0.75f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth() * 0.75f, y, 0));
        // Runs anything the drag posted to the main looper before the player is checked.
        shadowOf(getMainLooper()).idle();

        assertTrue(seekBar.getProgress() > SONG_LENGTH_MS / 2);
        // The player's position equals the bar's, so the drag reached the player and did not only
        // move the bar.
        assertEquals(seekBar.getProgress(), activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void backWhilePlayingStopsAndReleasesThePlayer() {
        click(R.id.ivPlay);
        MediaPlayer player = activity.mediaPlayer;

        activity.onBackPressed();

        assertNull(activity.mediaPlayer);
        // END is the state Robolectric gives a MediaPlayer once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhilePausedReleasesThePlayer() {
        click(R.id.ivPlay);
        click(R.id.ivPlay);
        MediaPlayer player = activity.mediaPlayer;

        activity.onBackPressed();

        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void closingThePausedPlayerOtherwiseStopsTheUpdaterAndReleasesThePlayer() {
        click(R.id.ivPlay);
        click(R.id.ivPlay);
        MediaPlayer player = activity.mediaPlayer;

        activity.finish();
        // Closes the activity without a back press, so only the lifecycle calls can stop the
        // player.
        controller.pause().stop().destroy();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A running updater would have queued its next 100 ms step.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ZERO means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void songCompletionResetsThePlayIcon() {
        click(R.id.ivPlay);

        // Fires the end of the song at once, without moving the clock through all 4000 ms.
        shadowOf(activity.mediaPlayer).invokeCompletionListener();

        assertEquals(R.drawable.ic_play_round, shownDrawable(R.id.ivPlay));
    }
}
