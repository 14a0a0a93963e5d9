package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: a scene file, of which the
 * root composite is read.
 */
public class SceneVO implements Json.Serializable {
    public CompositeVO composite;

    @Override
    public void read(Json json, JsonValue data) {
        composite = json.readValue(CompositeVO.class, data.get("composite"));
    }

    @Override
    public void write(Json json) {
        // Scenes are only read here; the editor writes them.
    }
}
