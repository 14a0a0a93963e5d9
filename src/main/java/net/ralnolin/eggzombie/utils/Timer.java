package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.Preferences;

/**
 * Running total persisted under the "timer" preference key and restored on construction, starting
 * at 0 when absent.
 */
public class Timer {
    private static final String PREF_NAME = "timer";
    protected final Preferences prefs;
    protected long value;

    public Timer() {
        prefs = ResourceManagerEgg.get().getPrefs();
        value = prefs.getLong(PREF_NAME, 0);
    }

    public synchronized long add(long delta) {
        value += delta;
        // The value is in milliseconds: it is put in the preferences during the last half second
        // of every two seconds.
        if (value % 2000 > 1500) {
            save();
        }
        return value;
    }

    /**
     * Only puts the value into the preferences; it is not written to storage until those
     * preferences are flushed.
     */
    public synchronized void save() {
        prefs.putLong(PREF_NAME, value);
    }

    public synchronized long getValue() {
        return value;
    }
}
