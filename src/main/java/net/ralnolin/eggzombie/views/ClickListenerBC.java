/*
 * Callback base with empty methods, so subclasses override only the events they need. Each method
 * gets the script that raised the event. Only the checked button calls checkChanged.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.script.IScript;

public class ClickListenerBC {
    public <T extends IScript> void touchDown(T script, InputEvent event, float x, float y, int pointer, int button) {}
    public <T extends IScript> void checkChanged(T script, InputEvent event, float x, float y, boolean checked) {}
    public <T extends IScript> void touchDragged(T script, InputEvent event, float x, float y, int pointer) {}
    public <T extends IScript> void touchUp(T script, InputEvent event, float x, float y, int pointer, int button) {}
    public <T extends IScript> void clicked(T script, InputEvent event, float x, float y) {}

}
