/*
 * Supplies assets to the game and to the scene renderer through IResourceRetriever. The
 * constructor queues every non-.raw file in sounds/ on an AssetManager: paths containing "melody"
 * load as Music and the rest as Sound. loadScene queues a scene's atlas and its sprite-animation
 * atlases, and unloadScene releases the same paths. The getters read from the AssetManager, so the
 * assets they ask for must already have finished loading. Fonts, particle effects, scene data and
 * project data are built on first request and cached in maps. dispose frees the fonts and the
 * manager and clears the singleton.
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.uwsoft.editor.renderer.data.CompositeVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.data.SceneVO;
import com.uwsoft.editor.renderer.resources.FontSizePair;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.utils.MySkin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ralnolin.eggzombie.scenes.AbstractScene;

public class ResourceManagerEgg implements IResourceRetriever {

    private static final String ATLASES_SUFFIX = ".atlas";
    private static final String ATLASES_FOLDER = "atlases/";
    private static final String PARTICLES_FOLDER = "particles/";
    private static final String SPRITE_ANIMATIONS_FOLDER = "animations/";
    private static final String SOUNDS_FOLDER = "sounds/";

    private static ResourceManagerEgg instance;

    /**
     * Null until setPrefs is called; getPrefs falls back to the named application preferences.
     */
    private Preferences prefs;

    private ProjectInfoVO projectVO;
    private HashMap<String, SceneVO> sceneVOs;

    private HashMap<FontSizePair, BitmapFont> fonts;
    private HashMap<String, ParticleEffect> particleEffects;
    private Map<String, Sound> sounds;
    private Map<String, Music> music;
    private AssetManager assetManager;

    public static ResourceManagerEgg get() {
        if (instance == null) {
            instance = new ResourceManagerEgg();
        }
        return instance;
    }

    private ResourceManagerEgg() {
        fonts = new HashMap<FontSizePair, BitmapFont>();
        particleEffects = new HashMap<String, ParticleEffect>();
        sceneVOs = new HashMap<String, SceneVO>();
        sounds = new HashMap<String, Sound>();
        music = new HashMap<String, Music>();
        assetManager = new AssetManager();
        // Every load error is printed. Errors for Sound assets are not rethrown, so loading
        // carries on without that sound, and a later getSound for it fails inside SoundPlayer's
        // catch.
        assetManager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
                throwable.printStackTrace();
                if (!assetDescriptor.type.equals(Sound.class)) {
                    throw new GdxRuntimeException(throwable);
                }
            }
        });
        Gdx.app.log("egglog_", "loading:");
        for (FileHandle soundHandle : Gdx.files.internal(SOUNDS_FOLDER).list()){
            String path = soundHandle.path();
            if (!path.endsWith(".raw")) {
                // A path such as sounds/melody_1.mp3 becomes streamed Music, which is the type
                // MusicPlayer later fetches through getMusic.
                if (path.contains("melody")) {
                    assetManager.load(path, Music.class);
                } else {
                    assetManager.load(path, Sound.class);
                }
            }
        }
    }

    /**
     * Fonts are disposed here because they are generated outside the AssetManager, whose own
     * dispose frees the sounds, music and atlases it loaded. Clearing instance makes the next
     * get() build a fresh manager and queue the sounds again.
     */
    public void dispose() {
        for (BitmapFont font : fonts.values()) font.dispose();
        fonts.clear();
        particleEffects.clear();
        sceneVOs.clear();
        projectVO = null;
        sounds.clear();
        music.clear();
        assetManager.dispose();
        instance = null;
    }

    public void setPrefs(Preferences prefs) {
        this.prefs = prefs;
    }

    public Preferences getPrefs() {
        if (prefs != null) return prefs;
        return Gdx.app.getPreferences("EGGZ_MAIN_PREFS");
    }

    /**
     * Keys are file names relative to sounds/; the cache only holds references to objects the
     * AssetManager owns.
     */
    public Sound getSound(String sound) {
        if (!sounds.containsKey(sound)) {
            Sound newSound = assetManager.get(SOUNDS_FOLDER + sound);
            sounds.put(sound, newSound);
        }
        return sounds.get(sound);
    }

    public Music getMusic(String music) {
        if (!this.music.containsKey(music)) {
            Music newMusic = assetManager.get(SOUNDS_FOLDER + music);
            this.music.put(music, newMusic);
        }
        return this.music.get(music);
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * The scene name doubles as the atlas name: scene N queues atlases/N.atlas plus
     * animations/<anim>.atlas for each sprite animation found in its composite tree. getSceneVO
     * reads the scene file synchronously.
     */
    public void loadScene (AbstractScene scene) {
        Gdx.app.log("egglog_", "loadScene: "+ scene.getName());
        String name = scene.getName();

        loadAtlas(name);

        CompositeVO composite = getSceneVO(name).composite;
        if (composite != null) {
            for (String animation : composite.getRecursiveSpriteAnimationList()) {
                assetManager.load(SPRITE_ANIMATIONS_FOLDER + animation + ATLASES_SUFFIX, TextureAtlas.class);
            }
        }
    }

    public void loadAtlas (String atlasName) {
        assetManager.load(ATLASES_FOLDER + atlasName + ATLASES_SUFFIX, TextureAtlas.class);
    }

    /**
     * Mirrors loadScene path for path, so each AssetManager reference taken there is released
     * here.
     */
    public void unloadScene (AbstractScene scene) {
        Gdx.app.log("egglog_", "unloadScene: "+ scene.getName());
        String name = scene.getName();

        assetManager.unload(ATLASES_FOLDER + name + ATLASES_SUFFIX);

        CompositeVO composite = getSceneVO(name).composite;
        if (composite != null) {
            for (String animation : composite.getRecursiveSpriteAnimationList()) {
                assetManager.unload(SPRITE_ANIMATIONS_FOLDER + animation + ATLASES_SUFFIX);
            }
        }
    }

    @Override
    public BitmapFont getBitmapFont(String fontName, int fontSize) {
        FontSizePair fontRequested = new FontSizePair(fontName, fontSize);

        if (!fonts.containsKey(fontRequested)) {
            //Create fonts
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("freetypefonts"+File.separator+fontName+".ttf"));
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            // Only these Latin, digit, punctuation and Cyrillic glyphs are rasterised, so any
            // other character has no glyph in the font.
            parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890,./;'[]\\\\`~!@#$%^&*()_+-={}|:\\\"<>?АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюя";
            parameter.size = fontSize;
            BitmapFont font = generator.generateFont(parameter);
            // The generator is no longer needed once the font is produced; the font itself stays
            // cached until dispose.
            generator.dispose();

            fonts.put(fontRequested, font);
        }

        return fonts.get(fontRequested);
    }

    @Override
    public ParticleEffect getParticleEffect(String particleName) {
        if (!particleEffects.containsKey(particleName)) {
            ParticleEffect particle = new ParticleEffect();
            // Every particle effect takes its images from atlases/particles.atlas, which must
            // already be loaded, for example through loadAtlas("particles").
            particle.load(Gdx.files.internal(PARTICLES_FOLDER + particleName), assetManager.get(ATLASES_FOLDER + "particles" + ATLASES_SUFFIX, TextureAtlas.class));

            particleEffects.put(particleName, particle);
        }

        return particleEffects.get(particleName);
    }

    @Override
    public TextureAtlas getSpriteAnimation(String animationName) {
        // Reads only from the AssetManager, so the animation must have been queued by loadScene
        // and finished loading.
        return assetManager.get(SPRITE_ANIMATIONS_FOLDER + animationName + ATLASES_SUFFIX, TextureAtlas.class);
    }

    @Override
    public SceneVO getSceneVO(String sceneName) {
        if (!sceneVOs.containsKey(sceneName)) {
            // Parses scenes/<sceneName>.dt as JSON once and reuses the result for later loadScene
            // and unloadScene calls.
            FileHandle sceneVoHandle = Gdx.files.internal("scenes" + File.separator + sceneName + ".dt");
            String voText = sceneVoHandle.readString();
            Json jsonLoader = new Json();
            SceneVO vo = jsonLoader.fromJson(SceneVO.class, voText);

            sceneVOs.put(sceneName, vo);
        }
        return sceneVOs.get(sceneName);
    }

    @Override
    public ProjectInfoVO getProjectVO() {
        if (projectVO == null) {
            FileHandle projectVoHandle = Gdx.files.internal("project.dt");
            Json jsonLoader = new Json();
            projectVO = jsonLoader.fromJson(ProjectInfoVO.class, projectVoHandle.readString());
        }
        return projectVO;
    }

    @Override
    public MySkin getSkin() {
        // Skins, skeletons and SCML files are not provided; these getters return null.
        return null;
    }

    @Override
    public TextureRegion getTextureRegion(String regionName) {
        // Searches every loaded atlas in turn and strips underscores from region names before
        // comparing, so a region named egg_1 answers a request for egg1. The first match wins; if
        // none matches, a message is logged and null is returned.
        Array<TextureAtlas> atlases = new Array<TextureAtlas>();
        assetManager.getAll(TextureAtlas.class, atlases);
        TextureAtlas.AtlasRegion result = null;
        for (TextureAtlas atlas : atlases) {
            for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
                if (region.name.replace("_", "").equals(regionName)) {
                    result = region;
                    break;
                }
            }
            if (result != null) break;
        }
        if (result == null) Gdx.app.log("egglog_", "Region '" + regionName + "' not found!");

        return result;
    }

    @Override
    public TextureAtlas getSkeletonAtlas(String skeletonPackage) {
        return null;
    }

    @Override
    public FileHandle getSkeletonJSON(String skeletonJSONName) {
        return null;
    }

    @Override
    public FileHandle getSCMLFile(String scmlFileName) {
        return null;
    }
}
