// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.extension.ui;

import com.badlogic.gdx.utils.Array;

/**
 * A layout, as read from data/ui/name.json.
 */
public class UiConfig {
    public Array<ActorConfig> actors = new Array<ActorConfig>();

    /**
     * One actor of a layout; x, y, width and height are fractions of the parent's size, and
     * region is "pack:region".
     */
    public static class ActorConfig {
        public String name;
        public String type = "image";
        public float x;
        public float y;
        public float width;
        public float height;
        public String region;
        public String text;
        public boolean visible = true;
        public Array<ActorConfig> children = new Array<ActorConfig>();
    }
}
