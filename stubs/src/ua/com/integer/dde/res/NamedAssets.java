// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;

/**
 * Assets of one type known by name, each the file "folder/name.extension", queued on the shared
 * asset manager. A queued asset counts as loaded; the first get waits for it.
 */
public class NamedAssets<T> {
    private final AssetManager assets;
    private final String folder;
    private final String extension;
    private final Class<T> type;
    private final Array<String> names = new Array<String>();

    protected NamedAssets(AssetManager assets, String folder, String extension, Class<T> type) {
        this.assets = assets;
        this.folder = folder;
        this.extension = extension;
        this.type = type;
    }

    private String path(String name) {
        return folder + "/" + name + extension;
    }

    protected void load(String name) {
        if (isLoaded(name)) return;
        names.add(name);
        assets.load(path(name), type);
    }

    protected void unload(String name) {
        if (names.removeValue(name, false)) {
            assets.unload(path(name));
        }
    }

    public boolean isLoaded(String name) {
        return names.contains(name, false);
    }

    /** A copy, so the caller may unload while it walks the list. */
    protected Array<String> getLoaded() {
        return new Array<String>(names);
    }

    protected T get(String name) {
        if (!isLoaded(name)) {
            throw new IllegalStateException(path(name) + " is not loaded");
        }
        if (!assets.isLoaded(path(name))) {
            assets.finishLoadingAsset(path(name));
        }
        return assets.get(path(name), type);
    }
}
