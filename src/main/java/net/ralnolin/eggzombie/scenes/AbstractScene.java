/*
 * Base for every scene and dialog here. It loads a named scene through a SceneLoader backed by the
 * shared resource manager and keeps the resulting root CompositeItem. It then offers helpers that
 * find child items by id and attach button scripts, label text and localized variants. init must
 * run before any helper, because each lookup goes through the root set there. A lookup for a
 * missing id throws a NullPointerException naming that id rather than returning null.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.IBaseItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.data.CompositeVO;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.utils.Params;
import net.ralnolin.eggzombie.utils.ResourceManagerEgg;
import net.ralnolin.eggzombie.utils.StringAssistant;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public abstract class AbstractScene {
  private final EggGame eggGame;
  private CompositeItem rootItem;
  private SceneLoader sceneLoader;
  private String sceneName;

  public AbstractScene(EggGame eggGame, String name) {
    this.eggGame = eggGame;
    sceneName = name;
  }

  public void init() {
    // A fresh loader is created on every init, so calling init again reloads the scene and
    // replaces the root.
    sceneLoader = new SceneLoader(ResourceManagerEgg.get()) {
      @Override
      public void removeMissingImages(CompositeVO root) {

      }
    };
    Gdx.app.log("scene_log_", "sceneLoader.loadScene(): " + sceneName);
    sceneLoader.loadScene(sceneName);
    rootItem = sceneLoader.getRoot();
  }

  public EggGame getEggGame() {
    return eggGame;
  }

  public CompositeItem getRoot() {
    return rootItem;
  }

  public void setRootItem(CompositeItem rootItem) {
    this.rootItem = rootItem;
  }

  public SceneLoader getSceneLoader() {
    return sceneLoader;
  }

  public void setSceneLoader(SceneLoader sceneLoader) {
    this.sceneLoader = sceneLoader;
  }

  public String getName() {
    return sceneName;
  }

  protected CompositeItem setupButton(String id, boolean isLocalized, ButtonScript buttonScript, ClickListenerBC clickListener) {
    Gdx.app.log("scene_log_", "setupButton: " + id);
    buttonScript.addListener(clickListener);
    CompositeItem b = isLocalized ? getLocalizedActor(id, CompositeItem.class) : getActor(id, CompositeItem.class);
    b.addScript(buttonScript);
    return b;
  }

  protected <T extends Actor & IBaseItem> T getLocalizedActor(String id, Class<T> type) {
    String locale = eggGame.getLocale();
    for (String loc : Params.LOCALES) {
      // Every locale variant other than the current one is removed from the tree, so only one copy
      // of a localized item stays; for id "flag" and current locale suffix L, the item "flag"+L is
      // kept and returned. getActor throws if any listed variant is absent.
      if(!locale.equals(loc)) getActor(id + loc, type).remove();
    }
    return getActor(id + locale, type);
  }

  protected <T extends Actor & IBaseItem> T getActor(String id, Class<T> type) {
    T t = rootItem.getById(id, type);
    if(t == null) throw new NullPointerException("Actor " + id + " not found");
    return t;
  }

  protected LabelItem setupLabel(String id, boolean isLocalized, String text) {
    Gdx.app.log("scene_log_", "setupLabel: " + id + "; text: " + (isLocalized ? StringAssistant.get().getString(text) : text));
    LabelItem label = getActor(id, LabelItem.class);
    if (isLocalized) label.setText(StringAssistant.get().getString(text));
    else label.setText(text);
    return label;
  }

  protected ImageItem setupImage(String id, boolean isLocalized) {
    Gdx.app.log("scene_log_", "setupImage: " + id);
    return isLocalized ? getLocalizedActor(id, ImageItem.class) : getActor(id, ImageItem.class);
  }

}
