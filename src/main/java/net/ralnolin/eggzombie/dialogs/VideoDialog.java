/*
 * Cached yes/no toast asking, through the localized "video_ad_question" text, whether to watch a
 * video ad. The OK button asks EggGame to open the ad and then closes the toast; cancel only
 * closes it. Both close by removing the loaded scene's root from its parent, while the instance
 * stays cached until dispose.
 */
package net.ralnolin.eggzombie.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.scenes.AbstractScene;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public class VideoDialog extends AbstractScene {
    private static VideoDialog instance;

    public static VideoDialog get(EggGame eggGame) {
        if (instance == null) {
            instance = new VideoDialog(eggGame);
            instance.init();
        }
        return instance;
    }

    public static void dispose() {
        instance = null;
    }

    private VideoDialog(EggGame eggGame) {
        super(eggGame, "toast");
    }

    @Override
    public void init() {
        super.init();

        setupLabel("text_toast", true, "video_ad_question");

        setupButton("button_ok", false, new ButtonScript(), new ClickListenerBC(){
            @Override
            public <T extends IScript> void clicked(T actor, InputEvent event, float x, float y) {
                super.clicked(actor, event, x, y);
                // The ad request is made before the toast is detached, so the dialog is gone right
                // after the ad is asked for.
                getEggGame().openAd();
                getRoot().remove();
            }
        });

        setupButton("button_cancel", false, new ButtonScript(), new ClickListenerBC(){
            @Override
            public <T extends IScript> void clicked(T actor, InputEvent event, float x, float y) {
                super.clicked(actor, event, x, y);
                getRoot().remove();
            }
        });



    }
}
