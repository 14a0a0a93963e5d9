/*
 * Settings toast with three toggle buttons for music, sound effects and vibration, plus a cancel
 * button. For each toggle, the checked state means the feature is off: its listener passes
 * !checked to the player or controller. After wiring, the button's state is set from the current
 * enabled flag, so the toggle opens matching the current setting. Unlike the other dialogs, this
 * one has a public constructor and is not cached, and the constructor does not call init, so the
 * caller must run init before using the root.
 */
package net.ralnolin.eggzombie.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.scenes.AbstractScene;
import net.ralnolin.eggzombie.utils.MusicPlayer;
import net.ralnolin.eggzombie.utils.SoundPlayer;
import net.ralnolin.eggzombie.utils.VibrationController;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.CheckedButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public class ToastSettingScene extends AbstractScene {

    private CompositeItem button_music;
    private CompositeItem button_sound;
    private CompositeItem button_vibro;
    private CompositeItem button_cancel;
    private LabelItem text_music;
    private LabelItem text_sound;
    private LabelItem text_vibro;

    public ToastSettingScene(EggGame eggGame) {
        super(eggGame, "toast_setting");
    }

    @Override
    public void init() {
        super.init();

        button_music = getActor("button_music", CompositeItem.class);
        button_sound = getActor("button_music", CompositeItem.class);
        button_vibro = getActor("button_music", CompositeItem.class);
        button_cancel = getActor("button_music", CompositeItem.class);

        CheckedButtonScript musicButtonScript = new CheckedButtonScript();
        setupButton("button_music", false, musicButtonScript, new ClickListenerBC(){
            @Override
            public <T extends IScript> void checkChanged(T actor, InputEvent event, float x, float y, boolean checked) {
                super.checkChanged(actor, event, x, y, checked);
                // Checked means muted, so music is enabled only when the button is unchecked.
                MusicPlayer.get().setEnabled(!checked);
            }
        });
        // Enabled maps to NORMAL and disabled to CHECKED, the same inverse rule the listener uses,
        // so the displayed state and the setting agree in both directions.
        musicButtonScript.setState(MusicPlayer.get().isEnabled() ? ButtonScript.State.NORMAL : ButtonScript.State.CHECKED);

        CheckedButtonScript soundButtonScript = new CheckedButtonScript();
        setupButton("button_sound", false, soundButtonScript, new ClickListenerBC(){
            @Override
            public <T extends IScript> void checkChanged(T actor, InputEvent event, float x, float y, boolean checked) {
                super.checkChanged(actor, event, x, y, checked);
                SoundPlayer.get().setEnabled(!checked);
            }
        });
        soundButtonScript.setState(SoundPlayer.get().isEnabled() ? ButtonScript.State.NORMAL : ButtonScript.State.CHECKED);

        CheckedButtonScript vibroButtonScript = new CheckedButtonScript();
        setupButton("button_vibro", false, vibroButtonScript, new ClickListenerBC(){
            @Override
            public <T extends IScript> void checkChanged(T actor, InputEvent event, float x, float y, boolean checked) {
                super.checkChanged(actor, event, x, y, checked);
                VibrationController.get().setEnabled(!checked);
            }
        });
        vibroButtonScript.setState(VibrationController.get().isEnabled() ? ButtonScript.State.NORMAL : ButtonScript.State.CHECKED);


        // Cancel only detaches the root; each toggle has already applied its change, so there is
        // nothing to save or roll back here.
        setupButton("button_cancel", false, new ButtonScript(), new ClickListenerBC(){
            @Override
            public <T extends IScript> void clicked(T actor, InputEvent event, float x, float y) {
                super.clicked(actor, event, x, y);
                getRoot().remove();
            }
        });



        // These texts are keys resolved through StringAssistant for the current language.
        setupLabel("text_music", true, "music");
        setupLabel("text_sound", true, "sounds");
        setupLabel("text_vibro", true, "vibro");

    }
}
