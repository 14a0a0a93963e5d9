/*
 * Shows one egg as a scene that the player taps to count its value down. A tap goes from
 * EggItemListener.clicked to updateCounter, which subtracts from EggData and pushes the new count
 * and health fraction to LevelScene. updateCounter also drops each shell layer whose threshold was
 * crossed, pops a pooled red combo label and plays a random beat sound. init must run before the
 * other methods because they read eggItem and images, and setLevelScene must run before any
 * counter update. collapseTo and expandFrom animate the egg between its resting pose and a smaller
 * item in the level's list.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;

import java.util.Random;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.utils.AdWatchTime;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.utils.ResourceManagerEgg;
import net.ralnolin.eggzombie.utils.SoundPlayer;
import net.ralnolin.eggzombie.views.ComboLabel;

/**
 * This is an egg view in game
 */
public class EggView extends AbstractScene {
    private static final float DEFAULT_SCALE = 0.9f;
    /**
     * Each pair is a normal image id and an optional pressed-state id, where an empty second id
     * means the layer has no pressed image. The order matters because the layer methods below pick
     * groups by index, and index 15 is the prize.
     */
    private static final String[][] IMAGE_NAMES = {
            {"chunk1", ""}, {"chunk2", ""}, {"chunk3", ""}, {"chunk4", ""}, {"chunk5", ""}, {"chunk6", "chunk7"},
            {"muscle1", ""}, {"muscle2", ""}, {"muscle3", ""}, {"muscle4", ""}, {"muscle5", ""},
            {"head", "head_press"},
            {"bone_up_down", ""}, {"bone_down_down", ""}, {"bone_down_up", ""},
            {"prize", ""},
            {"bone_up_up", ""},};

    private static final String[] BEAT_SOUNDS = {
            "sound_beat_1.mp3",
            "sound_beat_2.mp3",
            "sound_beat_3.mp3"
    };

    /**
     * These are cumulative upper bounds for a random float in [0, 1): up to 0.6 plays the first
     * sound (60%), up to 0.9 the second (30%), and anything above that the third (10%).
     */
    private static final float[] BEAT_SOUNDS_PROBABILITY = {
            0.6f, 0.9f, 1.0f
    };

    /**
     * Tilt in degrees applied to every layer while the egg is held down; the release undoes it.
     */
    private static final float PRESSED_ANGLE = 1.5f;

    private LevelScene levelScene;
    private CompositeItem eggItem;
    private Array<ImageGroup> images;
    private Random random = new Random(System.currentTimeMillis());
    private EggData eggData;
    private Vector2 initCoords;
    private float initScale;
    private boolean pressRotateDirection;
    /**
     * Each label returns itself to this pool when its onShown callback fires, so labels are reused
     * once they have finished showing.
     */
    Pool<ComboLabel> redComboLabelPool;

    /**
     * Create the scene of the specified egg.
     *
     * @param eggData The egg data, its name is the scene name
     */
    public EggView(EggGame game, final EggData eggData) {
        super(game, eggData.getName());
        this.eggData = eggData;
        redComboLabelPool = new Pool<ComboLabel>() {
            @Override
            protected ComboLabel newObject() {
                Gdx.app.log("Combo", "newObject");
                ComboLabel comboLabel = new ComboLabel(
                        new Label.LabelStyle(
                                ResourceManagerEgg.get().getBitmapFont("Exquisite Corpse", 50), Color.RED));
                comboLabel.setCallback(new ComboLabel.Callback() {
                    @Override
                    public void onShown(ComboLabel comboLabel) {
                        // Freeing here is what makes obtain() reuse labels, so newObject runs only
                        // when every label is still on screen.
                        redComboLabelPool.free(comboLabel);
                    }
                });
                return comboLabel;
            }
        };
    }

    public void setLevelScene(LevelScene levelScene) {
        this.levelScene = levelScene;
    }

    @Override
    public void init() {
        super.init();
        // Only children such as eggItem receive touches, not the root itself.
        getRoot().setTouchable(Touchable.childrenOnly);

        eggItem = getActor("egg", CompositeItem.class);
        eggItem.addListener(new EggItemListener());
        // Centres the egg on a 960-wide stage: a width of 400 gives x = 280.
        eggItem.setX((960.0f - eggItem.getWidth()) / 2);
        // A half-width origin makes scaling and rotation pivot on the egg's vertical centre line,
        // and collapseTo and expandFrom rely on this for their x offset.
        eggItem.setOriginX(eggItem.getWidth() * 0.5f);

        // The groups are built after eggItem is fetched because the ImageGroup constructor looks
        // up its images inside eggItem.
        images = new Array<>();
        for (String[] idPair : IMAGE_NAMES) {
            images.add(new ImageGroup(idPair[0], idPair[1]));
        }

        eggItem.setY(eggItem.getY() + 100);
        // The resting pose is captured after the 100-unit lift, so expandFrom animates back to the
        // lifted position.
        initCoords = new Vector2(eggItem.getX(), eggItem.getY());
        initScale = eggItem.getScaleX();
    }

    public void useCombo(int combo) {
        // A used combo subtracts its value and shows its label at a fixed stage point instead of
        // at a touch.
        updateCounter(-combo, 480, 640);
    }

    /**
     * Takes a signed delta, where negative values lower the counter, plus the stage point for the
     * label, and returns the counter that EggData reports afterwards.
     */
    private long updateCounter(int value, float x, float y) {
        long previousCounter = eggData.getCounter();
        long newCounter = eggData.updateCounter(value);

        // Both the old and the new count are needed so that only layers whose threshold lies
        // between them drop.
        runLayersAnimationIfNeed(previousCounter, newCounter);

        // A label appears only when the count actually changed; the beat sound below still plays
        // on every call.
        if (previousCounter != newCounter) {
            ComboLabel comboLabel = redComboLabelPool.obtain();
            comboLabel.show(getRoot(), value, x, y);
        }

        levelScene.setCounter(newCounter);
        // The health fraction is the new count over the start value: 30 of 120 gives 0.25.
        levelScene.setHealthProgress((float) newCounter / eggData.getStartValue());

        float soundProbability = random.nextFloat();
        for (int i = 0; i < BEAT_SOUNDS.length; i++) {
            if (soundProbability <= BEAT_SOUNDS_PROBABILITY[i]) {
                SoundPlayer.get().playSound(BEAT_SOUNDS[i], 0.2f);
                break;
            }
        }

        // Fires only on the move from positive to zero, so later taps at zero do not break the egg
        // again.
        if (previousCounter > 0 && newCounter == 0) {
            levelScene.onBroke();
        }
        return newCounter;
    }

    public EggData getEggData() {
        return eggData;
    }

    public void collapseTo(Vector2 stageCoords, float eggHeight) {
        // The scale shrinks the full egg height to the list item's height.
        float scale = eggHeight / eggItem.getHeight();

        // Scaling happens first, then the move. Because scaling pivots on the centre origin, the
        // visible left edge sits at x + width*(1-scale)/2. For a width of 400 and a scale of 0.25
        // the x offset is 150, which puts that edge on stageCoords.x.
        eggItem.addAction(Actions.sequence(Actions.scaleTo(scale, scale, 0.5f), Actions.moveTo(
                stageCoords.x - (eggItem.getWidth() * (1f - scale)) * 0.5f,
                stageCoords.y,
                0.5f)));
    }

    public void expandFrom(Vector2 stageCoords, float eggHeight) {
        // Returns when init has not yet run, because eggItem is still null then.
        if (eggItem == null) {
            return;
        }
        float scale = eggHeight / eggItem.getHeight();
        // Jumps to the collapsed pose over the list item, using the same centre-pivot offset as
        // collapseTo, and then moves before it grows.
        eggItem.setPosition(
                stageCoords.x - (eggItem.getWidth() * (1f - scale) * 0.5f),
                stageCoords.y);
        eggItem.setScale(scale, scale);

        eggItem.addAction(Actions.sequence(Actions.moveTo(initCoords.x, initCoords.y, 0.5f),
                Actions.scaleTo(initScale, initScale, 0.5f)));
    }

    public Vector2 getCoords() {
        return new Vector2(eggItem.getX(), eggItem.getY());
    }

    public void setX(float x) {
        eggItem.setX(x);
    }

    public void addAction(Action action) {
        eggItem.addAction(action);
    }

    /**
     * Height as drawn, which accounts for the current scale.
     */
    public float getHeight() {
        return eggItem.getHeight() * eggItem.getScaleY();
    }

    /**
     * Sets every layer's visibility directly from the current count, with no animation. Layer i is
     * hidden once the count is at or below startValue times its fraction, so with a start of 100
     * the first layer hides at 85 or less. The prize uses -1000, so it stays visible at any count
     * above -1000 times the start value.
     */
    public void updateLayersVisibility() {
        long counter = eggData.getCounter();
        setLayerVisible(counter, 0.85f, images.get(0));
        setLayerVisible(counter, 0.7f, images.get(1));
        setLayerVisible(counter, 0.55f, images.get(2));
        setLayerVisible(counter, 0.4f, images.get(3));
        setLayerVisible(counter, 0.25f, images.get(4));
        setLayerVisible(counter, 0.1f, images.get(5));
        setLayerVisible(counter, 0.08f, images.get(6));
        setLayerVisible(counter, 0.06f, images.get(7));
        setLayerVisible(counter, 0.04f, images.get(8));
        setLayerVisible(counter, 0.02f, images.get(9));
        setLayerVisible(counter, 0.01f, images.get(10));
        setLayerVisible(counter, 0.0f, images.get(11));
        setLayerVisible(counter, 0.0f, images.get(12));
        setLayerVisible(counter, 0.0f, images.get(13));
        setLayerVisible(counter, 0.0f, images.get(14));
        setLayerVisible(counter, -1000.0f, images.get(15));
        setLayerVisible(counter, 0.0f, images.get(16));
    }

    /**
     * The fractions match those in updateLayersVisibility. The prize at index 15 is skipped here
     * and instead bounces when the egg reaches zero from a positive count.
     */
    private void runLayersAnimationIfNeed(long oldCounter, long newCounter) {
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.85f, images.get(0));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.7f, images.get(1));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.55f, images.get(2));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.4f, images.get(3));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.25f, images.get(4));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.1f, images.get(5));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.08f, images.get(6));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.06f, images.get(7));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.04f, images.get(8));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.02f, images.get(9));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.01f, images.get(10));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.0f, images.get(11));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.0f, images.get(12));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.0f, images.get(13));
        runLayerAnimationIfNeed(oldCounter, newCounter, 0.0f, images.get(14));

        runLayerAnimationIfNeed(oldCounter, newCounter, 0.0f, images.get(16));
        if (newCounter == 0 && oldCounter > 0) {   //если яйцо кончилось
            images.get(15).bouncePrize();
        }
    }

    private void setLayerVisible(long newCounter, float percent, ImageGroup image) {
        Gdx.app.log("tandat_", "setLayerVisible: " + (eggData.getStartValue() * percent) + "; " + (newCounter <= eggData.getStartValue() * percent));
        if (newCounter <= eggData.getStartValue() * percent) {
            image.setVisible(false);
        } else {
            image.setVisible(true);
        }
    }

    private void runLayerAnimationIfNeed(long oldCounter, long newCounter, float percent, ImageGroup image) {
        // The threshold is truncated to a whole number: a start of 10 and 0.85 give 8, so a layer
        // drops when the count goes from 9 or more to 8 or less.
        long thresholdValue = (long) (eggData.getStartValue() * percent);
        if (oldCounter > thresholdValue && newCounter <= thresholdValue) {
            image.dropLayer();
            SoundPlayer.get().playSound("sound_slice.mp3", 1);
        }
    }

    private void rotateByEggGroups(float angle) {
        for (ImageGroup img : images) {
            img.rotateBy(angle);
        }
    }

    /**
     * Holds one layer's normal image and optional pressed image. The layer is drawn only while
     * visible, and press swaps only while it is active, which ends once the layer drops or
     * bounces.
     */
    private class ImageGroup {
        private ImageItem imageNormal;
        private ImageItem imagePressed;
        private String imageId;
        private boolean active;
        private boolean pressed;
        private boolean visible;

        public ImageGroup(String imIdNormal, String imIdPress) {
            Gdx.app.log("tandat_", "ImageGroup: " + imIdNormal + "; " + imIdPress);
            imageId = imIdNormal;
            imageNormal = eggItem.getById(imIdNormal, ImageItem.class);
            imageNormal.setVisible(true);
            imageNormal.setTouchable(Touchable.disabled);
            imageNormal.setOriginX(imageNormal.getWidth() * 0.5f);
            if (imIdPress != null && !imIdPress.isEmpty()) {
                imagePressed = eggItem.getImageById(imIdPress);
                imagePressed.setVisible(false);
                imagePressed.setTouchable(Touchable.disabled);
                imagePressed.setOriginX(imagePressed.getWidth() * 0.5f);
            }
            // The visible field is still false here, so setPressed has no effect on the images and
            // setVisible(visible) hides the layer. Every group therefore starts hidden until
            // updateLayersVisibility runs.
            active = true;
            setPressed(false);
            setVisible(visible);
        }

        public void setPressed(boolean pressed) {
            // The pressed state is recorded even for a hidden or dropped layer, so setVisible can
            // show the right image later.
            this.pressed = pressed;
            if (!visible || !active) {
                return;
            }

            setupPressVisibility(pressed);
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            if (imageNormal == null) {
                return;
            }

            if (visible) {
                // Showing the layer reapplies the stored pressed state instead of always showing
                // the normal image.
                setupPressVisibility(pressed);
            } else {
                imageNormal.setVisible(false);
                if (imagePressed != null) {
                    imagePressed.setVisible(false);
                }
            }
        }

        /**
         * A layer without a pressed image keeps its normal image shown whatever the press state
         * is.
         */
        public void setupPressVisibility(boolean pressed) {
            if (imagePressed != null) {
                imageNormal.setVisible(!pressed);
                imagePressed.setVisible(pressed);
            } else {
                imageNormal.setVisible(true);
            }
        }

        public String getImageId() {
            return imageId;
        }

        public void dropLayer() {
            // Marking the layer inactive stops later presses from swapping it back to the pressed
            // image while it flies away.
            active = false;
            setupPressVisibility(false);
            // Spins the layer by up to 42 degrees over half a second, while over 2 seconds it
            // moves to a random x in [-600, 1400) and a y of -1500.
            imageNormal.addAction(Actions.parallel(Actions.rotateBy(random.nextFloat() * 42, 0.5f),
                    Actions.moveTo(random.nextFloat() * 2000 - 600, -1500, 2)));
        }

        public void bouncePrize() {
            active = false;
            setupPressVisibility(false);
            // Rises 500 over one second, then a second action falls back 500 with a bounce-out
            // curve, which ends where the image started.
            imageNormal.addAction(Actions.sequence(Actions.moveBy(0, 500, 1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            imageNormal.addAction(Actions.moveBy(0, - 500, 1, Interpolation.bounceOut));
                        }
                    })));
        }

        public void rotateBy(float angle) {
            // Both images turn together so that swapping between them keeps the same tilt.
            imageNormal.rotateBy(angle);
            if (imagePressed != null) {
                imagePressed.rotateBy(angle);
            }
        }
    }

    /**
     * Only one touch presses the egg at a time. A second pointer, or a button that ClickListener
     * refuses, is refused in touchDown and so receives no touchUp.
     */
    private class EggItemListener extends ClickListener {
        /**
         * Set only by an accepted touchDown and cleared by touchUp, so a second pointer cannot
         * stack another tilt and scale.
         */
        private boolean pressed;
        private final AdWatchTime adWatchTime = AdWatchTime.get();

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Gdx.app.log("tandat_", "EggView.touchDown: ");
            if (!pressed && super.touchDown(event, x, y, pointer, button)) {
                for (ImageGroup imageGroup : images) {
                    imageGroup.setPressed(true);
                }

                // The tilt side alternates per press through pressRotateDirection, and touchUp
                // applies the opposite sign so that each press leaves a net rotation of zero.
                rotateByEggGroups((pressRotateDirection ? 1 : -1) * PRESSED_ANGLE);

                // Shrinks the egg slightly below DEFAULT_SCALE while it is held.
                eggItem.setScale(0.89f);
                pressed = true;
                return true;
            }
            return false;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            Gdx.app.log("tandat_", "EggView.touchUp: ");
            if (pressed) {
                for (ImageGroup imageGroup : images) {
                    imageGroup.setPressed(false);
                }
                rotateByEggGroups((pressRotateDirection ? -1 : 1) * PRESSED_ANGLE);
                eggItem.setScale(DEFAULT_SCALE);
                // Flipping after the release makes the next press tilt the other way.
                pressRotateDirection = !pressRotateDirection;
                pressed = false;
            }

            // Called last, so the press visuals are already reset when ClickListener decides
            // whether to call clicked.
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Each tap subtracts getMultiplyer() from the counter and places the label at the
            // touch point in stage coordinates.
            long counterValue = updateCounter(adWatchTime.getMultiplyer() * -1, event.getStageX(), event.getStageY());
            // At zero, updateCounter has already reported the break, so the click is passed on
            // only while the egg still has a count.
            if (counterValue > 0) {
                levelScene.onEggViewClick();
            }
        }
    }
}
