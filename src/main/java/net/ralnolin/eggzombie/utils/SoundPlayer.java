/*
 * Plays short sounds through ResourceManagerEgg while enabled, saving the switch under
 * sound_enabled. A single shared instance is created on first get().
 */
package net.ralnolin.eggzombie.utils;

public class SoundPlayer {
    public static final String PREF_NAME = "sound_enabled";
    private static SoundPlayer soundPlayer;

    private final ResourceManagerEgg resManager;

    private boolean enabled;

    public static SoundPlayer get() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        return soundPlayer;
    }

    public static void dispose() {
        soundPlayer = null;
    }


    private SoundPlayer() {
        resManager = ResourceManagerEgg.get();
        // Writes the loaded flag straight back to preferences.
        setEnabled(resManager.getPrefs().getBoolean(PREF_NAME, true));
    }

    /**
     * Returns the id from Sound.play, 0 when the lookup or play throws (for example with a sound
     * that failed to load), and -1 when sounds are disabled.
     */
    public long playSound(final String sound, float volume) {
        if (enabled) {
            try {
                return resManager.getSound(sound).play(volume);
            }catch (Exception e){
                e.printStackTrace();
                return 0;
            }
        }
        return -1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        resManager.getPrefs().putBoolean(PREF_NAME, enabled).flush();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
