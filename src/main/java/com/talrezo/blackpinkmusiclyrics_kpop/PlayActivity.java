/*
 * Plays the song chosen in MainActivity from a raw resource and shows its lyrics, taking the
 * title, file name and both texts from utilsApp. onCreate builds one MediaPlayer and wires the
 * play/pause, text size, repeat and lyric tab controls to it. Each play tap posts a
 * ProgressUpdater on the main-thread Handler, and that updater moves the seek bar and time labels
 * every 100 ms. The click handlers and the updater share isPaused, repeating and elapsedMs, and
 * exit paths null the player so the updater stops rescheduling itself.
 */
package com.talrezo.blackpinkmusiclyrics_kpop;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

public class PlayActivity extends AppCompatActivity {
    MediaPlayer mediaPlayer;

    ImageView playButton;
    ImageView incButton;
    ImageView decButton;
    ImageView repeatButton;

    TextView titleText;
    TextView remainingText, elapsedText;
    TextView contentText;
    TextView translationText;
    TextView romanizationText;

    boolean repeating = false;
    float textSize = 0.0f;
    float previousTextSize = 0.0f;
    int songResId = 0;

    /**
     * Remaining time as mm:ss, written by ProgressUpdater; reaching "00:00" is how the end of the
     * track is detected.
     */
    String remainingLabel = "00:00";
    boolean isPaused = true;
    private SeekBar seekSong;
    private Handler handler = new Handler();
    /**
     * Positions in milliseconds; durationMs is set once in onCreate and is also the seek bar's
     * maximum.
     */
    private double elapsedMs = 0.0;
    private double durationMs = 0.0;
    private Runnable progressRunnable = new ProgressUpdater(this);

    /**
     * Divides by scaledDensity, which includes the user's font scale; for example, 42 px at a
     * scaledDensity of 3 gives 14 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * Seeks only while playing, so a paused player is left alone; progress is already in
     * milliseconds because the bar's maximum is the duration.
     */
    private void seekToProgress(View v) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(((SeekBar) v).getProgress());
        }
    }

    /**
     * The player is stopped if it was playing, and released either way.
     */
    public void onBackClick() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // However the screen closes, the player is freed, and the updater stops at its next step.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        AdView mAdView = findViewById(R.id.adView);
        utilAd.loadBannerAd(this, mAdView);

        // songFileName must name a raw audio file that MediaPlayer.create can prepare, because the
        // duration and listeners below are taken from the player directly.
        songResId = getResources().getIdentifier(utilsApp.songFileName, "raw", getPackageName());
        mediaPlayer = MediaPlayer.create(this, songResId);

        contentText = findViewById(R.id.tvContent);
        titleText = findViewById(R.id.txtSongTitle);
        romanizationText = findViewById(R.id.txtRomanization);
        translationText = findViewById(R.id.txtTranslation);

        remainingText = findViewById(R.id.tvElapsed);
        elapsedText = findViewById(R.id.tvDuration);

        playButton = findViewById(R.id.ivPlay);
        incButton = findViewById(R.id.ivInc);
        decButton = findViewById(R.id.ivDec);
        repeatButton = findViewById(R.id.ivRepeate);

        titleText.setText(utilsApp.songTitle);
        contentText.setText(utilsApp.lyrics);
        // The two tabs swap the lyric text, turn the chosen tab white and the other off-grey; the
        // romanized lyrics are the ones shown at start.
        romanizationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentText.setText(utilsApp.lyrics);
                romanizationText.setBackgroundColor(getResources().getColor(R.color.white));
                translationText.setBackgroundColor(getResources().getColor(R.color.off_grey));
            }
        });

        translationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentText.setText(utilsApp.lyricsTranslation);
                romanizationText.setBackgroundColor(getResources().getColor(R.color.off_grey));
                translationText.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        // Reading the duration before setMax puts seek bar progress and player positions on the
        // same millisecond scale; a 3:05 track gives a maximum of 185000.
        durationMs = mediaPlayer.getDuration();
        seekSong = findViewById(R.id.seek_bar);
        seekSong.setMax((int) durationMs);
        seekSong.setPadding(0, 0, 0, 0);

        seekSong.setOnTouchListener(new TouchListener(this));

        seekSong.setOnSeekBarChangeListener(new SeekBarListener(this));

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting syncs the bar to the current position and posts the updater after 100
                // ms. Pausing does not remove the updater, which keeps running for as long as a
                // player exists.
                if (isPaused) {
                    mediaPlayer.start();
                    elapsedMs = mediaPlayer.getCurrentPosition();
                    seekSong.setProgress((int) elapsedMs);
                    handler.postDelayed(progressRunnable, 100);
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_round));
                    isPaused = false;
                } else {
                    mediaPlayer.pause();
                    playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_round));
                    isPaused = true;
                }
            }
        });

        incButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTextSize is in pixels, so each tap adds 2 px and sets the result converted
                // back to sp; growth stops once the size reaches 64 px. Example: 40 px at
                // scaledDensity 2 becomes 42 px, set as 21 sp.
                if (contentText.getTextSize() < 64.0f) {
                    previousTextSize = contentText.getTextSize();
                    textSize = previousTextSize + 2.0f;
                    contentText.setTextSize(textSize);
                    contentText.setTextSize(pixelsToSp(getApplicationContext(), textSize));
                }
            }
        });


        decButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the increase, taking 2 px per tap while the size is above 22 px.
                if (contentText.getTextSize() > 22.0f) {
                    previousTextSize = contentText.getTextSize();
                    textSize = previousTextSize - 2.0f;
                    contentText.setTextSize(textSize);
                    contentText.setTextSize(pixelsToSp(getApplicationContext(), textSize));
                }
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // repeating and the player's looping flag are kept equal; ProgressUpdater reads
                // repeating to choose the state at the end of the track.
                if (repeating) {
                    repeating = false;
                    repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_off));
                    mediaPlayer.setLooping(repeating);
                } else {
                    repeating = true;
                    repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_on));
                    mediaPlayer.setLooping(repeating);
                }
            }
        });

        // Completion only changes the icon; isPaused is set by ProgressUpdater once the remaining
        // time shows 00:00.
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
    }

    // Refreshes the seek bar and the time labels every 100 ms while a player exists
    class ProgressUpdater implements Runnable {
        final PlayActivity activity;

        ProgressUpdater(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.mediaPlayer != null) {
                activity.elapsedMs = activity.mediaPlayer.getCurrentPosition();
                // This elapsedMs is the activity's own field, the same one just set through
                // activity, because the updater is an inner class built with this activity.
                seekSong.setProgress((int) elapsedMs);

                // The view with id tvElapsed shows the time remaining, and tvDuration the time
                // elapsed.
                double timeRemaining = activity.durationMs - activity.elapsedMs;

                // Minutes and leftover seconds come from truncating conversions: 125400 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as 02:05.
                activity.remainingLabel = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))
                );

                activity.elapsedText.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes((long) elapsedMs),
                        TimeUnit.MILLISECONDS.toSeconds((long) elapsedMs) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) elapsedMs))
                ));

                activity.remainingText.setText(remainingLabel);
                handler.postDelayed(this, 100);

                // Seconds are truncated, so the label reads 00:00 for the whole last second. With
                // repeat on the state stays playing, otherwise it becomes paused, and the bar
                // returns to 0 either way. Progress set from code reports fromUser false, so the
                // player is not moved.
                if (activity.remainingLabel.equals("00:00")) {
                    if (activity.repeating) {
                        activity.playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_round));
                        activity.isPaused = false;
                        activity.seekSong.setProgress(0);
                    } else {
                        activity.playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_round));
                        activity.isPaused = true;
                        activity.seekSong.setProgress(0);
                    }
                }

                // This check sets the icon from isPaused, replacing any icon chosen in the
                // end-of-track branch above.
                if (isPaused) {
                    activity.playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_round));
                } else {
                    activity.playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_round));
                }
            }
        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final PlayActivity activity;

        SeekBarListener(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                activity.mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class TouchListener implements View.OnTouchListener {
        final PlayActivity activity;

        TouchListener(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.seekToProgress(v);

            return false;
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        final PlayActivity activity;

        CompletionListener(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            activity.playButton.setImageResource(R.drawable.ic_play_round);
        }
    }
}
