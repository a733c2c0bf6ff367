// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.res.NamedAssets;

/**
 * The kernel's music: "data/music/name.ogg" is the music "name".
 */
public class MusicManager extends NamedAssets<Music> {
    public MusicManager(AssetManager assets, String folder) {
        super(assets, folder, ".ogg", Music.class);
    }

    public void loadMusic(String name) {
        load(name);
    }

    public void disposeMusic(String name) {
        if (isLoaded(name)) {
            getMusic(name).stop();
        }
        unload(name);
    }

    public Array<String> getLoadedMusic() {
        return getLoaded();
    }

    public Music getMusic(String name) {
        return get(name);
    }
}
