/*
 * Counts combo hits inside a sliding 60-second window of level time and converts them into a
 * random bonus. up() records the current timer value for each hit. act() advances the timer by
 * each frame delta, drops hits older than 60 seconds, refreshes the count's check string and
 * reports fill progress to the LevelScene. useCombo() picks a bonus band from the fill fraction
 * and empties the window. The count is checked against a salted MD5 string before each use, and a
 * mismatch throws.
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;

import net.ralnolin.eggzombie.scenes.LevelScene;

public class ComboKeeper implements IScript {
    /**
     * Fractions of COMBO_MAX_VALUE, so the bands start at 150, 300 and 500 hits.
     */
    public static final float[] MARK_STEPS = {
            0.3f, 0.6f, 1
    };

    private String hash;
    private final MessageDigest messageDigest;
    private LevelScene levelScene;
    private Array<Float> comboTimings = new Array<Float>();
    private float comboTimer = 0;

    private Random random = new Random(System.currentTimeMillis());
    private String randomValue;

    public ComboKeeper(LevelScene levelScene) {
        this.levelScene = levelScene;
        // Per-instance salt in 0..1999, mixed into every check string.
        this.randomValue = "" + random.nextInt(2000);
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void init(CompositeItem compositeItem) {

    }

    public static final int COMBO_MAX_VALUE = 500;

    /**
     * hash starts null, so this throws until act() has run at least once; after that it appends
     * the current timer value and returns the new count.
     */
    public int up() {
        checkCounter();
        comboTimings.add(comboTimer);
        hash = getHash(comboTimings.size);
        return comboTimings.size;
    }

    @Override
    public void act(float delta) {
        comboTimer += delta;
        Iterator<Float> iterator = comboTimings.iterator();
        while (iterator.hasNext()) {
            // Each stored hit is compared on its own, and any hit recorded more than 60 seconds of
            // accumulated delta ago is removed.
            if (comboTimer - iterator.next() > 60) {
                iterator.remove();
            }
        }
        hash = getHash(comboTimings.size);
        // The count is capped at 500 before dividing, e.g. 200 hits report 0.4 and 700 hits report
        // 1.0.
        levelScene.setComboProgress(Math.min(comboTimings.size, COMBO_MAX_VALUE) / (float)COMBO_MAX_VALUE);
    }

    @Override
    public void dispose() {

    }

    private void checkCounter() {
        if (!getHash(comboTimings.size).equals(hash)) {
            throw new RuntimeException("Combo hash is not valid");
        }
    }

    protected String getHash(long value) {
        return URLEncoder.encode(new String(messageDigest.digest(("asdyl" + value + "asd" + randomValue + "35as").getBytes())));
    }

    /**
     * Like up(), this needs act() to have run once. For example, 1.0 or above yields 400..599, 0.6
     * yields 200..299 and 0.3 yields 50..99. Below 0.3 (under 150 hits) it returns -1 and leaves
     * the count untouched.
     */
    public int useCombo() {
        int currentBonusValue = -1;

        checkCounter();
        float factor = comboTimings.size / (float)COMBO_MAX_VALUE;

        if (factor >= MARK_STEPS[2]) {
            currentBonusValue = (int) (random.nextFloat() * 200 + 400);
        } else if (factor >= MARK_STEPS[1]) {
            currentBonusValue = (int) (random.nextFloat() * 100 + 200);
        } else if (factor >= MARK_STEPS[0]) {
            currentBonusValue = (int) (random.nextFloat() * 50 + 50);
        }

        if (currentBonusValue > 0) {
            comboTimings.clear();
            // Keeps the check string consistent with the now-empty count.
            hash = getHash(0);
            return currentBonusValue;
        }
        return -1;
    }
}
