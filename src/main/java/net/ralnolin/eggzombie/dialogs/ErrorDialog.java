/*
 * Shows a cached error toast whose label holds the localized "lock_reason" string, closed by a
 * cancel button that removes the scene root from its parent. get builds and initializes the
 * instance only on first use. dispose just drops the reference, so the next get loads the scene
 * again.
 */
package net.ralnolin.eggzombie.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.scenes.AbstractScene;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public class ErrorDialog extends AbstractScene {
    private static ErrorDialog instance;

    public static ErrorDialog get(EggGame eggGame) {
        if (instance == null) {
            instance = new ErrorDialog(eggGame);
            instance.init();
        }
        return instance;
    }

    public static void dispose() {
        instance = null;
    }

    private ErrorDialog(EggGame eggGame) {
        super(eggGame, "toast_error");
    }

    @Override
    public void init() {
        super.init();

        setupLabel("text_error", true, "lock_reason");

        setupButton("button_cancel", false, new ButtonScript(), new ClickListenerBC(){
            @Override
            public <T extends IScript> void clicked(T actor, InputEvent event, float x, float y) {
                super.clicked(actor, event, x, y);
                // Removal detaches the root but keeps the instance cached, so the same dialog can
                // be shown again.
                getRoot().remove();
            }
        });



    }
}
