package net.ralnolin.eggzombie.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.ralnolin.eggzombie.EggGame;

/**
 * Desktop start; run it with the assets folder as the working directory.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Egg Zombie");
        config.setWindowedMode(480, 640);
        new Lwjgl3Application(new EggGame(new DesktopAdService()), config);
    }
}
