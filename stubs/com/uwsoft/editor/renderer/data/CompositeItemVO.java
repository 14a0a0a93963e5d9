package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: a composite nested in
 * another one.
 */
public class CompositeItemVO extends MainItemVO {
    public CompositeVO composite;

    @Override
    public void read(Json json, JsonValue data) {
        super.read(json, data);
        composite = json.readValue(CompositeVO.class, data.get("composite"));
        if (composite == null) composite = new CompositeVO();
    }
}
