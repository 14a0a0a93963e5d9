/*
 * Keeps one timestamp in preferences, stored together with a check string built from an MD5 digest
 * of that time. Each read or write first recomputes the check string and compares it with the
 * stored one. A mismatch zeroes the time in memory. getMultiplyer turns the timestamp into a 2x or
 * 1x factor for the 30 minutes that follow it. One shared instance is created on first get(), and
 * dispose() drops it so that the next get() reads preferences again.
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdWatchTime {
    private static AdWatchTime instance;

    private static final String AD_WATCH_TIME = "AD_WATCH_TIME";
    private static final String AD_WATCH_HASH = "AD_WATCH_HASH";

    protected MessageDigest mMessageDigest;

    protected long mTime;
    protected String mHash;
    protected Preferences mPrefs;

    /**
     * Creates the single instance on first call, and that constructor loads the stored pair.
     */
    public static AdWatchTime get() {
        if (instance == null) {
            instance = new AdWatchTime();
        }
        return instance;
    }

    /**
     * Forgets the instance, so the next get() builds a new one and reloads from preferences.
     */
    public static void dispose() {
        instance = null;
    }

    private AdWatchTime() {
        try {
            mMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        mPrefs = ResourceManagerEgg.get().getPrefs();
        load();
    }

    /**
     * Validates the current pair first, then stores the new time with a matching check string,
     * flushes both keys and returns the time.
     */
    public long set(long time) {
        checkCounter();
        mTime = time;
        mHash = getHash(mTime);
        save();
        return mTime;
    }

    public long getTime() {
        checkCounter();
        return mTime;
    }

    private void load() {
        // Absent keys default to time 0 and an empty check string, and these are validated
        // immediately below.
        mTime = mPrefs.getLong(AD_WATCH_TIME, 0);
        mHash = mPrefs.getString(AD_WATCH_HASH, "");
        checkCounter();
    }

    private void save() {
        mPrefs.putLong(AD_WATCH_TIME, mTime).flush();
        mPrefs.putString(AD_WATCH_HASH, mHash).flush();
    }

    /**
     * Recomputes the check string from mTime and compares it with mHash, calling reset() on
     * mismatch; callers ignore the boolean result.
     */
    private boolean checkCounter() {
        if (!getHash(mTime).equals(mHash)) {
            reset();
            return false;
        }
        return true;
    }

    /**
     * Changes memory only; preferences keep the old pair until the next set().
     */
    public void reset() {
        mTime = 0;
        mHash = getHash(mTime);
    }

    /**
     * The window is 30*60*1000 = 1,800,000 ms, so a time stored 10 minutes ago gives 2 and one
     * stored 31 minutes ago gives 1.
     */
    public int getMultiplyer() {
        if (System.currentTimeMillis() - mTime <= 30 * 60 * 1000)
            return 2;
        return 1;
    }

    /**
     * Digests the time framed by two fixed strings, turns the digest bytes into a String and
     * URL-encodes it.
     */
    protected String getHash(long time) {
        return URLEncoder.encode(new String(mMessageDigest.digest(("idaaas22hfg" + time + "1sddiasdu").getBytes())));
    }
}
