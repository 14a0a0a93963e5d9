/*
 * Drives a combo meter. setValue clips the full bar to a fraction of its height and marks which of
 * three markers have reached their ComboKeeper.MARK_STEPS threshold. A script on the empty bar
 * then pulses the reached markers on every frame.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.math.MathUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.utils.ComboKeeper;

public class ComboBar {
	private final float initMarksScale;
	private CompositeItem fullBar;
	private CompositeItem emptyBar;
	private float value;
	private ScissorsWrapperActor scissorsWrapper;
	private CompositeItem[] markItems;

	private static final float PULSE_TIME = MathUtils.PI2;
	private static final float PULSE_AMP = 0.1f;

	public ComboBar(CompositeItem complexFull, CompositeItem complexEmpty, CompositeItem mark1, CompositeItem mark2, CompositeItem mark3) {
		fullBar = complexFull;
		scissorsWrapper = new ScissorsWrapperActor(complexFull);
		emptyBar = complexEmpty;

		markItems = new CompositeItem[] {mark1, mark2, mark3};
		for (CompositeItem markItem : markItems) {
			markItem.setOrigin(markItem.getWidth() * 0.5f, markItem.getHeight() * 0.5f);
			// An index past the end appends the marker, so it draws above the bars.
			markItem.getParentItem().addActorAt(1000, markItem);
			markItem.setZIndex(100);
		}
		// The first marker's scale serves as the rest scale for all three.
		initMarksScale = markItems[0].getScaleX();

		complexEmpty.addScript(new MarkScript());
	}

	public void setValue(float value) {
		this.value = value;
		// Example: value 0.5 sets a clip box at the bar's origin that spans half its height. At
		// 0.01 or less the full bar is hidden.
		if (value > 0.01f) {
			scissorsWrapper.setVisible(true);
			scissorsWrapper.setClipBounds(fullBar.getX(), fullBar.getY(), fullBar.getWidth(), fullBar.getHeight() * value);
		} else {
			scissorsWrapper.setVisible(false);
		}

		for (int i = 0; i < markItems.length; i++) {
			// MARK_STEPS needs one entry per marker. Reaching a step swaps the "Default" layer for
			// "pressed".
			setMarkActivated(markItems[i], value >= ComboKeeper.MARK_STEPS[i]);
		}
	}

	public void setMarkActivated(CompositeItem markItem, boolean activated) {
		markItem.setLayerVisibilty("Default", !activated);
		markItem.setLayerVisibilty("pressed", activated);
	}

	private class MarkScript implements IScript {
		private float timer;
		@Override
		public void init(CompositeItem item) {

		}

		@Override
		public void act(float delta) {
			timer += delta * 20;

			for (int i = 0; i < markItems.length; i++) {
				// The phase factors 1, 0.8 and 0.6 make the markers beat at different rates, each
				// swinging 0.1 around the rest scale.
				pulseMark(markItems[i], value >= ComboKeeper.MARK_STEPS[i], timer * (1f - i / 5f));
			}
		}

		private void pulseMark(CompositeItem item, boolean activated, float timer) {
			if (activated) {
				item.setScale(initMarksScale +  MathUtils.sin(timer) * PULSE_AMP);
			} else {
				item.setScale(initMarksScale);
			}
		}

		@Override
		public void dispose() {

		}
	}
}
