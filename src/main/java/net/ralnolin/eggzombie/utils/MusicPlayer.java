/*
 * Plays one background track at a time from ResourceManagerEgg, with an on/off switch saved under
 * music_enabled. A call with reset true starts a looping track. A call with reset false plays a
 * one-shot, remembers the looping track in prevMusicName and restarts that track when the one-shot
 * completes. stopMusic puts the remembered name back into currentMusicName, so a later
 * setEnabled(true) resumes the loop. dispose() stops playback and drops the single instance.
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Map;

public class MusicPlayer {
    public static final String PREF_NAME = "music_enabled";
    private static MusicPlayer musicPlayer;

    /**
     * Per-file volume; files not listed here play at 0.2.
     */
    private static final Map<String, Float> VOLUMES =  new HashMap<String, Float>();
    static {
        VOLUMES.put("melody_1.mp3", 0.6f);
    }

    private final ResourceManagerEgg resManager;

    private Music currentMusic;
    private String currentMusicName;
    private boolean enabled;
    private String prevMusicName;

    public static MusicPlayer get() {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer();
        }
        return musicPlayer;
    }

    public static void dispose() {
        if (musicPlayer != null) {
            musicPlayer.stopMusic();
        }
        musicPlayer = null;
    }


    private MusicPlayer() {
        resManager = ResourceManagerEgg.get();
        // currentMusicName is still null here, so this only stores the flag, writes it back to
        // preferences and calls stopMusic, which has nothing to stop.
        setEnabled(resManager.getPrefs().getBoolean(PREF_NAME, true));
    }

    public void playMusic(final String soundName, boolean reset) {
        // Nothing restarts when the same track is already playing. While disabled, a reset call
        // only records the name, so enabling later starts it.
        if (enabled && (!soundName.equals(this.currentMusicName) || currentMusic == null || !currentMusic.isPlaying())) {
            stopMusic();
            if (reset) {
                prevMusicName = null;
                currentMusic = resManager.getMusic(soundName);
                currentMusicName = soundName;
                currentMusic.setLooping(true);
                currentMusic.setVolume(VOLUMES.containsKey(soundName) ? VOLUMES.get(soundName) : 0.2f);
            } else {
                // Only the first one-shot records the loop. With loop A playing, one-shot B sets
                // prev to A; a further one-shot C keeps A, and C's completion calls playMusic(A,
                // true), which clears prev.
                if (prevMusicName == null) {
                    prevMusicName = currentMusicName;
                }
                currentMusic = resManager.getMusic(soundName);
                currentMusicName = soundName;
                currentMusic.setLooping(false);
                currentMusic.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        // A one-shot played with no looping track before it has nothing to return to.
                        if (prevMusicName != null) playMusic(prevMusicName, true);
                    }
                });
                currentMusic.setVolume(VOLUMES.containsKey(soundName) ? VOLUMES.get(soundName) : 0.2f);
            }
            currentMusic.play();
        } else if (reset){
            currentMusicName = soundName;
        }
    }

    /**
     * Acts only while something is playing; a one-shot stopped this way hands currentMusicName
     * back to the loop.
     */
    public void stopMusic() {
        if (currentMusic != null && currentMusic.isPlaying()) {
            currentMusic.stop();
            if (prevMusicName != null) currentMusicName = prevMusicName;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        resManager.getPrefs().putBoolean(PREF_NAME, enabled).flush();
        if (enabled && currentMusicName != null) {
            playMusic(currentMusicName, true);
        } else {
            stopMusic();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
