package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the scene-editor runtime, written for this project: a label item; style is the
 * font's name and size its size.
 */
public class LabelVO extends MainItemVO {
    public String text;
    public String style;
    public int size;
    public float width;
    public float height;

    @Override
    public void read(Json json, JsonValue data) {
        super.read(json, data);
        text = data.getString("text", "");
        style = data.getString("style", "");
        size = data.getInt("size", 12);
        width = data.getFloat("width", 0);
        height = data.getFloat("height", 0);
    }
}
