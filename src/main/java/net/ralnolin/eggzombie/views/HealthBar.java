/*
 * setValue sizes a clip on the empty overlay from the health fraction. A heart script runs a
 * repeating beat-and-rest cycle, scaling the heart and playing one sound per beat while beating is
 * on.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.math.MathUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.utils.SoundPlayer;

/**
 * Health bar drawn by clipping an "empty" overlay from the top down, with a heart that beats while
 * setHeartBeating(true) holds.
 */
public class HealthBar {

	private CompositeItem emptyBar;
	private CompositeItem fullBar;
	private float value;
	private ScissorsWrapperActor scissorsWrapper;
	private CompositeItem heart;
	private final float heartInitScale;
	private boolean heartBeating;

	private static final float PULSE_TIME = MathUtils.PI2 * 1.75f;
	private static final float PULSE_AMP = 0.05f;
	private static final float PULSE_REST_TIME = MathUtils.PI2 * 3f;

	public HealthBar(CompositeItem complexFull, CompositeItem complexEmpty, CompositeItem heart) {

		fullBar = complexFull;
		emptyBar = complexEmpty;
		scissorsWrapper = new ScissorsWrapperActor(complexEmpty);
		this.heart = heart;
		heart.setOrigin(heart.getWidth() * 0.5f, heart.getHeight() * 0.5f);
		heart.addScript(new HeartScript());
		heartInitScale = heart.getScaleX();

		// Re-adding the heart moves it to the end of its parent's children, so it draws above the
		// bar.
		heart.getParentItem().addActor(heart);
	}

	public void setValue(float value) {
		this.value = value;
		if (value < 0.99f) {
			scissorsWrapper.setVisible(true);
			// Example: value 0.75 clips the overlay to a quarter of its height. At 0.99 or more
			// the overlay is hidden.
			scissorsWrapper.setClipBounds(emptyBar.getX(), emptyBar.getY(), emptyBar.getWidth(), emptyBar.getHeight() * (1 - value));
		} else {
			scissorsWrapper.setVisible(false);
		}
	}

	public void setHeartBeating(boolean heartBeating) {
		this.heartBeating = heartBeating;
	}

	private class HeartScript implements IScript {
		private float timer;
		private boolean soundPlayed;

		@Override
		public void init(CompositeItem item) {

		}

		@Override
		public void act(float delta) {
			timer += delta * 30;
			// One cycle is 4.75 * 2π, about 29.8 units, or roughly one second at 30 units per
			// second. The first 3.5π of each cycle is the beat.
			timer %= PULSE_TIME + PULSE_REST_TIME;
			if (heartBeating && timer < PULSE_TIME) {
				heart.setScale(heartInitScale + MathUtils.sin(timer - MathUtils.PI) * PULSE_AMP);

				// At 1.5π the heart is at its largest, and the flag limits the sound to once per
				// beat.
				if (!soundPlayed && timer >= MathUtils.PI * 1.5f) {
					soundPlayed = true;
					SoundPlayer.get().playSound("heart.mp3", 1f);
				}

			} else {
				heart.setScale(heartInitScale);
				// Resting, or switching beating off, re-arms the sound. The timer keeps running,
				// so a beat can begin partway through.
				soundPlayed = false;
			}
		}

		@Override
		public void dispose() {

		}
	}
}
