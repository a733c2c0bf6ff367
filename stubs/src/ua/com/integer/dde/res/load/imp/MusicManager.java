// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.load.imp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

import ua.com.integer.dde.res.load.descriptor.PathDescriptor;

public class MusicManager extends ClipManager<Music> {
    public MusicManager(PathDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    protected Music create(FileHandle file) {
        return Gdx.audio.newMusic(file);
    }

    public Music getMusic(String name) {
        return get(name);
    }
}
