/*
 * Plays short notice clips through a shared SoundPool, and the device's default ringtone through a
 * MediaPlayer. playNotice and playLooping pass an index into soundResIds to playResource.
 * playResource stops and unloads the current clip, creates the pool on demand and loads the clip.
 * Playback then starts in onLoadComplete, which uses the loop count stored in the loop field.
 * soundId and streamId are shared state: zero means nothing is loaded or nothing is playing, and
 * stopPlayback resets both. Clip playback is skipped while the TRTC call instance reports that it
 * is in a room.
 */
package com.quaranex.android.jiajiao.user.publics.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.tencent.liteav.model.TRTCAVCallImpl;

public class SoundUtil implements SoundPool.OnLoadCompleteListener {
    private static final String TAG = SoundUtil.class.getName();
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static SoundUtil instance;

    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load. A value of 0 means no clip is loaded, so playResource
     * loads one.
     */
    private int soundId;
    /**
     * Stream id returned by SoundPool.play. A value of 0 means nothing is playing, which lets
     * onLoadComplete start playback.
     */
    private int streamId;
    private MediaPlayer ringPlayer;
    /**
     * Callers pass an index into this array, not a resource id. Valid indices are 0 to 4. Any
     * other index throws inside playResource's try block and is only printed there.
     */
    protected final int[] soundResIds = {
            R.raw.notice_voice,
            R.raw.voip_outgoing_ring,
            R.raw.live_notice_voice,
            R.raw.neworder,
            R.raw.call
    };

    /**
     * Loop count handed to SoundPool.play: 0 plays once and -1 repeats until stopped. It is set
     * before the load so that onLoadComplete can read it.
     */
    private int loop = 0;

    //初始化音频池
    private void initSoundPool() {
        // The pool is built once and reused until release. It allows up to 16 simultaneous
        // streams, and it registers this object so that every finished load calls onLoadComplete.
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(16)
                    .setAudioAttributes(audioAttributes)
                    .build();

            soundPool.setOnLoadCompleteListener(this);
        }
    }


    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SoundUtil getInstance() {
        if (instance == null) {
            synchronized (SoundUtil.class) {
                instance = new SoundUtil();
            }
        }
        return instance;
    }

    private void playResource(int soundResId, int loop) {
        if(TRTCAVCallImpl.sharedInstance().isInRoom()){
            LogUtils.logError(TAG, "正在通话");
            return;
        }
        this.loop = loop;
        // While a pool exists this unloads the clip and clears soundId and streamId, so the clip is
        // normally loaded again and played from onLoadComplete.
        stopPlayback();
        try {
            initSoundPool();
            // A zero soundId starts an asynchronous load, and the clip plays from onLoadComplete.
            // A clip that is still loaded but has no active stream is played at once by calling
            // the listener directly.
            if (soundId == 0) {
                soundId = soundPool.load(App.getInstance(), soundResIds[soundResId], 1);
            } else if (streamId == 0) {
                onLoadComplete(soundPool, 0, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Index 0 follows the user's message settings: it vibrates for 500 ms when vibration is on and
     * returns silently when sound is off. For example, index 0 with vibration on and sound off
     * only vibrates. Other indices always reach playResource.
     */
    public void playNotice(int soundResId) {
        if(TRTCAVCallImpl.sharedInstance().isInRoom()){
            LogUtils.logError(TAG, "正在通话");
            return;
        }
        if(soundResId == 0 && DataPreferences.getInstance().isMsgShockOn()) {
            Vibrator v = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(500);
            }
        }
        if (soundResId == 0 && !DataPreferences.getInstance().isMsgSoundOn()) {
            return;
        }
        playResource(soundResId, 0);
    }

    /**
     * Passes loop -1, so the clip repeats until stopPlayback or release.
     */
    public void playLooping(int soundResId) {
        playResource(soundResId, -1);
    }

    /**
     * Releases any earlier ring player, then plays the default ringtone on a loop on STREAM_MUSIC.
     * prepare is synchronous, so the caller waits until the source is ready. If no default
     * ringtone is set, the method returns without sound. Unlike the clips, this method does not
     * check for an active call.
     */
    public void playRing() {
        LogUtils.logError(TAG, "playRing-begin");
        if (null != ringPlayer) {
            ringPlayer.release();
            ringPlayer = null;
        }
        try {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_RINGTONE);
            if (null == uri) {
                return;
            }
            ringPlayer = new MediaPlayer();
            ringPlayer.setDataSource(App.getInstance(), uri);
            ringPlayer.setLooping(true);
            ringPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tears down the pool and the ring player. The next playResource builds a new pool through
     * initSoundPool.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.unload(soundId);//卸载音频播放资源id
            soundId = 0;
            soundPool.release();//释放音频池
            soundPool = null;
        }

        if (null != ringPlayer) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Stops the current stream and unloads its clip. Both ids are reset even when this throws, so
     * the next play always loads the clip again.
     */
    public void stopPlayback() {
        try {
            if (soundPool != null) {
                soundPool.stop(streamId);
                soundPool.unload(soundId);
                soundId = 0;
                streamId = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
            soundId = 0;
            streamId = 0;
        }
    }

    /**
     * Stops the ringtone but keeps the player. playRing releases that player before it creates a
     * new one.
     */
    public void stopRing() {
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            LogUtils.logError(TAG, "stopSound");
            ringPlayer.stop();
        }

    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // sampleId and status are ignored, and whatever soundId holds is played, only while no
        // stream is active. playResource also calls this directly with zeros. Playback uses full
        // volume on both channels, priority 16 and normal rate.
        if (this.soundPool != null && streamId == 0) {
            AudioManager audioManager = ((AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE));
            try {
                if (audioManager != null) {
                    // The microphone is muted for 700 ms while the clip starts, then unmuted from
                    // the main looper, so the calling thread is not blocked.
                    audioManager.setMicrophoneMute(true);
                }
                streamId = this.soundPool.play(soundId, 1f, 1f, 16, loop, 1);
                if (audioManager != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> audioManager.setMicrophoneMute(false), 700);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
