package net.ralnolin.eggzombie;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.uwsoft.editor.renderer.actor.CompositeItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.ralnolin.eggzombie.desktop.DesktopAdService;
import net.ralnolin.eggzombie.scenes.LevelScene;
import net.ralnolin.eggzombie.scenes.LoadingActor;

/**
 * Runs EggGame on libGDX's headless backend, frame by frame on the test's thread. GL, graphics,
 * audio, input and the browser are stood in for by proxies that record each call and answer with
 * zeros; the world is 960x1280 screen pixels, so stage and screen coordinates match.
 */
public class TestGame implements InvocationHandler {
    public static final List<String> calls = new ArrayList<String>();
    public static EggGame game;
    private static HeadlessApplication app;

    private final String name;
    private boolean playing;
    private Music.OnCompletionListener completion;

    private TestGame(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, String name) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new TestGame(name));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String m = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return m.equals("equals") ? proxy == args[0] : m.equals("hashCode") ? (Object) System.identityHashCode(proxy) : name;
        }
        calls.add(name + " " + m + (args == null ? "" : " " + Arrays.toString(args)));
        if (m.equals("newMusic") || m.equals("newSound")) {
            Class<?> audio = m.equals("newMusic") ? Music.class : Sound.class;
            return fake(audio, ((FileHandle) args[0]).name());
        }
        if ((m.equals("glGetShaderiv") || m.equals("glGetProgramiv"))
                && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        if (m.equals("play") || m.equals("stop")) playing = m.equals("play");
        if (m.equals("setOnCompletionListener")) completion = (Music.OnCompletionListener) args[0];
        if (m.equals("isPlaying")) return playing;
        if (m.endsWith("Width")) return 960;
        if (m.endsWith("Height")) return 1280;
        if (m.equals("getDeltaTime")) return 1 / 60f;
        if (m.startsWith("glCreate") || m.startsWith("glGen")) return 1;
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return type == String.class ? "" : null;
    }

    /**
     * Ends the music as if it had played to its end.
     */
    public static void complete(Music music) {
        TestGame handler = (TestGame) Proxy.getInvocationHandler(music);
        handler.playing = false;
        handler.completion.onCompletion(music);
    }

    public static Preferences prefs() {
        return Gdx.app.getPreferences("EGGZ_MAIN_PREFS");
    }

    /**
     * Starts the game anew, with empty preferences unless keepPrefs.
     */
    public static EggGame start(boolean keepPrefs) {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // no loop of its own: the test drives the frames
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".prefs-eggzombie-test/";
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            Gdx.gl = Gdx.gl20 = fake(GL20.class, "gl");
            Gdx.graphics = fake(Graphics.class, "graphics");
            Gdx.audio = fake(Audio.class, "audio");
            Gdx.input = fake(Input.class, "input");
            Gdx.net = fake(Net.class, "net");
            Locale.setDefault(Locale.ENGLISH);
        }
        if (game != null) game.dispose();
        if (!keepPrefs) prefs().clear();
        calls.clear();
        game = new EggGame(new DesktopAdService());
        game.create();
        game.resize(960, 1280);
        return game;
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            app.executeRunnables();
            game.render();
        }
    }

    /**
     * Runs frames until the game screen of the egg is shown and its slides are over.
     */
    public static void waitForEgg() throws InterruptedException {
        for (int i = 0; i < 2000 && !(LevelScene.get(game).isInitialized()
                && LoadingActor.get().getStage() == null); i++) {
            frames(1);
            Thread.sleep(5);
        }
        frames(200);
    }

    /**
     * Play on the menu, then the game screen of egg 1.
     */
    public static void play() throws InterruptedException {
        click("button_play_en");
        waitForEgg();
    }

    /**
     * The first actor on the stage with this item identifier, searched through every scene.
     */
    public static <T extends Actor> T find(String id) {
        return game.getGameStage().getRoot().findActor(id);
    }

    public static CompositeItem item(String id) {
        return find(id);
    }

    public static void click(Actor actor) {
        click(actor, Input.Buttons.LEFT);
    }

    /**
     * A touch down and up at the actor's centre with this button, through the stage's own input
     * handling.
     */
    public static void click(Actor actor, int button) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Stage stage = game.getGameStage();
        stage.touchDown((int) point.x, (int) (1280 - point.y), 0, button);
        stage.touchUp((int) point.x, (int) (1280 - point.y), 0, button);
    }

    public static void click(String id) {
        click(find(id));
    }
}
