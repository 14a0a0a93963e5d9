package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: a sprite animation item,
 * of which only the animation's name is used.
 */
public class SpriteAnimationVO extends MainItemVO {
    public String animationName;

    @Override
    public void read(Json json, JsonValue data) {
        super.read(json, data);
        animationName = data.getString("animationName", "");
    }
}
