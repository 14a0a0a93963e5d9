package com.uwsoft.editor.renderer.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

/**
 * Replacement for the scene-editor runtime, written for this project: the items and layers of a
 * composite, as a scene file holds them.
 */
public class CompositeVO implements Json.Serializable {
    public ArrayList<SimpleImageVO> sImages = new ArrayList<SimpleImageVO>();
    public ArrayList<LabelVO> sLabels = new ArrayList<LabelVO>();
    public ArrayList<CompositeItemVO> sComposites = new ArrayList<CompositeItemVO>();
    public ArrayList<SpriteAnimationVO> sSpriteAnimations = new ArrayList<SpriteAnimationVO>();
    public ArrayList<LayerItemVO> layers = new ArrayList<LayerItemVO>();

    /**
     * The names of the sprite animations in this composite and in every composite nested in it.
     */
    public ArrayList<String> getRecursiveSpriteAnimationList() {
        ArrayList<String> names = new ArrayList<String>();
        for (SpriteAnimationVO animation : sSpriteAnimations) {
            names.add(animation.animationName);
        }
        for (CompositeItemVO item : sComposites) {
            names.addAll(item.composite.getRecursiveSpriteAnimationList());
        }
        return names;
    }

    @Override
    public void read(Json json, JsonValue data) {
        sImages = readList(json, data, "sImages", SimpleImageVO.class);
        sLabels = readList(json, data, "sLabels", LabelVO.class);
        sComposites = readList(json, data, "sComposites", CompositeItemVO.class);
        sSpriteAnimations = readList(json, data, "sSpriteAnimations", SpriteAnimationVO.class);
        layers = readList(json, data, "layers", LayerItemVO.class);
    }

    private static <T> ArrayList<T> readList(Json json, JsonValue data, String name, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        JsonValue array = data.get(name);
        if (array != null) {
            for (JsonValue item : array) {
                list.add(json.readValue(type, item));
            }
        }
        return list;
    }

    @Override
    public void write(Json json) {
        // Scenes are only read here; the editor writes them.
    }
}
