// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GraphicUtils {
    public static Drawable toDrawable(TextureRegion region) {
        return new TextureRegionDrawable(region);
    }
}
