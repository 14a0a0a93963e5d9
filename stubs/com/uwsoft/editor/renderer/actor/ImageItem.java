package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.uwsoft.editor.renderer.data.SimpleImageVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

/**
 * Replacement for the scene-editor runtime, written for this project: an image of a scene. An
 * image whose region the retriever cannot find draws nothing.
 */
public class ImageItem extends Image implements IBaseItem {
    public ImageItem(SimpleImageVO vo, IResourceRetriever retriever) {
        this(retriever.getTextureRegion(vo.imageName));
    }

    private ImageItem(TextureRegion region) {
        super(region == null ? null : new TextureRegionDrawable(region));
    }
}
