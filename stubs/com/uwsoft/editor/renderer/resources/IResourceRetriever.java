/*
 * Declares the lookups that an implementation must answer: regions, atlases, skeleton and SCML
 * files, particle effects, fonts by name and size, scenes, project info and a skin.
 */
package com.uwsoft.editor.renderer.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.data.SceneVO;
import com.uwsoft.editor.renderer.utils.MySkin;

/**
 * Replacement for the scene-editor runtime, written for this project: where a SceneLoader gets
 * scene data, regions and fonts from.
 */
public interface IResourceRetriever {
    TextureRegion getTextureRegion(String regionName);

    TextureAtlas getSkeletonAtlas(String skeletonPackage);

    FileHandle getSkeletonJSON(String skeletonJSONName);

    FileHandle getSCMLFile(String scmlFileName);

    TextureAtlas getSpriteAnimation(String animationName);

    ParticleEffect getParticleEffect(String particleName);

    BitmapFont getBitmapFont(String fontName, int fontSize);

    SceneVO getSceneVO(String sceneName);

    ProjectInfoVO getProjectVO();

    MySkin getSkin();
}
