package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: a layer of a composite and
 * whether its items start visible.
 */
public class LayerItemVO implements Json.Serializable {
    public String layerName;
    public boolean isVisible = true;

    @Override
    public void read(Json json, JsonValue data) {
        layerName = data.getString("layerName", "");
        isVisible = data.getBoolean("isVisible", true);
    }

    @Override
    public void write(Json json) {
        // Scenes are only read here; the editor writes them.
    }
}
