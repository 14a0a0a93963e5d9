/*
 * Checks, one at a time, the rules the jobs rest on: locking, the counter's floor, the checks on
 * edited saved values, the ad bonus span, the combo's bonus ranges and hash, the string fallback,
 * the music player's loop and one-shot handling, and the loading label's animation. Each test
 * starts a fresh game through TestGame.start.
 */
package net.ralnolin.eggzombie;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.ralnolin.eggzombie.scenes.LevelScene;
import net.ralnolin.eggzombie.scenes.LoadingActor;
import net.ralnolin.eggzombie.utils.AdWatchTime;
import net.ralnolin.eggzombie.utils.ComboKeeper;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.utils.MusicPlayer;
import net.ralnolin.eggzombie.utils.ResourceManagerEgg;
import net.ralnolin.eggzombie.utils.StringAssistant;

import static net.ralnolin.eggzombie.TestGame.*;
import static org.junit.Assert.*;

/**
 * The rules, branches and error paths that the game's jobs rest on.
 */
public class GameRulesTest {
    @Test
    public void eggIsLockedWhileThreeLowerEggsAreUnbroken() {
        start(false);
        // With nothing broken, egg 3 is open and egg 4 is locked. Breaking egg 2 with its full
        // 5000 opens egg 4 but not egg 5.
        assertTrue(EggData.get(3).isUnlocked());
        assertFalse(EggData.get(4).isUnlocked());
        EggData.get(2).updateCounter(-5000);
        assertTrue(EggData.get(4).isUnlocked());
        assertFalse(EggData.get(5).isUnlocked());
    }

    @Test
    public void counterNeverGoesBelowZero() {
        start(false);
        // updateCounter returns the new counter: 2500 - 10000 stops at 0, and 0 is what gets
        // saved.
        assertEquals(0, EggData.get(1).updateCounter(-10000));
        assertEquals(0, prefs().getLong("egg1"));
    }

    @Test
    public void editedSavedValuesAreCaught() {
        start(false);
        EggData.get(1);
        prefs().putLong("egg1", 5).flush();
        // The test disposes EggData so that the next get reads the edited value back from the
        // preferences, where it no longer matches its hash.
        EggData.dispose();
        try {
            EggData.get(1);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Egg counter hash value not valid!", expected.getMessage());
        }
        assertEquals(25000, prefs().getLong("egg1"));

        prefs().putLong("AD_WATCH_TIME", System.currentTimeMillis()).flush();
        AdWatchTime.dispose();
        // An ad time written without its matching check is read as 0, so the multiplier stays 1.
        assertEquals(0, AdWatchTime.get().getTime());
        assertEquals(1, AdWatchTime.get().getMultiplyer());
    }

    @Test
    public void adBonusLastsThirtyMinutes() {
        start(false);
        AdWatchTime.get().set(System.currentTimeMillis() - 29 * 60 * 1000);
        // A video watched 29 minutes ago still doubles taps; one watched 31 minutes ago no longer
        // does.
        assertEquals(2, AdWatchTime.get().getMultiplyer());
        AdWatchTime.get().set(System.currentTimeMillis() - 31 * 60 * 1000);
        assertEquals(1, AdWatchTime.get().getMultiplyer());
    }

    private static void up(ComboKeeper keeper, int times) {
        for (int i = 0; i < times; i++) keeper.up();
    }

    private static void assertBonus(int from, int to, int bonus) {
        // from is inclusive and to is exclusive.
        assertTrue("bonus " + bonus, bonus >= from && bonus < to);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void comboBonusRangesAndEditedCount() throws Exception {
        start(false);
        play();
        ComboKeeper keeper = new ComboKeeper(LevelScene.get(game));
        // 149 ups give no combo (-1), and the 150th gives one worth 50 to 99. Another 300 and 500
        // ups give the higher ranges.
        keeper.act(0);
        up(keeper, 149);
        assertEquals(-1, keeper.useCombo());
        up(keeper, 1);
        assertBonus(50, 100, keeper.useCombo());
        up(keeper, 300);
        assertBonus(200, 300, keeper.useCombo());
        up(keeper, 500);
        assertBonus(400, 600, keeper.useCombo());

        // The timing list is grown through reflection without the keeper knowing, so its hash no
        // longer matches and the next up throws.
        Field timings = ComboKeeper.class.getDeclaredField("comboTimings");
        timings.setAccessible(true);
        ((Array<Float>) timings.get(keeper)).add(0f);
        try {
            keeper.up();
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Combo hash is not valid", expected.getMessage());
        }
    }

    @Test
    public void stringsFallBackToEnglish() {
        start(false);
        // TestGame.start sets English only when it creates the application, so the default is
        // restored in finally for the later tests.
        Locale.setDefault(new Locale("ru"));
        try {
            StringAssistant.get().setLocale("ru");
            assertEquals("Music", StringAssistant.get().getString("music"));
        } finally {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    @Test
    public void musicKeepsTrackWhileDisabledAndOneShotReturnsToLoop() {
        start(false);
        MusicPlayer player = MusicPlayer.get();
        // a one-shot with no looping track before it ends in silence
        player.playMusic("melody_3.mp3", false);
        complete(ResourceManagerEgg.get().getMusic("melody_3.mp3"));
        // While disabled, the player takes the new looping track without playing it, and plays it
        // once enabled again.
        player.setEnabled(false);
        calls.clear();
        player.playMusic("melody_1.mp3", true);
        assertFalse(calls.contains("melody_1.mp3 play"));
        player.setEnabled(true);
        assertTrue(calls.contains("melody_1.mp3 play"));

        player.playMusic("melody_3.mp3", false);
        calls.clear();
        // When the one-shot ends, the looping track from before starts again.
        complete(ResourceManagerEgg.get().getMusic("melody_3.mp3"));
        assertTrue(calls.contains("melody_1.mp3 play"));
    }

    @Test
    public void loadingLabelPlaysSixFramesOnceThenLoopsLastThree() {
        start(false);
        LoadingActor loader = LoadingActor.get();
        Label label = (Label) loader.getChildren().first();
        loader.setVisible(true);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            // 60 steps of 0.05 s cover 3 s; the LinkedHashSet keeps each distinct text once, in
            // first-seen order.
            loader.act(0.05f);
            texts.add(label.getText().toString());
        }
        List<String> order = new ArrayList<String>(new LinkedHashSet<String>(texts));
        assertEquals(Arrays.asList("Loading   ", "lOading   ", "loADing   ", "loadIng   ", "loadiNg   ", "loadinG   "),
                order.subList(0, 6));
        assertEquals(9, order.size());
        // From step 21 on, only the last three distinct texts appear, so the first six are shown
        // once and the last three loop.
        assertTrue(order.subList(6, 9).containsAll(texts.subList(20, 60)));
    }
}
