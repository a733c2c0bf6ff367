// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.load.imp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import ua.com.integer.dde.res.load.descriptor.PathDescriptor;

public class SoundManager extends ClipManager<Sound> {
    public SoundManager(PathDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    protected Sound create(FileHandle file) {
        return Gdx.audio.newSound(file);
    }

    public Sound getSound(String name) {
        return get(name);
    }
}
