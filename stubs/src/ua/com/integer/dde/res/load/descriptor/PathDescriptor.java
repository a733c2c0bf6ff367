// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.load.descriptor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * A folder of clips: the clip "name" is the file "name.ogg" in it.
 */
public class PathDescriptor {
    public static final String EXTENSION = ".ogg";

    private final String folder;

    protected PathDescriptor(String folder) {
        this.folder = folder;
    }

    public static PathDescriptor internal(String folder) {
        return new PathDescriptor(folder);
    }

    /** The clip's file, or null when the folder does not hold it. */
    public FileHandle find(String name) {
        FileHandle file = Gdx.files.internal(folder + "/" + name + EXTENSION);
        return file.exists() ? file : null;
    }

    /** The names of every clip the folder holds. */
    public Array<String> names() {
        Array<String> result = new Array<String>();
        for (FileHandle file : Gdx.files.internal(folder).list(EXTENSION)) {
            result.add(file.nameWithoutExtension());
        }
        return result;
    }
}
