// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Disposable;

import ua.com.integer.dde.res.graphics.TextureManager;
import ua.com.integer.dde.res.screen.ScreenManager;
import ua.com.integer.dde.res.sound.MusicManager;

/**
 * Owns the screens, the atlases and the music; atlases and music load through one asset manager,
 * a step at a time.
 */
public class ResourceManager implements Disposable {
    public static final String ATLAS_FOLDER = "data/atlases";
    public static final String MUSIC_FOLDER = "data/music";

    private final AssetManager assets = new AssetManager();
    private final ScreenManager screens = new ScreenManager();
    private final TextureManager atlases = new TextureManager(assets, ATLAS_FOLDER);
    private final MusicManager music = new MusicManager(assets, MUSIC_FOLDER);

    public ScreenManager screens() {
        return screens;
    }

    public TextureManager atlases() {
        return atlases;
    }

    public MusicManager music() {
        return music;
    }

    @SuppressWarnings("unchecked")
    public <T> T getManager(Class<T> managerClass) {
        if (managerClass == TextureManager.class) return (T) atlases;
        if (managerClass == MusicManager.class) return (T) music;
        throw new IllegalArgumentException("No manager of type " + managerClass.getName());
    }

    /**
     * Loads a little of what is queued; true once nothing is left to load.
     */
    public boolean loadStep() {
        return assets.update();
    }

    public float getProgress() {
        return assets.getProgress();
    }

    public void finishLoading() {
        assets.finishLoading();
    }

    @Override
    public void dispose() {
        screens.dispose();
        assets.dispose();
    }
}
