package net.ralnolin.eggzombie.utils;

public class Params {
    /**
     * Locale suffixes of the localized actors in the scenes; English is also the fallback.
     */
    public static final String[] LOCALES = {"en", "ru"};

    public static final String VK_PAGE = "https://vk.com/eggzombie";
}
