/*
 * Toggle button: each release switches between CHECKED and NORMAL and reports the new checked flag
 * to every listener.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class CheckedButtonScript extends ButtonScript {

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Gdx.app.log("tandat_", "touchUp");
        // touchDown has just set PRESSED, so the previous state is the one from before the press.
        if (getPrevState() != State.CHECKED)
            setState(State.CHECKED);
        else
            setState(State.NORMAL);

        for (ClickListenerBC listener : getListeners()) {
            listener.touchUp(this, event, x, y, pointer, button);
            listener.checkChanged(this, event, x, y, getState() == State.CHECKED);
        }
    }
}
