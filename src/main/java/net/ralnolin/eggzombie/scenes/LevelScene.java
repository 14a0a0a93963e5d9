/*
 * Runs the level screen: a health bar and counter labels fed from the current egg view, a combo
 * bar whose taps spend combo charge on that egg, and a draggable row of ten egg items that can be
 * tapped to load an egg into the game screen. One instance lives in a static field; get builds it
 * lazily and dispose clears it. init must run first because it looks up every actor the other
 * methods touch, and setEggView must run before a combo is spent or an egg collapses, since both
 * call into eggView. The expand, collapse and shift methods walk eggListItems in order and move
 * only the items after the matched egg.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

import java.util.Random;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.dialogs.ErrorDialog;
import net.ralnolin.eggzombie.utils.Callback;
import net.ralnolin.eggzombie.utils.ComboKeeper;
import net.ralnolin.eggzombie.utils.EggData;
import net.ralnolin.eggzombie.utils.SoundPlayer;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;
import net.ralnolin.eggzombie.views.ComboBar;
import net.ralnolin.eggzombie.views.EggListItemScript;
import net.ralnolin.eggzombie.views.HealthBar;

public class LevelScene extends AbstractScene {
    /**
     * Shared by every get call until dispose clears it.
     */
    private static LevelScene instance;

    private EggView eggView;
    private GameScreen gameScreen;
    private HealthBar healthBar;
    private ComboBar comboBar;
    private CompositeItem scrollItem;
    private LabelItem labelForeground;
    private LabelItem labelBackground;
    private ComboKeeper comboKeeper;
    private LabelItem comboLabel;
    private Vector2 comboInitPosition;
    private Array<EggListItemScript> eggListItems;
    /**
     * Picks the direction the combo label flies off in.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Set only as the last step of init, so isInitialized stays false until every actor lookup and
     * listener is in place.
     */
    private boolean initialized;

    /**
     * The game screen is fetched once here and used later when an unlocked egg in the list is
     * tapped.
     */
    private LevelScene(EggGame game){
        super(game, "level");
        gameScreen = GameScreen.get(game);
    }
    public static LevelScene get(EggGame game) {
        if(instance == null) {
            instance = new LevelScene(game);
        }
        return instance;
    }

    /**
     * Drops the cached scene so the next get builds a fresh one; the old scene's actors are not
     * touched here.
     */
    public static void dispose(){
        instance = null;
    }

    @Override
    public void init() {
        super.init();
        // The root itself ignores touches while its children still receive them.
        getRoot().setTouchable(Touchable.childrenOnly);

        setupButton("button_menu", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().mainMenu();
            }
        });
        setupButton("button_x2", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().watchAd();
            }
        });
        healthBar = new HealthBar(
                getActor("lifebar_full", CompositeItem.class),
                getActor("lifebar_empty", CompositeItem.class),
                getActor("heart", CompositeItem.class)
                );
        // Placeholder fill until setEggView supplies the real ratio.
        healthBar.setValue(0.5f);
        CompositeItem comboBarFull = getActor("combo_bar_full", CompositeItem.class);
        CompositeItem comboBarEmpty = getActor("combo_bar_empty", CompositeItem.class);
        CompositeItem comboMark1 = getActor("combo_mark1", CompositeItem.class);
        CompositeItem comboMark2 = getActor("combo_mark2", CompositeItem.class);
        CompositeItem comboMark3 = getActor("combo_mark3", CompositeItem.class);
        comboBar = new ComboBar(
                comboBarFull,
                comboBarEmpty,
                comboMark1,
                comboMark2,
                comboMark3
        );
         comboBar.setValue(0.5f);

        // Each part of the combo bar gets its own listener, so a tap anywhere on the bar or its
        // marks spends the combo.
        comboBarFull.addListener(new ComboClickListener());
        comboBarEmpty.addListener(new ComboClickListener());
        comboMark1.addListener(new ComboClickListener());
        comboMark2.addListener(new ComboClickListener());
        comboMark3.addListener(new ComboClickListener());

        labelForeground = getActor("label_top", LabelItem.class);
        labelBackground = getActor("label_down", LabelItem.class);

        // The keeper is attached as a script on the empty bar actor, which gives it that actor's
        // per-frame updates.
        comboKeeper = new ComboKeeper(this);
        comboBarEmpty.addScript(comboKeeper);

        scrollItem = getActor("scroll_layout", CompositeItem.class);

        // The null-egg listener on the whole layout lets drags on empty space scroll the row; its
        // click does nothing because eggData is null.
        scrollItem.addListener(new EggListItemClickListener(null));
        // Called again now that scrollItem exists; the earlier call had nothing to move.
        updateAdHeight();

        eggListItems = new Array<EggListItemScript>();
        // Egg ids 1 to 10 map to actors "egg1" to "egg10", so eggListItems index i-1 holds egg i,
        // and the shift methods rely on that order.
        int lastIndex = 10;
        for(int i=1;i<=lastIndex;i++){
            EggData eggData = EggData.get(i);
            CompositeItem actor = scrollItem.getCompositeById("egg" + i);
            actor.addListener(new EggListItemClickListener(eggData));
            EggListItemScript eggListItemScript = new EggListItemScript(eggData);
            actor.addScript(eggListItemScript);
            eggListItems.add(eggListItemScript);
        }

        comboLabel = getActor("text_combo", LabelItem.class);
        // Saved so every combo animation starts from the label's place in the layout.
        comboInitPosition = new Vector2(comboLabel.getX(), comboLabel.getY());
        comboLabel.setVisible(false);
        // Applies the item scaling once for the starting scroll position, before any drag has
        // happened.
        zoomListEggItems();
        getRoot().addScript(new CryScript());
        initialized = true;
    }

    public void setEggView(EggView eggView){
        this.eggView = eggView;
        // Example: counter 500 and start value 2000 give 0.25 health, and the heart beats because
        // 500 is below 1000. The float cast keeps this from becoming integer division, which would
        // give 0.
        long startValue = eggView.getEggData().getCounter();
        setCounter(startValue);
        setHealthProgress((float) startValue / eggView.getEggData().getStartValue());
        healthBar.setHeartBeating(startValue < 1000);
    }

    public void setHealthProgress(float value){
        healthBar.setValue(value);
    }

    public void setComboProgress(float value){
        comboBar.setValue(value);
    }

    /**
     * Both labels always carry the same text. The heart beats while the counter is below 1000.
     */
    public void setCounter(long value){
        String text = value + "";
        labelForeground.setText(text);
        labelBackground.setText(text);
        healthBar.setHeartBeating(value < 1000);
    }

    public void onEggViewClick() {
        comboKeeper.up();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A result of zero or less means nothing was spent, so neither the egg nor the label changes.
     */
    private void useCombo() {
        int usedCombo = comboKeeper.useCombo();
        if(usedCombo > 0){
            eggView.useCombo(usedCombo);
            comboLabel.setText(usedCombo + "");
            // Centring the origin makes the scale-up grow from the middle of the text.
            comboLabel.setOrigin(comboLabel.getWidth() * 0.5f, comboLabel.getHeight() * 0.5f);
            // Clearing actions and resetting scale and position restarts the animation cleanly if
            // a previous combo's flight is still running.
            comboLabel.clearActions();
            comboLabel.setScale(1);
            comboLabel.setPosition(comboInitPosition.x, comboInitPosition.y);
            comboLabel.setVisible(true);
            // The label doubles in size over 0.25 s while drifting 960 units sideways and 1280
            // units up or down, with each sign picked at random, over 2 s.
            comboLabel.addAction(Actions.parallel(
                    Actions.scaleTo(2,2, 0.25f),
                    Actions.moveTo(comboInitPosition.x + (random.nextBoolean() ? 1 : -1) * 960, comboInitPosition.y +  (random.nextBoolean() ? 1 : -1) * 1280, 2)
                    ));
        }
    }

    private void zoomListEggItems() {
        for(EggListItemScript eggListItemScript : eggListItems){
            eggListItemScript.updateScale();
        }
    }

    public void animateEggChange(final EggData oldEggData, final EggData currentEggData, final Callback callback) {
        float timeLag = 0;
        // With no previous egg, the callback runs with no delay; otherwise it waits 1.5 s, longer
        // than the 1.0 s collapse delay, so the swap to the list item has already happened.
        if(oldEggData != null){
            collapseEggFromGame(oldEggData);
            timeLag = 1.5f;
        }
        // The delay runs on the game stage, not on this scene's root.
        getEggGame().getGameStage().addAction(Actions.sequence(
                Actions.delay(timeLag),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback();
                    }
                })
                ));

    }

    /**
     * Matches by identity, not equals. The egg view shrinks toward the matching list item, and
     * after 1 s the view is hidden and the item shown. Only items after the match shift right; if
     * no item matches, nothing happens.
     */
    public void collapseEggFromGame(final EggData eggData){
        int index = -1;
        for(int i=0;i<eggListItems.size;i++){
            EggListItemScript eggListItemScript = eggListItems.get(i);
            if(eggListItemScript.getEggData() == eggData){
                eggView.collapseTo(eggListItemScript.getStageCoords(), eggListItemScript.getHeight());
                getRoot().addAction(
                        Actions.sequence(
                                Actions.delay(1.0f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        eggView.getRoot().setVisible(false);
                                        // The item is looked up again when the action runs instead
                                        // of being captured in the loop.
                                        getEggListItemScript(eggData).setVisible(true);
                                    }
                                })
                        )
                );
                index = i;
            } else if(index >= 0){
                eggListItemScript.moveRight();
            }

        }
    }

    /**
     * Refreshes every list item after an egg breaks.
     */
    public void onBroke() {
        for(EggListItemScript egg : eggListItems){
            egg.update();
        }
    }

    /**
     * Tells a drag from a tap: dragging scrolls the row, while a click opens the egg only if the
     * finger moved 20 units or less.
     */
    private class EggListItemClickListener extends ClickListener {
        private float initTouchX;
        private float initLayoutX;
        private boolean clickPossible;
        private EggData eggData;

        public EggListItemClickListener(EggData eggData) {
            this.eggData = eggData;
        }

        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            // The finger's and the row's starting x are captured here, so each drag step is
            // measured from the touch-down point and not from the previous step.
            initTouchX = event.getStageX();
            initLayoutX = scrollItem.getX();
            clickPossible = true;
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);
            // The new x is the row's start x plus the finger's travel, clamped between 480 - width
            // and 480. Example: width 2000 gives -1520 to 480; touching at 300 with the row at 0
            // and dragging to 250 gives -50.
            float newX = MathUtils.clamp(event.getStageX() - initTouchX + initLayoutX, - scrollItem.getWidth() + 480, 480);

            if(Math.abs(newX - initLayoutX) > 20) {
                // Once cleared, this stays false until the next touchDown, so dragging back to the
                // start still does not count as a click.
                clickPossible = false;
            }
            scrollItem.setX(newX);
            // Item scales depend on the row's position, so they are redone after each move.
            zoomListEggItems();
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if(clickPossible && eggData != null){
                if(eggData.isUnlocked()) {
                    gameScreen.loadAndShow(eggData);

                } else {
                    // A locked egg opens the error dialog on this scene's stage instead of
                    // loading.
                    getRoot().getStage().addActor(ErrorDialog.get(getEggGame()).getRoot());
                }
            }
        }

        public EggData getEggData() {
            return eggData;
        }
    }

    /**
     * Spends the stored combo on any tap on the combo bar.
     */
    private class ComboClickListener extends ClickListener{
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            useCombo();
        }
    }

    /**
     * Mirror of collapseEggFromGame: the matched item expands toward the given stage point and
     * size, and only items after it move left.
     */
    public void expandEggToGame(final EggData eggData, Vector2 stageCoords, float size) {
        int index = -1;
        for(int i=0;i<eggListItems.size;i++){
            EggListItemScript eggListItemScript = eggListItems.get(i);
            if(eggListItemScript.getEggData() == eggData){
                eggListItemScript.expandEgg(stageCoords, size);
                index = i;
            } else if (index >= 0){
                eggListItemScript.moveLeft();
            }
        }
    }

    /**
     * Returns the first item holding this exact EggData instance, or null if none does.
     */
    public EggListItemScript getEggListItemScript(final EggData eggData){
        for(int i=0;i<eggListItems.size;i++){
            EggListItemScript eggListItemScript = eggListItems.get(i);
            if(eggListItemScript.getEggData() == eggData){
                return eggListItemScript;
            }
        }
        return null;
    }

    /**
     * Like expandEggToGame, but the matched item is left alone and later items use moveLeftNow.
     */
    public void moveEggsToLeft(final EggData eggData) {
        int index = -1;
        for(int i=0;i<eggListItems.size;i++){
            EggListItemScript eggListItemScript = eggListItems.get(i);
            if(eggListItemScript.getEggData() == eggData){
                index = i;
            } else if(index >= 0){
                eggListItemScript.moveLeftNow();
            }

        }
    }

    /**
     * Raises the list by the current ad height; before init, scrollItem is null and only the log
     * runs.
     */
    public void updateAdHeight() {
        Gdx.app.log("ADS_HEIGHT", "" + (scrollItem == null) + "; " + getEggGame().getAdHeight());
        if(scrollItem != null) {
            scrollItem.setY(getEggGame().getAdHeight());
        }
    }

    /**
     * Plays one of three sounds at random each time the timer passes cryTime.
     */
    private class CryScript implements IScript{
        private String[] CRY_FILES = {"effect_1.mp3", "effect_2.mp3", "effect_3.mp3"};
        private float timer;
        private float cryTime;
        private Random random = new Random(System.currentTimeMillis());
        @Override
        public void init(CompositeItem item) {
            // The interval is drawn once, between 30 and 90 s; for example, nextFloat 0.5 gives 60
            // s, and every later cry uses the same gap.
            cryTime = random.nextFloat() * 60 + 30;
        }

        @Override
        public void act(float delta) {
            timer += delta;
            if(timer > cryTime) {
                // Resetting to 0 drops any overshoot, so each gap is at least cryTime.
                timer = 0;
                SoundPlayer.get().playSound(CRY_FILES[random.nextInt(CRY_FILES.length)], 1);
            }
        }

        @Override
        public void dispose() {

        }
    }
}
