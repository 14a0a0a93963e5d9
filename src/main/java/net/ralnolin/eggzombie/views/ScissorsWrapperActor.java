package net.ralnolin.eggzombie.views;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * Takes the wrapped actor's place in its parent and draws it clipped to bounds given in the
 * parent's coordinates. Hidden, it draws nothing, but touches still reach the actor.
 */
public class ScissorsWrapperActor extends Group {
    private final Rectangle clipBounds = new Rectangle();
    private final Rectangle scissors = new Rectangle();
    private boolean shown = true;

    public ScissorsWrapperActor(Actor actor) {
        setTouchable(Touchable.childrenOnly);
        actor.getParent().addActorAt(actor.getZIndex(), this);
        addActor(actor);
    }

    @Override
    public void setVisible(boolean visible) {
        shown = visible;
    }

    public void setClipBounds(float x, float y, float width, float height) {
        clipBounds.set(x, y, width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!shown) return;
        batch.flush();
        // The batch still holds the parent's transform, in which the bounds are given.
        getStage().calculateScissors(clipBounds, scissors);
        if (ScissorStack.pushScissors(scissors)) {
            super.draw(batch, parentAlpha);
            batch.flush();
            ScissorStack.popScissors();
        }
    }
}
