package com.uwsoft.editor.renderer.script;

import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Replacement for the scene-editor runtime, written for this project: behaviour attached to a
 * CompositeItem, which calls init once and then act on every frame the item acts.
 */
public interface IScript {
    void init(CompositeItem item);

    void act(float delta);

    void dispose();
}
