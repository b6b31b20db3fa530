/*
 * A shared singleton that plays one voice record at a time into the play button, duration text and
 * seek bar that were bound last, and records microphone audio into the voices folder. bind swaps
 * in a record and its views, then toggles. Tapping the record that is playing stops it; tapping
 * another one stops the old record and prepares the new one asynchronously, from its local file or
 * its URL. A handler on the looper of the thread that created the instance drives two one-second
 * loops. Message 99 updates the seek bar and the remaining time while the bound record is the one
 * playing. Message 999 counts recording seconds into the floating view. startRecording begins or
 * resumes one file and pauseRecording pauses it.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.FloatingView;

import java.io.File;
import java.io.FileInputStream;

/**
 * 播放录音的监听器
 */
public class PlayAudioListener {
    protected static PlayAudioListener instance;
    private MediaRecorder recorder;
    private String recordFilePath;
    /**
     * Seconds shown for the current recording. They go up once per 999 tick, carry over across
     * pause and resume, and are zeroed by resetRecording.
     */
    private int elapsedSeconds;
    private MediaPlayer mediaPlayer = null;
    private long recordStartTime;
    private ClassDetailEntity.DataBean.RecordBean currentRecord;
    private boolean recording = false;
    /**
     * True from onPrepared until stopPlayback, so it is still false while asynchronous preparation
     * runs.
     */
    public boolean playing = false;
    /**
     * Set in onPrepared. Comparing it with currentRecord tells the callbacks whether the bound
     * views still belong to the record that is playing.
     */
    private ClassDetailEntity.DataBean.RecordBean playingRecord = null;

    public ImageView playButton;
    public TextView durationText;
    public SeekBar seekBar;


    private static final String TAG = PlayAudioListener.class.getName();
    protected Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The loop ends without rescheduling once the player is gone or a different record
                // is bound. Remaining time is given in seconds: a duration of 65000 ms at position
                // 20000 ms shows 45.
                case 99:
                    if (mediaPlayer == null || !isSameRecordPlaying()) {
                        return false;
                    }
                    if (seekBar != null) {
                        try {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            seekBar.setVisibility(View.VISIBLE);
                            if (durationText != null) {
                                durationText.setText(DateUtils.formatDuration((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressHandler.removeMessages(99);
                        }
                    }
                    progressHandler.sendEmptyMessageDelayed(99, 1000);
                    break;
                // Pending ticks are cleared first so that only one tick is in flight. The loop
                // reschedules only while the recording flag is set, so pausing or resetting ends
                // it.
                case 999:
                    if (progressHandler == null) {
                        break;
                    }
                    progressHandler.removeMessages(999);
                    elapsedSeconds++;
                    FloatingView.getInstance().setTimeText(DateUtils.formatDuration(elapsedSeconds));
                    if (isRecording()) {
                        progressHandler.sendEmptyMessageDelayed(999, 1000);
                    }
                    break;
            }
            return false;
        }
    });


    public static PlayAudioListener getInstance() {
        if (instance == null) {
            synchronized (PlayAudioListener.class) {
                instance = new PlayAudioListener();
            }
        }
        return instance;
    }

    /**
     * Records match by equal hashCode, or by an equal id that is not zero; an id of 0 counts as no
     * id.
     */
    private boolean isSameRecordPlaying() {
        return playingRecord != null && currentRecord != null && (playingRecord.hashCode() == currentRecord.hashCode() || (playingRecord.getId() != 0 && playingRecord.getId() == currentRecord.getId()));
    }

    /**
     * Called when prepareAsync finishes. The seek bar's maximum is set in milliseconds, so bar
     * positions feed straight into seekTo.
     */
    private void onPrepared(MediaPlayer player) {
        playing = true;
        if (seekBar != null) {
            seekBar.setVisibility(View.VISIBLE);
        }
        // 设置录音总时间
        if (durationText != null) {
            // Stores the real length in whole seconds on the bound record, so 65400 ms becomes 65.
            currentRecord.setDuration(player.getDuration() / 1000);
            durationText.setText(DateUtils.formatDuration(currentRecord.getDuration()));
        }
        playingRecord = currentRecord;
        // 开始播放
        player.start();
        if (seekBar != null) {
            if (playButton != null) {
                playButton.setImageResource(R.mipmap.ic_contract_pause);
            }
            seekBar.setMax(player.getDuration());
            // 进度展示
            if (progressHandler != null) {
                if (progressHandler.hasMessages(99)) {
                    progressHandler.removeMessages(99);
                }
                progressHandler.sendEmptyMessage(99);
            }
            seekBar.setEnabled(true);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seek) {
                    // A seek only applies while the bound record is the one playing; otherwise the
                    // bar snaps back to 0. If playback was paused or had ended, the seek also
                    // starts it again.
                    if (isSameRecordPlaying()) {
                        try {
                            if (player.isPlaying()) {
                                player.seekTo(seek.getProgress());
                            } else {
                                player.seekTo(seek.getProgress());
                                player.start();
                            }
                            if (progressHandler != null) {
                                if (progressHandler.hasMessages(99)) {
                                    progressHandler.removeMessages(99);
                                }
                                progressHandler.sendEmptyMessage(99);
                            }
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        if (seekBar != null) {
                            seekBar.setProgress(0);
                        }
                    }
                }
            });
        }

    }

    /**
     * When a track ends, the UI is reset and the player released just as for a manual stop, but
     * playingRecord stays set.
     */
    private void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    /**
     * If the bound record is the one playing, it stops and forgets playingRecord, so the button
     * works as a pause. If it is another record, execution falls through after stopping and starts
     * the new one. While recording, only a toast is shown.
     */
    private void togglePlayback() {
        if (playing) {
            stopPlayback();
            if (isSameRecordPlaying()) {
                playingRecord = null;
                return;
            }
        }
        if (!recording) {
            startPlayback();
        }else{
            ToastUtil.showLongRes(R.string.attend_class_bt_6);
        }
    }

    /**
     * Any earlier player is released before a new one is made. A local file is used when its path
     * exists; otherwise the record's URL is used.
     */
    private void startPlayback() {
        if (currentRecord == null) {
            ToastUtil.showLongRes(R.string.attend_class_toast_1);
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // 首先判断音频源
            FileInputStream fis = null;
            if (!TextUtils.isEmpty(currentRecord.getLocalPath()) && new File(currentRecord.getLocalPath()).exists()) {
                fis = new FileInputStream(currentRecord.getLocalPath());

            } else if (!TextUtils.isEmpty(currentRecord.getRecordingUrl())) {
            } else {
                ToastUtil.showLongRes(R.string.attend_class_toast_1);
            }
            // Returns the fresh player to its idle state before a data source is set.
            mediaPlayer.reset();
            // 播放准备
            if (fis != null) { // 本地
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    // With setDataSource(FileDescriptor) the caller may close the descriptor as
                    // soon as the call returns.
                    fis.close();
                }
            } else { // 网络
                mediaPlayer.setDataSource(currentRecord.getRecordingUrl());
            }

            mediaPlayer.setOnPreparedListener(this::onPrepared);

            mediaPlayer.setOnCompletionListener(this::onCompletion);
            // Playback begins in onPrepared, not here.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            // On any failure the player is released and set to null, so the next attempt starts
            // fresh; playing stays false.
            LogUtils.logErrorRaw(TAG, "播放错误:" + e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Works only when a seek bar is bound. The recording timer is stopped only when no recording
     * is running.
     */
    private void resetPlayerUi() {
        if (seekBar != null) {
            if (progressHandler != null) {
                if (progressHandler.hasMessages(99)) {
                    progressHandler.removeMessages(99);
                }
                if (!recording && progressHandler.hasMessages(999)) {
                    progressHandler.removeMessages(999);
                }
            }
            seekBar.setProgress(0);
            seekBar.setVisibility(View.GONE);
            if (mediaPlayer != null && durationText != null) {
                // stopPlayback calls this before releasing the player, so the full duration can
                // still be read here.
                durationText.setText(DateUtils.formatDuration(mediaPlayer.getDuration() / 1000));
            }
            playButton.setImageResource(R.mipmap.ic_contract_play);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The flag is cleared even when there is no recorder. A failure of pause is swallowed.
     */
    public void pauseRecording() {
        setRecording(false);
        if (recorder == null) {
            return;
        }
        if (progressHandler != null && progressHandler.hasMessages(999)) {
            progressHandler.removeMessages(999);
        }
        try {
            recorder.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Playback is stopped first. An empty path means no file is in progress: the recorder is set
     * up from scratch for microphone AAC in an ADTS container and writes to a new file. Otherwise
     * the paused recorder resumes. The same path comes back on every resume.
     */
    public String startRecording() {
        stopPlayback();
        setRecording(true);
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        if (TextUtils.isEmpty(recordFilePath)) {
            recordStartTime = System.currentTimeMillis();
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A class id of 12 puts the file in voices/12 as AMR_<user>_12_<millis>.amr. A
            // negative id gives an empty sub, so the file goes directly in the voices folder.
            String sub = DataUserPreferences.getInstance().getAttendClassId() >= 0 ? String.valueOf(DataUserPreferences.getInstance().getAttendClassId()) : "";
            String fileName = PathUtil.newAmrFileName(sub);
            recordFilePath = PathUtil.getVoiceFilePath(fileName, sub);
            recorder.setOutputFile(recordFilePath);
            try {
                recorder.prepare();
            } catch (Exception e) {
                // A failed prepare is rethrown unchecked, after the recording flag has already
                // been set.
                throw new RuntimeException(e);
            }
            recorder.start();
        } else {
            recorder.resume();
        }

        if (progressHandler != null) {
            if (progressHandler.hasMessages(999)) {
                progressHandler.removeMessages(999);
            }
            // The first tick arrives one second after the start.
            progressHandler.sendEmptyMessageDelayed(999, 1000);
        }
        return recordFilePath;
    }

    public void stopPlayback() {
        LogUtils.logError(TAG, "stopPlayRecord");
        // The UI is reset before the player is released, so the duration text can still read the
        // player.
        resetPlayerUi();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        playing = false;
    }

    /**
     * Clearing the path makes the next startRecording begin a new file. The recorder is stopped,
     * which finishes the file, and released; the next startRecording makes a new one.
     */
    public void resetRecording() {
        recordFilePath = "";
        elapsedSeconds = 0;
        recordStartTime = 0;
        setRecording(false);
        if (progressHandler != null && progressHandler.hasMessages(999)) {
            progressHandler.removeMessages(999);
        }
        if (recorder == null) {
            return;
        }

        try {
            // stop can throw, for example when no audio was captured; the error is caught so that
            // release still runs.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    /**
     * The previously bound views are reset before the new ones replace them. Binding the same
     * record again therefore stops it.
     */
    public void bind(ClassDetailEntity.DataBean.RecordBean record, ImageView playButton, TextView durationText, SeekBar seekBar) {
        resetPlayerUi();
        this.playButton = playButton;
        this.currentRecord = record;
        this.durationText = durationText;
        this.seekBar = seekBar;
        togglePlayback();
        LogUtils.logError(TAG, "init" + record.toString());
    }

}
