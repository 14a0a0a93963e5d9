/*
 * Provides a full-screen 960×1280 loading overlay, kept as one lazily built instance. While shown,
 * it clears the screen to black and cycles a red "loading" caption. On every act call, shown or
 * not, it advances the shared asset manager and calls the listener's onFinish on each frame the
 * manager reports loading done.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.ralnolin.eggzombie.utils.ResourceManagerEgg;

public class LoadingActor extends WidgetGroup {
    protected OnLoadingListener loadingListener;
    private static LoadingActor instance;

    /**
     * The first six frames capitalise one letter in turn and are shown once; the last three add
     * dots and loop.
     */
    private static final String[] strings = {
            "Loading   ",
            "lOading   ",
            "loADing   ",
            "loadIng   ",
            "loadiNg   ",
            "loadinG   ",
            "loading.  ",
            "loading.. ",
            "loading..."
    };

    private float stringDuration = 0.15f;
    private float loadingTime = 0;
    private int index;
    /**
     * Tracked separately because setVisible skips super: the actor stays visible and keeps acting,
     * so asset loading continues, and only the label is hidden.
     */
    private boolean visible;

    protected AssetManager assetManager = ResourceManagerEgg.get().getAssetManager();

    private final Label label;

    private LoadingActor(){
        setSize(960, 1280);
        setPosition(0, 0);
        addListener(new ClickListener());
        label = new Label("", new Label.LabelStyle(
                ResourceManagerEgg.get().getBitmapFont("Exquisite Corpse", 90), Color.RED
        ));
        label.setPosition(120, 600);
        label.setSize(720, 100);
        label.setAlignment(Align.center, Align.center);
        addActor(label);
    }

    public static LoadingActor get(){
        if(instance == null){
            instance = new LoadingActor();
        }
        return instance;
    }

    public static void dispose(){
        instance = null;
    }

    public void setLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Resetting the time restarts the caption from its first frame on each show or hide.
        loadingTime = 0;
        label.setVisible(visible);
    }

    @Override
    public void act(float delta) {
        if(visible) {
            // Clears the colour buffer to black each frame while shown.
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            loadingTime += delta;
            float time = loadingTime / stringDuration;
            // time counts 0.15 s frames. Frames 0-5 play once over 0.9 s. After that index = 6 +
            // ((t - 0.75) / 0.15) % 3, e.g. 0.9 s → 7, 1.05 s → 8, 1.2 s → 6. The quotient is cut to
            // a whole number before % 3, so a float sum can't round up to 9.
            if(time >= strings.length - 3) {
                index = strings.length - 3 + (int) ((loadingTime - (strings.length - 4) * stringDuration) / stringDuration) % 3;
                label.setText(strings[index]);
            } else{
                label.setText(strings[(int)time]);
            }
        }
        // Each update call loads one step and returns true once all queued assets are done.
        if(assetManager != null) {
            if (assetManager.update())
                if (loadingListener != null)
                    loadingListener.onFinish();
        }
    }

    public interface OnLoadingListener {
        void onFinish();
    }
}
