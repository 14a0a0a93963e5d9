package com.uwsoft.editor.renderer.resources;

/**
 * Replacement for the scene-editor runtime, written for this project: a font name with its size,
 * used as a map key, so two pairs are equal when both parts are.
 */
public class FontSizePair {
    public final String fontName;
    public final int fontSize;

    public FontSizePair(String fontName, int fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FontSizePair)) return false;
        FontSizePair pair = (FontSizePair) other;
        return fontSize == pair.fontSize && fontName.equals(pair.fontName);
    }

    @Override
    public int hashCode() {
        return fontName.hashCode() * 31 + fontSize;
    }
}
