/*
 * Keeps the one game screen that swaps the background, egg view and level scene on the shared
 * stage when a new egg is chosen. loadAndShow starts resource loading for the new scenes.
 * upLoading counts completion signals, and at two it removes the previous egg view and runs
 * onLoadFinished, which rebuilds the stage and runs the transition. The signals come from the
 * loading actor's finish callback, from LevelScene's egg-change animation when there is a previous
 * egg, or from the first-time LevelScene load, which counts one up front.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.utils.Callback;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.utils.MusicPlayer;
import net.ralnolin.eggzombie.utils.ResourceManagerEgg;
import net.ralnolin.eggzombie.utils.SoundPlayer;
import net.ralnolin.eggzombie.views.EggListItemScript;

public class GameScreen  {
    private BackgroundScene currentBackground;
    private BackgroundScene prevBackground;
    private EggView currentEggView;
    private LevelScene levelScene;
    private EggView prevEggView;
    private Stage gameStage;
    private EggData currentEggData;
    private EggData prevEggData;
    private EggGame eggGame;
    private ResourceManagerEgg resManager;
    private final LoadingActor loadingActor;
    private boolean initialized;
    private boolean loadingFinished;
    /**
     * Blocks a second loadAndShow until onLoadFinished clears it.
     */
    private boolean loading;
    /**
     * Must reach exactly 2. On the first egg, the LevelScene load adds 1 and the loader finish
     * adds 1. On a later egg, the change animation's callback adds 1 and the loader finish adds 1.
     */
    private int loadingCounter;
    private static GameScreen instance;

    public static GameScreen get(EggGame eggGame) {
        if (instance == null) {
            instance = new GameScreen(eggGame);
        }
        return instance;
    }

    /**
     * Clears the singleton, so the next get builds a new screen.
     */
    public static void dispose() {
        instance = null;
    }

    private GameScreen(EggGame eggGame) {
        this.eggGame = eggGame;
        gameStage = eggGame.getGameStage();
        resManager = ResourceManagerEgg.get();
        loadingActor = LoadingActor.get();
        loading = false;
    }

    public void loadAndShow(EggData eggData) {
        // Ignored while loading, or when the requested egg is already the current one and its view
        // is on the stage.
        if (loading || currentEggData != null && currentEggView.getRoot() != null &&
                currentEggView.getRoot().getStage() != null && eggData == currentEggData) {
            return;
        }

        // When the stage was taken over by something else, this re-adds the current scenes in
        // order (background, egg, level on top) and resumes music, without loading.
        if (initialized && currentEggView.getRoot().getStage() == null) {
            gameStage.clear();
            gameStage.addActor(currentBackground.getRoot());
            gameStage.addActor(currentEggView.getRoot());
            gameStage.addActor(levelScene.getRoot());
            MusicPlayer.get().playMusic(
                    "melody_" + currentEggData.getBackgroundNumber() + ".mp3", true);
            return;
        }

        loading = true;
        loadingFinished = false;
        loadingCounter = 0;

        loadingActor.setLoadingListener(new LoadingActor.OnLoadingListener() {
            @Override
            public void onFinish() {
                // Defers the work to the render thread. loadingFinished makes a repeated onFinish
                // count only once toward the two signals.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingFinished) {
                            upLoading();
                            loadingFinished = true;
                        }
                    }
                });
            }
        });

        prevEggData = currentEggData;
        currentEggData = eggData;

        // Changing from an earlier egg plays the level's change animation instead of the loading
        // actor. The first egg clears the stage and shows the loader.
        if (prevEggData != null) {
            levelScene.animateEggChange(prevEggData, currentEggData, new Callback() {
                @Override
                public void callback() {
                    upLoading();
                }
            });
            loadingActor.setVisible(false);
        } else {
            gameStage.clear();
            loadingActor.setVisible(true);
        }

        prevBackground = currentBackground;
        prevEggView = currentEggView;

        // Backgrounds come from BackgroundScene.get by number and are loaded only once, while each
        // egg gets a new EggView that is always loaded.
        currentBackground = BackgroundScene.get(eggGame, eggData.getBackgroundNumber());
        if (!currentBackground.isInitialized()) {
            resManager.loadScene(currentBackground);
        }

        currentEggView = new EggView(eggGame, eggData);
        resManager.loadScene(currentEggView);

        levelScene = LevelScene.get(eggGame);
        if (!levelScene.isInitialized()) {
            // The first-time LevelScene load adds its signal now, because no change animation will
            // call upLoading on this path.
            resManager.loadScene(LevelScene.get(eggGame));
            loadingCounter++;
        } else if (prevEggView != null) {
            levelScene.collapseEggFromGame(prevEggData);
        }

        gameStage.addActor(loadingActor);
    }

    private void onLoadFinished() {
        gameStage.clear();

        // A cached background that was already initialized is reused without another init.
        if (!currentBackground.isInitialized()) {
            currentBackground.init();
        }

        gameStage.addActor(currentBackground.getRoot());
        // The previous background is added above the current one, so it covers it until it slides
        // away.
        if (prevBackground != null) {
            gameStage.addActor(prevBackground.getRoot());
        }

        currentEggView.init();
        currentEggView.updateLayersVisibility();

        if (!levelScene.isInitialized()) {
            levelScene.init();
        }

        gameStage.addActor(levelScene.getRoot());

        levelScene.setEggView(currentEggView);

        currentEggView.setLevelScene(levelScene);

        if (prevEggData != null) {
            levelScene.getEggListItemScript(prevEggData).setVisible(true);
        }

        currentBackground.getRoot().clearActions();
        if (prevBackground != null) {
            prevBackground.getRoot().clearActions();
        }

        // With a new background, the current one enters from the left over 0.5 s while the
        // previous one slides right to x = 960. Only then does the egg grow out of its list item
        // and the old background get removed.
        if (prevBackground != null && prevBackground != currentBackground) {
            currentBackground.getRoot().setX(-currentBackground.getRoot().getWidth());
            prevBackground.getRoot().setX(0);

            currentBackground.getRoot().addAction(Actions.sequence(
                    Actions.moveTo(0,0, 0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            EggListItemScript eggListItemScript = levelScene.getEggListItemScript(currentEggData);
                            eggListItemScript.setVisible(false);

                            levelScene.moveEggsToLeft(currentEggData);
                            currentEggView.expandFrom(
                                    eggListItemScript.getStageCoords(),
                                    eggListItemScript.getHeight());
                            gameStage.addActor(currentEggView.getRoot());
                            prevBackground.getRoot().remove();
                        }
                    }),
                    Actions.delay(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // addActor on an actor that already has a parent removes it and
                            // re-adds it last, so the level scene ends up drawn above the egg view
                            // added a second earlier.
                            gameStage.addActor(levelScene.getRoot());
                        }
                    })
            ));
            prevBackground.getRoot().addAction(Actions.moveTo(960.0f, 0, 0.5f));
        } else {
            currentBackground.getRoot().setX(0);
            // The egg view is added before the level scene so that the level is drawn on top.
            gameStage.addActor(currentEggView.getRoot());
            gameStage.addActor(levelScene.getRoot());
            levelScene.moveEggsToLeft(currentEggData);

            EggListItemScript eggListItemScript = levelScene.getEggListItemScript(currentEggData);
            eggListItemScript.setVisible(false);
            eggListItemScript.resetPosition();
            eggListItemScript.updateScale();
        }

        MusicPlayer.get().playMusic(
                "melody_" + currentEggData.getBackgroundNumber() + ".mp3", true);

        SoundPlayer.get().playSound("egg_" + currentEggData.getNumber() + ".mp3", 1);
        // After this, loadAndShow can take the reattach path instead of loading.
        initialized = true;
        loading = false;
    }

    private void upLoading() {
        loadingCounter++;
        if (loadingCounter == 2) {
            // The old egg view is detached and unloaded only once both signals have arrived, so it
            // stays on screen during the change animation.
            if (prevEggView != null) {
                prevEggView.getRoot().remove();
                resManager.unloadScene(prevEggView);
            }
            onLoadFinished();
        }
    }

}
