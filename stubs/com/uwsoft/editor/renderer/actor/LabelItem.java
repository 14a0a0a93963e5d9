package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

/**
 * Replacement for the scene-editor runtime, written for this project: a label of a scene, in the
 * font that its style and size name.
 */
public class LabelItem extends Label implements IBaseItem {
    public LabelItem(LabelVO vo, IResourceRetriever retriever) {
        super(vo.text, new LabelStyle(retriever.getBitmapFont(vo.style, vo.size), Color.WHITE));
        setSize(vo.width, vo.height);
    }
}
