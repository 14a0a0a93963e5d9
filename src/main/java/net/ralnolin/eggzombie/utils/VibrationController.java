/*
 * Lazily built singleton that drops every vibrate call unless the enabled flag is set; the flag is
 * loaded from the shared preferences once and saved again whenever it changes.
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class VibrationController {
    public static final String PREF_NAME = "vibro_enabled";

    public static final int VIBRO_TIME = 25;

    private static VibrationController instance;

    private boolean enabled;
    private VibrationController() {
        // getBoolean without a default gives false, so vibration stays off until setEnabled(true)
        // has been saved.
        enabled = ResourceManagerEgg.get().getPrefs().getBoolean(PREF_NAME);
    }

    public static VibrationController get() {
        if (instance == null) instance = new VibrationController();

        return instance;
    }

    public static void dispose() {
        // The next get() builds a new instance that reads the saved flag again.
        instance = null;
    }

    public void vibrate() {
        if (enabled) {
            Gdx.input.vibrate(VIBRO_TIME);
        }
    }

    public void vibrate(int milliseconds) {
        if (enabled) {
            Gdx.input.vibrate(milliseconds);
        }
    }

    public void vibrate(long[] pattern) {
        if (enabled) {
            // A repeat index of -1 plays the pattern once.
            Gdx.input.vibrate(pattern, -1);
        }
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;

        final Preferences preferences = ResourceManagerEgg.get().getPrefs();
        preferences.putBoolean(PREF_NAME, isEnabled);
        preferences.flush();
    }

    public boolean isEnabled() {
        return enabled;
    }
}
