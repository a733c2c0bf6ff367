// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.res.NamedAssets;

/**
 * Texture packs: "data/atlases/pack.atlas" is the pack "pack".
 */
public class TextureManager extends NamedAssets<TextureAtlas> {
    public TextureManager(AssetManager assets, String folder) {
        super(assets, folder, ".atlas", TextureAtlas.class);
    }

    public void loadPack(String packName) {
        load(packName);
    }

    public void unloadPack(String packName) {
        unload(packName);
    }

    public Array<String> getLoadedPacks() {
        return getLoaded();
    }

    public TextureAtlas getAtlas(String packName) {
        return get(packName);
    }
}
