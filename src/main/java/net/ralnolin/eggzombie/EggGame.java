/*
 * Runs the game as a libGDX application on one EggStage. create picks the locale, loads the menu,
 * the trophy shelf and the dialog atlases synchronously, then shows the menu. The navigation
 * methods either swap the whole screen by clearing the stage or lay a dialog over whatever is
 * shown. render advances the shared Timer in whole milliseconds before each act and draw, and
 * pause writes the timer to the preferences. dispose calls dispose on the static singletons, the
 * resource manager and the stage, and the tests rely on it to build a new EggGame in the same
 * process.
 */
package net.ralnolin.eggzombie;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.Arrays;
import java.util.Locale;

import net.ralnolin.eggzombie.dialogs.ClockDialog;
import net.ralnolin.eggzombie.dialogs.ErrorDialog;
import net.ralnolin.eggzombie.dialogs.ToastSettingScene;
import net.ralnolin.eggzombie.dialogs.VideoDialog;
import net.ralnolin.eggzombie.scenes.BackgroundScene;
import net.ralnolin.eggzombie.scenes.EggStage;
import net.ralnolin.eggzombie.scenes.GameScreen;
import net.ralnolin.eggzombie.scenes.LevelScene;
import net.ralnolin.eggzombie.scenes.LoadingActor;
import net.ralnolin.eggzombie.scenes.MainScene;
import net.ralnolin.eggzombie.scenes.TrophyScene;
import net.ralnolin.eggzombie.utils.AdWatchTime;
import net.ralnolin.eggzombie.utils.Callback;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.utils.MusicPlayer;
import net.ralnolin.eggzombie.utils.Params;
import net.ralnolin.eggzombie.utils.ResourceManagerEgg;
import net.ralnolin.eggzombie.utils.SoundPlayer;
import net.ralnolin.eggzombie.utils.StringAssistant;
import net.ralnolin.eggzombie.utils.Timer;
import net.ralnolin.eggzombie.utils.VibrationController;

/**
 * The game: one stage that shows the main menu, the game screen, the trophy shelf and the dialogs.
 */
public class EggGame implements ApplicationListener {
    private final AdService adService;
    private EggStage gameStage;
    private Timer timer;
    /**
     * The fraction of a millisecond carried from one frame to the next, always in [0, 1).
     */
    private float timerRest;
    private String locale;
    private MainScene mainScene;
    private TrophyScene trophyScene;

    public EggGame(AdService adService) {
        this.adService = adService;
    }

    @Override
    public void create() {
        String language = Locale.getDefault().getLanguage();
        // A system language outside Params.LOCALES, for example "de", gives "en"; "ru" stays "ru".
        locale = Arrays.asList(Params.LOCALES).contains(language) ? language : "en";
        StringAssistant.get().setLocale(locale);

        gameStage = new EggStage();
        timer = new Timer();

        // The menu, the shelf and the dialogs are loaded at once; GameScreen loads its own scenes.
        ResourceManagerEgg resManager = ResourceManagerEgg.get();
        mainScene = new MainScene(this);
        trophyScene = new TrophyScene(this);
        resManager.loadScene(mainScene);
        resManager.loadScene(trophyScene);
        for (String dialog : new String[]{"toast", "toast_clock", "toast_error", "toast_setting"}) {
            resManager.loadAtlas(dialog);
        }
        // Blocks until everything queued above is loaded, so mainScene.init below can use those
        // assets.
        resManager.getAssetManager().finishLoading();

        mainScene.init();
        mainMenu();
    }

    @Override
    public void resize(int width, int height) {
        gameStage.getViewport().update(width, height, true);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // ClockDialog reads the timer in milliseconds; the fraction a frame leaves goes to the next one.
        float millis = delta * 1000 + timerRest;
        timer.add((long) millis);
        // At 1/60 s a frame: frame one has 16.67 ms, adds 16 and keeps 0.67. Frame two has 17.33,
        // adds 17 and keeps 0.33. Frame three has about 17.0, so three frames add about 50 ms.
        timerRest = millis - (long) millis;
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gameStage.act(delta);
        gameStage.draw();
    }

    @Override
    public void pause() {
        // Timer only puts its value into the preferences, so they are flushed here.
        timer.save();
        ResourceManagerEgg.get().getPrefs().flush();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        GameScreen.dispose();
        LevelScene.dispose();
        BackgroundScene.dispose();
        ClockDialog.dispose();
        ErrorDialog.dispose();
        VideoDialog.dispose();
        LoadingActor.dispose();
        EggData.dispose();
        AdWatchTime.dispose();
        MusicPlayer.dispose();
        SoundPlayer.dispose();
        StringAssistant.dispose();
        VibrationController.dispose();
        // The resource manager is disposed after the singletons above, and the stage last.
        ResourceManagerEgg.get().dispose();
        gameStage.dispose();
    }

    public EggStage getGameStage() {
        return gameStage;
    }

    public String getLocale() {
        return locale;
    }

    public Timer getTimer() {
        return timer;
    }

    public void mainMenu() {
        // Clearing drops every actor, open dialogs included, before the menu root is added back;
        // the same MainScene root is reused on each visit.
        gameStage.clear();
        gameStage.addActor(mainScene.getRoot());
    }

    public void play(int eggNumber) {
        // GameScreen is reached through a static accessor bound to this game, and EggData.get
        // picks the egg by its number.
        GameScreen.get(this).loadAndShow(EggData.get(eggNumber));
    }

    public void trophy() {
        // The prizes are decided in init(), so each visit builds the shelf anew.
        trophyScene.init();
        gameStage.clear();
        gameStage.addActor(trophyScene.getRoot());
    }

    public void setting() {
        // A new settings scene is built on each call and added over the current screen without
        // clearing it.
        ToastSettingScene settingScene = new ToastSettingScene(this);
        settingScene.init();
        gameStage.addActor(settingScene.getRoot());
    }

    public void clock() {
        // The clock and video dialogs come from static accessors and, like the settings, are laid
        // over the current screen.
        gameStage.addActor(ClockDialog.get(this).getRoot());
    }

    public void watchAd() {
        gameStage.addActor(VideoDialog.get(this).getRoot());
    }

    public void openAd() {
        adService.showRewardedVideo(new Callback() {
            @Override
            public void callback() {
                // Each tap on the egg counts 2 for 30 minutes from now.
                AdWatchTime.get().set(System.currentTimeMillis());
            }
        });
    }

    public int getAdHeight() {
        return adService.getBannerHeight();
    }

    public void openVkPage() {
        Gdx.net.openURI(Params.VK_PAGE);
    }
}
