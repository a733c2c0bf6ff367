// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.extension.ui;

import com.badlogic.gdx.Gdx;

import ua.com.integer.dde.util.JsonWorker;

/**
 * Reads the layouts of data/ui.
 */
public class Actors {
    private static final Actors instance = new Actors();

    public static Actors getInstance() {
        return instance;
    }

    public UiConfig getConfig(String name) {
        return JsonWorker.JSON.fromJson(UiConfig.class, Gdx.files.internal("data/ui/" + name + ".json"));
    }
}
