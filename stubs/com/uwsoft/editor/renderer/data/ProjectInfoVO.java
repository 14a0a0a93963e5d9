package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: the editor's project file.
 * Nothing in it is used, so nothing is read.
 */
public class ProjectInfoVO implements Json.Serializable {
    @Override
    public void read(Json json, JsonValue data) {
    }

    @Override
    public void write(Json json) {
    }
}
