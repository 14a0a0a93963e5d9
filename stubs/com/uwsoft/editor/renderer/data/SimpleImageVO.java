package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: an image item, drawn with
 * the region named imageName.
 */
public class SimpleImageVO extends MainItemVO {
    public String imageName;

    @Override
    public void read(Json json, JsonValue data) {
        super.read(json, data);
        imageName = data.getString("imageName", "");
    }
}
