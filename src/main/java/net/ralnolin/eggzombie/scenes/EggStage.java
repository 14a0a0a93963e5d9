/*
 * Stage with a 960×1280 FillViewport that registers itself as the app's input processor when
 * created.
 */
package net.ralnolin.eggzombie.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class EggStage extends Stage {

    public EggStage() {
        super(new FillViewport(960.0F, 1280.0F));
        Gdx.input.setInputProcessor(this);
    }
}
