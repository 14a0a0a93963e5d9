package com.uwsoft.editor.renderer;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.CompositeVO;
import com.uwsoft.editor.renderer.data.SceneVO;
import com.uwsoft.editor.renderer.data.SimpleImageVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

import java.util.Iterator;

/**
 * Replacement for the scene-editor runtime, written for this project: builds a scene's actors from
 * the scene data that the retriever reads.
 */
public class SceneLoader {
    private final IResourceRetriever retriever;
    private CompositeItem root;

    public SceneLoader(IResourceRetriever retriever) {
        this.retriever = retriever;
    }

    public void loadScene(String sceneName) {
        SceneVO scene = retriever.getSceneVO(sceneName);
        CompositeVO composite = scene.composite == null ? new CompositeVO() : scene.composite;
        removeMissingImages(composite);
        root = new CompositeItem(composite, retriever);
    }

    public CompositeItem getRoot() {
        return root;
    }

    /**
     * Drops, in the whole tree, the images whose region the retriever cannot find.
     */
    public void removeMissingImages(CompositeVO composite) {
        Iterator<SimpleImageVO> images = composite.sImages.iterator();
        while (images.hasNext()) {
            if (retriever.getTextureRegion(images.next().imageName) == null) {
                images.remove();
            }
        }
        for (CompositeItemVO item : composite.sComposites) {
            removeMissingImages(item.composite);
        }
    }
}
