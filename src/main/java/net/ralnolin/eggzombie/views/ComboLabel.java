/*
 * Pooled floating number. show attaches it to a parent, doubles its size and flies it upward at a
 * random angle, then calls the callback. reset hides it and detaches it for reuse.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Pool;
import com.uwsoft.editor.renderer.actor.CompositeItem;

public class ComboLabel extends WidgetGroup implements Pool.Poolable {

	public interface Callback {
		void onShown(ComboLabel label);
	}

	public static final Vector2 DEFAULT_POSITION = new Vector2(480, 480);
	private static final float ANIM_LENGTH = 2f;
	/**
	 * sqrt(1280² + 960²) is 1600, so SPEED is 400 and each flight covers 800 units.
	 */
	private static final float SPEED = (float) Math.sqrt(1280 * 1280 + 960 * 960) / ANIM_LENGTH * 0.5f;

    private Callback callback;
	private Label label;

	public ComboLabel(Label.LabelStyle style) {
		label = new Label("", style);
        addActor(label);

		// A new label starts hidden and detached.
		reset();
	}

	@Override
	public void reset() {
		setVisible(false);
		clearActions();
		setScale(1f);
        remove();
		label.setText("");
	}

	public void show(final CompositeItem parentActor, final long value, final float x, final float y) {
		label.setText(String.valueOf(value));

		parentActor.addActor(this);
		// Clearing old actions and scale lets a label still in flight be shown again.
		clearActions();
		setScale(1f);
		setPosition(x, y);
		setVisible(true);

		final float destX = MathUtils.random(-SPEED * ANIM_LENGTH * 0.6f, SPEED * ANIM_LENGTH * 0.6f);
		// destX lies in [-480, 480] and destY completes a vector of length 800, so the label rises
		// 640 to 800 units; destX 480 gives destY 640.
		final float destY = (float) Math.sqrt(SPEED * ANIM_LENGTH * SPEED * ANIM_LENGTH - destX * destX);

		addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(2f, 2f, 0.25f),
                        Actions.moveTo(x + destX, y + destY, ANIM_LENGTH)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onShown(ComboLabel.this);
                        }
                    }
                })
        ));
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
