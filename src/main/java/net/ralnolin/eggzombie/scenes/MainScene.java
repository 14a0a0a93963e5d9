/*
 * Builds the main menu: it wires six named buttons to EggGame actions and shows the zombie image.
 * Five buttons use the default press handling and call super.clicked before their action. The play
 * button replaces the press handling with its own scale-down on touch and restore on release, and
 * starts play with 1.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public class MainScene extends AbstractScene {
    private CompositeItem playButton;

    public MainScene(EggGame eggGame) {
        super(eggGame, "MainScene");
    }

    @Override
    public void init() {
        super.init();

        // Each listener calls super.clicked first, so the base press behaviour runs before the
        // game action.
        setupButton("button_x2", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().watchAd();
            }
        });
        setupButton("button_rating", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().clock();
            }
        });
        setupButton("button_vk", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().openVkPage();
            }
        });
       setupButton("button_trophy", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().trophy();
            }
        });
       setupButton("button_setting", false, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                super.clicked(script, event, x, y);
                getEggGame().setting();
            }
        });
        // touchDown and touchUp shrink the button to 95% and restore it, as press feedback.
        playButton = setupButton("button_play_", true, new ButtonScript(), new ClickListenerBC() {
            @Override
            public <T extends IScript> void touchDown(T script, InputEvent event, float x, float y, int pointer, int button) {
                playButton.setScale(0.95f);
            }

            @Override
            public <T extends IScript> void touchUp(T script, InputEvent event, float x, float y, int pointer, int button) {
                playButton.setScale(1.0f);
            }

            @Override
            public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {
                getEggGame().play(1);
            }
        });
        // A centred origin makes the 0.95 press scale shrink the button about its middle; this
        // must be set before the first touch.
        playButton.setOrigin(playButton.getWidth() * 0.5f, playButton.getHeight() * 0.5f);
        // Lifted 80 units above its place in the layout.
        playButton.setY(playButton.getY() + 80);

        setupImage("zombie_", true);

    }

}
