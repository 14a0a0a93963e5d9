/*
 * Holds a single I18NBundle built from strings/text for the chosen language and shares it through
 * get().
 */
package net.ralnolin.eggzombie.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class StringAssistant {

    private I18NBundle i18NBundle;

    private static StringAssistant instance;

    public static StringAssistant get() {
        if (instance == null) {
            instance = new StringAssistant();
        }
        return instance;
    }

    public static void dispose () {
        instance = null;
    }

    /**
     * Falls back to "en" when strings/text_<language>.properties is absent. It must be called
     * before getString, which uses the bundle built here.
     */
    public void setLocale(String language) {
        if (!Gdx.files.internal("strings/text_"+language+".properties").exists()) {
            language = "en";
        }
        i18NBundle = I18NBundle.createBundle(Gdx.files.internal("strings/text"), new Locale(language));
    }

    public String getString(String key) {
        return i18NBundle.get(key);
    }
}
