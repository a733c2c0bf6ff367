// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.load.imp;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.integer.dde.res.load.descriptor.PathDescriptor;

/**
 * Clips found through a path descriptor, loaded one a step from a queue. A clip asked for before
 * it is loaded is loaded then.
 */
public abstract class ClipManager<T extends Disposable> {
    private final PathDescriptor descriptor;
    private final Array<String> queue = new Array<String>();
    private final ObjectMap<String, T> clips = new ObjectMap<String, T>();

    protected ClipManager(PathDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    protected abstract T create(FileHandle file);

    public synchronized void load(String name) {
        if (!clips.containsKey(name) && !queue.contains(name, false)) {
            queue.add(name);
        }
    }

    public synchronized void loadAll() {
        for (String name : descriptor.names()) {
            load(name);
        }
    }

    /**
     * Loads the next queued clip; true once nothing is left to load.
     */
    public synchronized boolean loadStep() {
        if (queue.size > 0) {
            String name = queue.removeIndex(0);
            if (!clips.containsKey(name)) {
                FileHandle file = descriptor.find(name);
                if (file == null) {
                    throw new GdxRuntimeException("No clip named " + name);
                }
                clips.put(name, create(file));
            }
        }
        return queue.size == 0;
    }

    public void startLoadingInSeparateThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!loadStep()) {
                    Thread.yield();
                }
            }
        }, "clip-loader").start();
    }

    public synchronized boolean isLoaded(String name) {
        return clips.containsKey(name);
    }

    protected synchronized T get(String name) {
        if (!clips.containsKey(name)) {
            queue.removeValue(name, false);
            queue.insert(0, name);
            loadStep();
        }
        return clips.get(name);
    }

    /**
     * Releases every loaded clip and forgets the queue; the manager can load again afterwards.
     */
    public synchronized void dispose() {
        for (T clip : clips.values()) {
            clip.dispose();
        }
        clips.clear();
        queue.clear();
    }
}
