/*
 * Script for one egg entry in a horizontal list. It keeps the entry's starting position and picks
 * its layer from the egg data. It also slides the entry by one width and scales it by its distance
 * from screen x 480. init must run before any other method, because they all use the item it
 * stores.
 */
package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.utils.EggData;

public class EggListItemScript implements IScript{

	private CompositeItem eggListItem;
	private Vector2 initCoords;
	private EggData eggData;
	private float eggListItemWidth;
	private CompositeItem parent;

	public EggListItemScript(EggData eggData) {
		this.eggData = eggData;
	}

	@Override
	public void init(CompositeItem item) {
		eggListItem = item;

		eggListItemWidth = eggListItem.getWidth();
		eggListItem.setOriginX(eggListItemWidth * 0.5f);
		
		parent = item.getParentItem();

		initCoords = new Vector2(eggListItem.getX(), eggListItem.getY());
		update();
	}

	@Override
	public void act(float delta) {

	}

	public Vector2 getStageCoords() {
		// Adds only the direct parent's offset.
		return new Vector2(eggListItem.getX() + eggListItem.getParentItem().getX(), eggListItem.getY() + eggListItem.getParentItem().getY());
	}

	public void resetPosition () {
		eggListItem.setPosition(initCoords.x, initCoords.y);
	}

	public float getHeight() {
		return eggListItem.getHeight() * eggListItem.getScaleY();
	}

	public void setVisible(boolean visible) {
		eggListItem.setVisible(visible);
	}

	public EggData getEggData() {
		return eggData;
	}

	public void moveRight() {
		eggListItem.addAction(Actions.moveTo(initCoords.x, initCoords.y, 0.5f));
	}

	public void moveLeft() {
		eggListItem.addAction(Actions.moveTo(initCoords.x - eggListItemWidth, initCoords.y, 0.5f));
	}
	
	public void moveLeftNow() {
		// A moveTo with no duration completes on the next act; because it starts from the current
		// spot, repeated calls keep stepping left.
		eggListItem.addAction(Actions.moveTo(eggListItem.getX() - eggListItemWidth, eggListItem.getY()));
	}

	@Override
	public void dispose() {

	}

	public void update() {

		// Locked eggs show "pressed", unlocked eggs with a zero counter show "normal", and all
		// others show "Default".
		if (!eggData.isUnlocked()) {
			eggListItem.setLayerVisibilty("pressed", true);
			eggListItem.setLayerVisibilty("Default", false);
			eggListItem.setLayerVisibilty("normal", false);
		} else if (eggData.getCounter() == 0) {
			eggListItem.setLayerVisibilty("pressed", false);
			eggListItem.setLayerVisibilty("Default", false);
			eggListItem.setLayerVisibilty("normal", true);
		} else {
			eggListItem.setLayerVisibilty("pressed", false);
			eggListItem.setLayerVisibilty("Default", true);
			eggListItem.setLayerVisibilty("normal", false);
		}
	}

	public void updateScale() {
		float parentCurrX = eggListItem.getX() + parent.getX();
		// Entries outside the range from minus one width to 960 keep their last scale.
		if(parentCurrX > -eggListItemWidth && parentCurrX < 960)
		{
			// Scale peaks at 1.2 when the centre is at 480; with width 200 and x -100 the result
			// is (1 - 480/1500) * 1.2 = 0.816.
			float scl = (1.0f - (Math.abs((parentCurrX - 480) + 0.5f * eggListItemWidth))/1500f);
			scl*=1.2f;
			eggListItem.setScale(scl);
		}
	}

	public void expandEgg(Vector2 pos, float size) {
		// Subtracting the parent's x places the entry at the same screen x however far the list
		// has scrolled; the scale to 3.6 starts only after the move.
		eggListItem.addAction(Actions.sequence(
				Actions.moveTo(210 + eggListItem.getWidth() * 1.3f * 2 * 0.5f - eggListItem.getParentItem().getX() - 10, 250, 0.5f),
				Actions.scaleTo(3.6f, 3.6f, 0.5f)));
	}
}
