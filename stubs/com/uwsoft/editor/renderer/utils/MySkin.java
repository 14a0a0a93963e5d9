package com.uwsoft.editor.renderer.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Replacement for the scene-editor runtime, written for this project: the skin type that a
 * resource retriever may hand out.
 */
public class MySkin extends Skin {
}
