/*
 * Builds a trophy wall for eggs 1 to 10: a prize image is shown only when that egg's counter is
 * zero. Four hooks and some standalone prizes sway each frame through MainScript, which is
 * attached to the root in init. Five prizes are looked up inside hook composites, so they swing
 * with their hook instead of on their own.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.IScript;

import java.util.Random;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public class TrophyScene extends AbstractScene {

    /**
     * Index i in eggData and prize refers to egg id i + 1.
     */
    private EggData[] eggData;
    private Vector2[] prizeInitialCoords;
    private Random random = new Random(System.currentTimeMillis());
    private MainScript mainScript;
    private ImageItem[] prize;
    private CompositeItem hook1;
    private CompositeItem hook2;
    private CompositeItem hook3;
    private CompositeItem hook4;

    public TrophyScene(EggGame game){
        super(game, "trophy");
    }

    @Override
    public void init() {
        super.init();
        mainScript = new MainScript();
        getRoot().addScript(mainScript);
        prize = new ImageItem[10];
        eggData = new EggData[10];
        prizeInitialCoords = new Vector2[10];
        for(int i=0;i<10;i++){
            eggData[i] = EggData.get(i + 1);
        }
        hook1 = getActor("hook1", CompositeItem.class);
        // A pivot at the top centre makes the hook swing from its upper edge, like a pendulum.
        hook1.setOrigin(hook1.getWidth() / 2.0f, hook1.getHeight());
        hook2 = getActor("hook2", CompositeItem.class);
        hook2.setOrigin(hook2.getWidth() / 2.0f, hook2.getHeight());
        hook3 = getActor("hook3", CompositeItem.class);
        hook3.setOrigin(hook3.getWidth() / 2.0f, hook3.getHeight());
        hook4 = getActor("hook4", CompositeItem.class);
        hook4.setOrigin(hook4.getWidth() / 2.0f, hook4.getHeight());

        prize[0] = getActor("prize1", ImageItem.class);
        prizeInitialCoords[0] = new Vector2(prize[0].getX(), prize[0].getY());
        prize[1] = getActor("prize2", ImageItem.class);
        prizeInitialCoords[1] = new Vector2(prize[1].getX(), prize[1].getY());
        // Taken from inside hook4, so its position is in the hook's coordinates and it rotates
        // with the hook.
        prize[2] = hook4.getImageById("prize3");
        prizeInitialCoords[2] = new Vector2(prize[2].getX(), prize[2].getY());
        prize[3] = getActor("prize4", ImageItem.class);
        prizeInitialCoords[3] = new Vector2(prize[3].getX(), prize[3].getY());
        prize[4] = hook3.getImageById("prize5");
        prizeInitialCoords[4] = new Vector2(prize[4].getX(), prize[4].getY());
        prize[5] = hook1.getImageById("prize6");
        prizeInitialCoords[5] = new Vector2(prize[5].getX(), prize[5].getY());
        prize[6] = getActor("prize7", ImageItem.class);
        prizeInitialCoords[6] = new Vector2(prize[6].getX(), prize[6].getY());
        prize[7] = hook2.getImageById("prize8");
        prizeInitialCoords[7] = new Vector2(prize[7].getX(), prize[7].getY());
        prize[8] = getActor("prize9", ImageItem.class);
        prizeInitialCoords[8] = new Vector2(prize[8].getX(), prize[8].getY());
        prize[9] = hook2.getImageById("prize10");
        prizeInitialCoords[9] = new Vector2(prize[9].getX(), prize[9].getY());
        for(int i=0;i<10;i++){
            // A zero counter shows the trophy; any other value hides it.
            if(eggData[i].getCounter() == 0){
                prize[i].setVisible(true);
            } else {
                prize[i].setVisible(false);
            }
        }

        CompositeItem item = setupButton("button_back", false, new ButtonScript(), new ClickListenerBC(){
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                getEggGame().mainMenu();
            }
        });
        // Puts the button's right edge at x = 840 and raises it by 120 units.
        item.setPosition(840 - item.getWidth(), item.getY() + 120);
    }

    private class MainScript implements IScript {
        private float rotationTimer = 0.0f;

        @Override
        public void act(float delta) {
            // The timer runs at half speed. Each angle is cos(timer × k) × amplitude in degrees,
            // so hooks sway within ±0.5°. Example: after 2 s the timer is 1, and hook1 gets cos(4)
            // × 0.5 ≈ -0.33°.
            rotationTimer += delta * 0.5f;
            hook1.setRotation(MathUtils.cos(rotationTimer * 4.0f) * 0.5f);
            hook2.setRotation(MathUtils.cos(rotationTimer * 5.0f) * 0.5f);
            hook3.setRotation(MathUtils.cos(rotationTimer * 6.0f) * 0.5f);
            hook4.setRotation(MathUtils.cos(rotationTimer * 3.0f) * 0.5f);
            // Only these four loose prizes sway on their own, with larger amplitudes up to 0.9°;
            // prize[1] stays still, and the prizes hung on hooks follow their hook.
            prize[0].setRotation(MathUtils.cos(rotationTimer * 2.0f) * 0.5f);
            prize[3].setRotation(MathUtils.cos(rotationTimer * 1.0f) * 0.7f);
            prize[6].setRotation(MathUtils.cos(rotationTimer * 2.0f) * 0.8f);
            prize[8].setRotation(MathUtils.cos(rotationTimer * 1.0f) * 0.9f);
        }

        @Override
        public void init(CompositeItem item) {

        }

        @Override
        public void dispose() {

        }

        public void reset() {

        }
    }
}
