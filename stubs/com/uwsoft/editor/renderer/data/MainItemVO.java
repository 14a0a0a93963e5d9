package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: what every item of a scene
 * file holds. Only the fields named here are read; the editor's other fields are skipped.
 */
public class MainItemVO implements Json.Serializable {
    public String itemIdentifier;
    public String layerName;
    public float x;
    public float y;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;

    @Override
    public void read(Json json, JsonValue data) {
        itemIdentifier = data.getString("itemIdentifier", "");
        layerName = data.getString("layerName", "");
        x = data.getFloat("x", 0);
        y = data.getFloat("y", 0);
        scaleX = data.getFloat("scaleX", 1);
        scaleY = data.getFloat("scaleY", 1);
        rotation = data.getFloat("rotation", 0);
    }

    @Override
    public void write(Json json) {
        // Scenes are only read here; the editor writes them.
    }
}
