/*
 * Checks each visible job of the game end to end. Every test restarts the game with TestGame.start
 * on empty preferences, drives it with clicks, drags and frames through the stage's own input
 * handling, and asserts on actors found by identifier, label texts, saved preferences and the
 * calls the proxies recorded, such as glScissor rectangles and music plays.
 */
package net.ralnolin.eggzombie;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import net.ralnolin.eggzombie.scenes.GameScreen;
import net.ralnolin.eggzombie.scenes.LoadingActor;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.utils.ResourceManagerEgg;

import static net.ralnolin.eggzombie.TestGame.*;
import static org.junit.Assert.*;

/**
 * One test a job of the game, through EggGame as the desktop start joins it.
 */
public class GameJobsTest {
    /**
     * Finds a Label by identifier and returns its text; an identifier that is not on the stage
     * makes this throw.
     */
    private static String text(String id) {
        return TestGame.<Label>find(id).getText().toString();
    }

    @Test
    public void startShowsMenuOfCurrentLocale() {
        // TestGame sets the default locale to English, so only the _en actors of the menu are on
        // the stage.
        start(false);
        assertNotNull(find("button_play_en").getStage());
        assertNotNull(find("zombie_en").getStage());
        assertNull(find("button_play_ru"));
        assertNull(find("zombie_ru"));
    }

    @Test
    public void playShowsLoadingThenEggOne() throws InterruptedException {
        start(false);
        click("button_play_en");
        assertNotNull(LoadingActor.get().getStage());
        assertTrue(LoadingActor.get().getChildren().first().isVisible());
        waitForEgg();
        assertNull(LoadingActor.get().getStage());
        assertNotNull(find("light").getStage());
        assertNotNull(find("egg").getStage());
        assertEquals("2500", text("label_top"));
        assertEquals("2500", text("label_down"));
        assertTrue(calls.contains("melody_2.mp3 play"));
    }

    @Test
    public void hitTakesCounterDownLayerByLayer() throws InterruptedException {
        start(false);
        play();
        // a right-button press takes nothing off and leaves the egg free for the next tap
        click(find("egg"), Input.Buttons.RIGHT);
        assertEquals("2500", text("label_top"));
        click("egg");
        assertEquals("2499", text("label_top"));
        // Each tap is saved to the preferences at once, under egg1.
        assertEquals(2499, prefs().getLong("egg1"));

        // chunk1 drops once the counter reaches 85 % of 2500
        EggData.get(1).updateCounter(2126 - 2499);
        Actor chunk = find("chunk1");
        click("egg");
        assertEquals(1, chunk.getActions().size);
        click("egg");
        assertEquals(1, chunk.getActions().size);

        // the health overlay covers the missing share: at half the counter, half its height
        EggData.get(1).updateCounter(1251 - 2124);
        click("egg");
        // Clearing first leaves only the calls of the one frame drawn after it.
        calls.clear();
        frames(1);
        assertTrue(calls.toString(), calls.contains("gl glScissor [300, 1000, 100, 50]"));

        // 1 - 1250 sets the counter to 1, so the next tap breaks the egg, and the egg1 item in the
        // list swaps its first layer for its second.
        EggData.get(1).updateCounter(1 - 1250);
        click("egg");
        assertEquals("0", text("label_top"));
        assertTrue(item("egg1").getChildren().get(1).isVisible());
        assertFalse(item("egg1").getChildren().get(0).isVisible());
    }

    @Test
    public void comboFillsBarAndClickOnBarSpendsIt() throws InterruptedException {
        start(false);
        play();
        for (int i = 0; i < 150; i++) click("egg");
        calls.clear();
        frames(1);
        assertTrue(item("combo_mark1").getChildren().get(1).isVisible());
        assertFalse(item("combo_mark2").getChildren().get(1).isVisible());
        // the full bar is drawn up to 30 % of its height
        assertTrue(calls.contains("gl glScissor [600, 1000, 100, 30]"));

        click("combo_bar_empty");
        // The bonus is what the bar click took beyond the 150 taps.
        long bonus = 2500 - 150 - EggData.get(1).getCounter();
        assertTrue("bonus " + bonus, bonus >= 50 && bonus < 100);

        for (int i = 0; i < 150; i++) click("egg");
        // 61 seconds of stage time pass after another 150 taps, and the test expects the bar click
        // to take nothing after that.
        game.getGameStage().act(61);
        long counter = EggData.get(1).getCounter();
        click("combo_bar_empty");
        assertEquals(counter, EggData.get(1).getCounter());
    }

    @Test
    public void eggListScrollsChangesEggAndRefusesLockedOne() throws InterruptedException {
        start(false);
        play();
        Actor list = find("scroll_layout");
        // Screen y is 1280 minus stage y, so these touches are at stage height 150.
        game.getGameStage().touchDown(450, 1280 - 150, 0, 0);
        game.getGameStage().touchDragged(2000, 1280 - 150, 0);
        // The list follows the finger's offset from the touch-down point, but stops at 480 instead
        // of the full 1550.
        assertEquals(480, list.getX(), 0.01);
        game.getGameStage().touchDragged(250, 1280 - 150, 0);
        game.getGameStage().touchUp(250, 1280 - 150, 0, 0);
        // The final offset is 250 - 450 = -200, and the drag is not taken as a tap that changes
        // the shown egg.
        assertEquals(-200, list.getX(), 0.01);
        assertNotNull(find("egg").getStage());

        click("egg2");
        // another egg asked for during the change is ignored (the loader takes the taps)
        GameScreen.get(game).loadAndShow(EggData.get(3));
        waitForEgg();
        // Egg 2 holds 5000 and plays melody_3, so the request for egg 3 changed nothing.
        assertEquals("5000", text("label_top"));
        assertTrue(calls.contains("melody_3.mp3 play"));

        // On fresh preferences egg 5 is locked, so an error dialog opens instead of the egg, and
        // cancelling it leaves egg 2 in place.
        click("egg5");
        assertEquals("This egg is locked. Break the eggs before it to open it.", text("text_error"));
        click("button_cancel");
        assertNull(find("text_error"));
        assertEquals("5000", text("label_top"));
    }

    @Test
    public void menuFromGameThenPlayBringsSameEggBack() throws InterruptedException {
        start(false);
        play();
        Actor egg = find("egg");
        click("button_menu");
        assertNull(egg.getStage());
        click("button_play_en");
        assertNull(LoadingActor.get().getStage());
        assertSame(egg, find("egg"));
        assertNotNull(egg.getStage());
    }

    @Test
    public void trophyShelfShowsPrizesOfBrokenEggs() {
        start(false);
        // Breaking egg 1 with its full 2500 shows only prize1; the back button clears the shelf
        // and brings back the menu.
        EggData.get(1).updateCounter(-2500);
        click("button_trophy");
        assertTrue(find("prize1").isVisible());
        assertFalse(find("prize2").isVisible());
        assertFalse(find("prize3").isVisible());
        click("button_back");
        assertNull(find("prize1"));
        assertNotNull(find("button_play_en"));
    }

    @Test
    public void settingsToggleAndKeepTheChoice() {
        start(false);
        click("button_setting");
        assertEquals("Music", text("text_music"));
        // Each tap flips its saved switch. Music and sound go to false and vibration to true on
        // their first tap, and once vibration is on a later tap makes the recorded 25 ms
        // vibration.
        click("button_music");
        assertFalse(prefs().getBoolean("music_enabled"));
        // checked shows the "normal" layer
        assertTrue(item("button_music").getChildren().get(1).isVisible());
        assertFalse(item("button_music").getChildren().get(0).isVisible());
        click("button_sound");
        assertFalse(prefs().getBoolean("sound_enabled"));
        click("button_vibro");
        assertTrue(prefs().getBoolean("vibro_enabled"));
        click("button_music");
        assertTrue(prefs().getBoolean("music_enabled"));
        assertTrue(calls.contains("input vibrate [25]"));
        click("button_cancel");
        assertNull(find("button_music"));
    }

    @Test
    public void clockShowsPlayTimeKeptOverRestart() {
        start(false);
        // 1 day, 1 hour and 59 s; 61 frames of 1/60 s make the last second only with their fractions
        game.getTimer().add(90059000L);
        frames(61);
        // the frames' total was put in the preferences on the way, so the next flush keeps it
        assertTrue(prefs().getLong("timer", 0) > 90059000L);
        game.pause();
        AssetManager assets = ResourceManagerEgg.get().getAssetManager();
        // start(true) disposes the old game but keeps the flushed preferences, so the clock reads
        // the saved time.
        start(true);
        // closing the game released what it had loaded
        assertEquals(0, assets.getLoadedAssets());
        click("button_rating");
        assertEquals("Your play time: 1d  1h  1min", text("text_clock"));
        click("button_cancel");
        assertNull(find("text_clock"));
    }

    @Test
    public void adBonusMakesClicksCountTwo() throws InterruptedException {
        start(false);
        click("button_x2");
        click("button_cancel");
        assertNull(find("text_toast"));
        assertEquals(0, prefs().getLong("AD_WATCH_TIME"));
        click("button_x2");
        // With the DesktopAdService that start passes in, the test expects OK to grant the bonus,
        // so one tap takes 2 off 2500.
        click("button_ok");
        assertNull(find("text_toast"));
        play();
        click("egg");
        assertEquals("2498", text("label_top"));
    }

    @Test
    public void vkButtonOpensThePage() {
        start(false);
        click("button_vk");
        assertTrue(calls.contains("net openURI [https://vk.com/eggzombie]"));
    }
}
