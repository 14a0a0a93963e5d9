/*
 * Manages ten persisted egg counters, one for each egg number 1 to 10, each created on first
 * request and cached under the name "eggN". A counter is saved in preferences together with a
 * salted MD5 check string stored under the name plus "_hash". Every read or update recomputes and
 * compares that check string. On mismatch the counter is rewritten as ten times its start value,
 * saved, and an exception is thrown. A new counter begins at the egg's entry in START_COUNTERS,
 * and the egg's background number comes from BACKGROUNDS_MAP.
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.Preferences;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class EggData {

    private final static HashMap<String, EggData> EGGS_MAP = new HashMap<String, EggData>();
    private final static Map<Integer, Integer> BACKGROUNDS_MAP = new HashMap<Integer, Integer>();
    private static final Map<Integer, Long> START_COUNTERS;
    private static final String PREF_HASH_SUFFIX = "_hash";

    static {
        // Each egg number 1..10 maps to a background in 1..3.
        BACKGROUNDS_MAP.put(1, 2);
        BACKGROUNDS_MAP.put(2, 3);
        BACKGROUNDS_MAP.put(3, 1);
        BACKGROUNDS_MAP.put(4, 2);
        BACKGROUNDS_MAP.put(5, 3);
        BACKGROUNDS_MAP.put(6, 1);
        BACKGROUNDS_MAP.put(7, 3);
        BACKGROUNDS_MAP.put(8, 2);
        BACKGROUNDS_MAP.put(9, 1);
        BACKGROUNDS_MAP.put(10, 2);

        // Initial counter per egg; the value is also guarded by startValueHash.
        START_COUNTERS = new HashMap<Integer, Long>();
        START_COUNTERS.put(1, 2500L);
        START_COUNTERS.put(2, 5000L);
        START_COUNTERS.put(3, 10000L);
        START_COUNTERS.put(4, 20000L);
        START_COUNTERS.put(5, 50000L);
        START_COUNTERS.put(6, 100000L);
        START_COUNTERS.put(7, 200000L);
        START_COUNTERS.put(8, 500000L);
        START_COUNTERS.put(9, 750000L);
        START_COUNTERS.put(10, 1000000L);
    }

    protected final Preferences preferences;
    protected final MessageDigest messageDigest;

    protected long value;
    protected long startValue;

    protected String hash;
    protected String startValueHash;

    private String name;
    private int number;
    private int backgroundNumber;

    /**
     * The range check keeps lookups within the keys both maps define, so the int and long
     * arguments below are never unboxed from a missing entry.
     */
    public static EggData get(int number) {
        if (number <= 0 || number > 10) {
            throw new RuntimeException("Incorrect egg number!");
        }
        String eggName = "egg" + number;
        if (!EGGS_MAP.containsKey(eggName)) {
            EGGS_MAP.put(eggName, new EggData(eggName, number, BACKGROUNDS_MAP.get(number), START_COUNTERS.get(number)));
        }
        return EGGS_MAP.get(eggName);
    }

    /**
     * Empties the cache; the next get() rebuilds each egg from preferences.
     */
    public static void dispose() {
        EGGS_MAP.clear();
    }

    private EggData(String name, int number, int backgroundNumber, long startValue) {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        preferences = ResourceManagerEgg.get().getPrefs();

        // name must be assigned before any getHash call, because the name is part of the hashed
        // text.
        this.name = name;
        this.number = number;
        this.backgroundNumber = backgroundNumber;

        this.startValue = startValue;
        this.startValueHash = getHash(startValue);

        // -1 marks a counter that was never saved. If the stored check string fails, checkCounter
        // throws out of the constructor, so nothing is cached; the next get() then loads the reset
        // value and its matching hash.
        value = preferences.getLong(name, -1);
        if (value == -1) {
            value = getStartValue();
            hash = getHash(value);
            save();
        } else {
            hash = preferences.getString(name + PREF_HASH_SUFFIX, "");
            checkCounter();
        }
    }

    /**
     * add may be negative and the result is clamped at zero, e.g. 100 with -250 gives 0. Every
     * change is saved immediately.
     */
    public synchronized long updateCounter(long add) {
        System.out.println("Update counter: " + add);
        checkCounter();
        value += add;
        value = Math.max(value, 0);
        hash = getHash(value);
        save();
        return value;
    }

    public synchronized long getCounter() {
        checkCounter();
        return value;
    }

    public long getStartValue() {
        checkStartValue();
        return startValue;
    }

    /**
     * reset() always throws, so callers never continue past a mismatch.
     */
    private void checkCounter() {
        if (!getHash(value).equals(hash)) {
            reset();
        }
    }

    private void checkStartValue() {
        if (!getHash(startValue).equals(startValueHash)) {
            throw new RuntimeException("Start value hash is not valid!");
        }
    }

    private synchronized void save() {
        preferences.putLong(name, value);
        preferences.putString(name + PREF_HASH_SUFFIX, hash).flush();
    }

    /**
     * For egg 1 this saves 2500*10 = 25000 with a valid hash before throwing.
     */
    private void reset() {
        value = getStartValue() * 10;
        hash = getHash(value);
        save();
        throw new RuntimeException("Egg counter hash value not valid!");
    }

    protected String getHash(long value) {
        return URLEncoder.encode(new String(messageDigest.digest(("asdyl" + value + name + "35as").getBytes())));
    }

    public String getName() {
        return name;
    }

    public int getBackgroundNumber() {
        return backgroundNumber;
    }

    /**
     * Counts lower-numbered eggs with a positive counter, stopping at three, and returns true
     * while fewer than three are found. Egg 1 checks nothing and returns true; egg 5 returns false
     * if eggs 1 to 4 hold their start values. getCounter can throw here.
     */
    public boolean isUnlocked() {
        int counter = 0;
        for (int i = 1; i < number; i++) {
            if (EggData.get(i).getCounter() > 0) {
                counter++;
                if (counter >= 3)
                    break;
            }
        }
        return counter < 3;
    }

    public int getNumber() {
        return number;
    }
}
