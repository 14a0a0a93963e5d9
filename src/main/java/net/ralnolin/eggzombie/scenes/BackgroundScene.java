/*
 * Keeps one background scene per level, keyed "background" plus the level number, and gives the
 * item with id "light" a script that flickers it by switching its layers. get only creates and
 * caches the scene and does not call init. Callers check isInitialized and run init themselves
 * before using the root. dispose empties the cache, so the next get builds new scenes.
 */
package net.ralnolin.eggzombie.scenes;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import java.util.HashMap;
import java.util.Random;

import net.ralnolin.eggzombie.EggGame;

public class BackgroundScene extends AbstractScene {

    private static final HashMap<String, BackgroundScene> SCENES_MAP = new HashMap<String, BackgroundScene>();

    public static BackgroundScene get(EggGame eggGame, int level) {
        String scene = "background" + level;
        if (!SCENES_MAP.containsKey(scene)) {
            SCENES_MAP.put(scene, new BackgroundScene(eggGame, scene));
        }
        return SCENES_MAP.get(scene);
    }

    public static void dispose() {
        SCENES_MAP.clear();
    }

    private boolean initialized;

    private BackgroundScene(EggGame eggGame, String scene) {
        super(eggGame, scene);
    }

    @Override
    public void init() {
        super.init();
        initialized = true;
        // The catch covers scenes without a "light" item, since getActor throws instead of
        // returning null; the scene still counts as initialized.
        try {
            CompositeItem lamp = getActor("light", CompositeItem.class);
            if(lamp != null) lamp.addScript(new LampScript());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private class LampScript implements IScript {

        private Random random = new Random(System.currentTimeMillis());
        private float timer;
        private boolean activated;
        private float nextChange;
        private CompositeItem lamp;

        @Override
        public void init(CompositeItem compositeItem) {
            lamp = compositeItem;
            activated = false;
            nextChange = 3;
        }

        @Override
        public void dispose() {

        }

        @Override
        public void act(float delta) {
            // After the first 3 s the lamp shows "Default" for 0.1 to 0.6 s, then "pressed" for
            // 2.1 to 3.6 s, and repeats. For example, nextFloat 0.5 makes the long phase last 2.85
            // s. Resetting timer to 0 drops any overshoot past nextChange.
            timer += delta;
            if (activated && timer > nextChange) {
                timer = 0;
                lamp.setLayerVisibilty("pressed", true);
                lamp.setLayerVisibilty("Default", false);
                activated = false;
                nextChange = random.nextFloat() * 1.5f + 2.1f;
            } else if (!activated && timer > nextChange) {
                timer = 0;
                lamp.setLayerVisibilty("pressed", false);
                lamp.setLayerVisibilty("Default", true);
                activated = true;
                nextChange = random.nextFloat() * 0.5f + 0.1f;
            }
        }
    }
}
