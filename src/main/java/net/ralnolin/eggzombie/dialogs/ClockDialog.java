/*
 * Builds a single cached toast scene that shows the game timer split into days, hours and minutes,
 * with localized unit labels. It also has a cancel button that detaches the toast's root from its
 * parent. The text is computed once in init, which get runs only when no instance is cached. Later
 * get calls therefore reuse the same text until dispose clears the cache.
 */
package net.ralnolin.eggzombie.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.uwsoft.editor.renderer.script.IScript;

import net.ralnolin.eggzombie.EggGame;
import net.ralnolin.eggzombie.scenes.AbstractScene;
import net.ralnolin.eggzombie.utils.StringAssistant;
import net.ralnolin.eggzombie.views.ButtonScript;
import net.ralnolin.eggzombie.views.ClickListenerBC;

public class ClockDialog extends AbstractScene {
    private static ClockDialog instance;

    public static ClockDialog get(EggGame eggGame) {
        if (instance == null) {
            instance = new ClockDialog(eggGame);
            instance.init();
        }
        return instance;
    }

    public static void dispose() {
        instance = null;
    }

    private ClockDialog(EggGame eggGame) {
        super(eggGame, "toast_clock");
    }

    @Override
    public void init() {
        super.init();

        // timer value is in milliseconds
        long millis = getEggGame().getTimer().getValue();
        // Worked example: 93,780,000 ms gives day 1, then hour 2 from the 7,380,000 ms left after
        // whole days, then minutes 3 from the 180,000 ms left after whole hours; seconds are
        // dropped.
        long day = millis / (3600000L * 24);
        long hour = (millis % (3600000L * 24)) / (3600000L);
        long minutes = (millis % (3600000L )) / (60000L);

        StringAssistant sa = StringAssistant.get();
        String time = sa.getString("your_time") + " " + day + sa.getString("day") + "  " + hour + sa.getString("hour") + "  " + minutes + sa.getString("minutes");
        setupLabel("text_clock", false, time);

        setupButton("button_cancel", false, new ButtonScript(), new ClickListenerBC(){
            @Override
            public <T extends IScript> void clicked(T actor, InputEvent event, float x, float y) {
                super.clicked(actor, event, x, y);
                getRoot().remove();
            }
        });



    }
}
