// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.load.descriptor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Several folders seen as one: the first folder that holds a clip wins.
 */
public class CompositePathDescriptor extends PathDescriptor {
    private final PathDescriptor[] descriptors;

    private CompositePathDescriptor(PathDescriptor... descriptors) {
        super(null);
        this.descriptors = descriptors;
    }

    public static CompositePathDescriptor multiple(PathDescriptor... descriptors) {
        return new CompositePathDescriptor(descriptors);
    }

    @Override
    public FileHandle find(String name) {
        for (PathDescriptor descriptor : descriptors) {
            FileHandle file = descriptor.find(name);
            if (file != null) return file;
        }
        return null;
    }

    @Override
    public Array<String> names() {
        Array<String> result = new Array<String>();
        for (PathDescriptor descriptor : descriptors) {
            for (String name : descriptor.names()) {
                if (!result.contains(name, false)) result.add(name);
            }
        }
        return result;
    }
}
