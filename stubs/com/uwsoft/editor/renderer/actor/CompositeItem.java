package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.CompositeVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.LayerItemVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.data.SimpleImageVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.script.IScript;

/**
 * Replacement for the scene-editor runtime, written for this project: a composite of a scene,
 * built with its images, nested composites and labels (drawn in that order), its size the extent
 * of its children. Items are found by identifier among its direct children, and shown or hidden
 * by layer.
 */
public class CompositeItem extends Group implements IBaseItem {
    private final ObjectMap<Actor, String> layerNames = new ObjectMap<Actor, String>();
    private final Array<IScript> scripts = new Array<IScript>();

    public CompositeItem(CompositeVO vo, IResourceRetriever retriever) {
        for (SimpleImageVO image : vo.sImages) {
            addItem(new ImageItem(image, retriever), image);
        }
        for (CompositeItemVO composite : vo.sComposites) {
            addItem(new CompositeItem(composite.composite, retriever), composite);
        }
        for (LabelVO label : vo.sLabels) {
            addItem(new LabelItem(label, retriever), label);
        }
        float width = 0;
        float height = 0;
        for (Actor child : getChildren()) {
            width = Math.max(width, child.getX() + child.getWidth() * child.getScaleX());
            height = Math.max(height, child.getY() + child.getHeight() * child.getScaleY());
        }
        setSize(width, height);
        for (LayerItemVO layer : vo.layers) {
            setLayerVisibilty(layer.layerName, layer.isVisible);
        }
    }

    private void addItem(Actor actor, MainItemVO vo) {
        actor.setName(vo.itemIdentifier);
        actor.setPosition(vo.x, vo.y);
        actor.setScale(vo.scaleX, vo.scaleY);
        actor.setRotation(vo.rotation);
        layerNames.put(actor, vo.layerName);
        addActor(actor);
    }

    /**
     * The direct child with this identifier and type, or null.
     */
    public <T> T getById(String id, Class<T> type) {
        for (Actor child : getChildren()) {
            if (id.equals(child.getName()) && type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    public CompositeItem getCompositeById(String id) {
        return getById(id, CompositeItem.class);
    }

    public ImageItem getImageById(String id) {
        return getById(id, ImageItem.class);
    }

    public void setLayerVisibilty(String layerName, boolean visible) {
        for (ObjectMap.Entry<Actor, String> entry : layerNames) {
            if (entry.value.equals(layerName)) {
                entry.key.setVisible(visible);
            }
        }
    }

    public void addScript(IScript script) {
        scripts.add(script);
        script.init(this);
    }

    /**
     * The nearest enclosing composite, or null.
     */
    public CompositeItem getParentItem() {
        Group parent = getParent();
        while (parent != null && !(parent instanceof CompositeItem)) {
            parent = parent.getParent();
        }
        return (CompositeItem) parent;
    }

    @Override
    public void act(float delta) {
        for (int i = 0; i < scripts.size; i++) {
            scripts.get(i).act(delta);
        }
        super.act(delta);
    }
}
