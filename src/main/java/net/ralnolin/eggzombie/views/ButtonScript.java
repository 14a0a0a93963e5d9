/*
 * Makes an editor composite item act as a button. Touch events on the item pass through protected
 * hooks that switch the visible layer and then notify every registered ClickListenerBC. Subclasses
 * change the behaviour by overriding those hooks. init must run before setState or any event,
 * because both use the stored item.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import java.util.HashSet;
import java.util.Set;

import net.ralnolin.eggzombie.utils.VibrationController;

public class ButtonScript implements IScript {

	public enum State {
		/**
		 * Each state names the layer shown while it is current; setState also tries that name with
		 * a capital first letter, so NORMAL matches "default" or "Default".
		 */
		NORMAL("default"), PRESSED("pressed"), CHECKED("normal");

		private final String layerName;

		State(String layerName) {
			this.layerName = layerName;
		}

		public String getLayerName() {
			return this.layerName;
		}
	}

	private CompositeItem compositeButton;
	private volatile State state;
	/**
	 * Holds the state from before the latest setState; it is null right after init, and during a
	 * press it is the state the button had before PRESSED.
	 */
	private State prevState;
	/**
	 * A hash set ignores duplicates and gives no fixed notification order.
	 */
	private final Set<ClickListenerBC> listeners = new HashSet<>();

	@Override
	public void init(CompositeItem compositeButton) {
		this.compositeButton = compositeButton;

		setupBackListener();
		setState(State.NORMAL);
	}

	@Override
	public void act(float delta) {

	}

	/**
	 * @return true if listener has been added, false if it has not been added.
	 */
	public boolean addListener(ClickListenerBC listener) {
		if (listener != null) {
			listeners.add(listener);
			return true;
		}

		return false;
	}

	public boolean removeListener(ClickListenerBC listener) {
		return listeners.remove(listener);
	}

	public Set<ClickListenerBC> getListeners() {
		// Returns the live set, so changes made through it affect later events.
		return listeners;
	}

	public void clearListeners() {
		listeners.clear();
	}

	protected void setupBackListener() {
		compositeButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The super calls keep ClickListener's own press tracking, which decides whether
				// clicked fires later.
				super.touchDown(event, x, y, pointer, button);
				// Returning true makes scene2d send the drag and release of the same touch to this
				// listener.
				return ButtonScript.this.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				ButtonScript.this.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				ButtonScript.this.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ButtonScript.this.clicked(event, x, y);
			}
		});
	}

	protected boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		setState(State.PRESSED);
		for (ClickListenerBC listener : listeners) {
            listener.touchDown(this, event, x, y, pointer, button);
            // The vibration runs once for each listener, so with no listeners a press gives no
            // vibration and with two listeners it gives two.
            VibrationController.get().vibrate();
        }
		return true;
	}

	protected void touchDragged(InputEvent event, float x, float y, int pointer) {
		for (ClickListenerBC listener : listeners) {
			listener.touchDragged(this, event, x, y, pointer);
		}
	}

	protected void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		setState(State.NORMAL);
		for (ClickListenerBC listener : listeners) {
			listener.touchUp(this, event, x, y, pointer, button);
		}
	}

	protected void clicked(InputEvent event, float x, float y) {
		for (ClickListenerBC listener : listeners) {
			listener.clicked(this, event, x, y);
		}
	}

	public void setState(State newState) {
		prevState = state;
		state = newState;

		// Every call shows both spellings of the current state's layer and hides those of the
		// other states; for example, PRESSED hides "default" and "normal".
		for (State s : State.values()) {
			if (state == s) {
				compositeButton.setLayerVisibilty(s.getLayerName().substring(0, 1).toLowerCase() + s.getLayerName().substring(1), true);
				compositeButton.setLayerVisibilty(s.getLayerName().substring(0, 1).toUpperCase() + s.getLayerName().substring(1), true);
			} else {
				compositeButton.setLayerVisibilty(s.getLayerName().substring(0, 1).toLowerCase() + s.getLayerName().substring(1), false);
				compositeButton.setLayerVisibilty(s.getLayerName().substring(0, 1).toUpperCase() + s.getLayerName().substring(1), false);
			}
		}
	}

	protected CompositeItem getCompositeButton() {
		return compositeButton;
	}

	protected State getState() {
		return state;
	}

	protected State getPrevState() {
		return prevState;
	}

	@Override
	public void dispose() {

	}

}
