// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.res.screen;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/**
 * One instance of each screen class, made by its no-argument constructor when first asked for.
 */
public class ScreenManager implements Disposable {
    private final ObjectMap<Class<?>, AbstractScreen> screens = new ObjectMap<Class<?>, AbstractScreen>();

    @SuppressWarnings("unchecked")
    public <T extends AbstractScreen> T getScreen(Class<T> screenClass) {
        AbstractScreen screen = screens.get(screenClass);
        if (screen == null) {
            try {
                screen = ClassReflection.newInstance(screenClass);
            } catch (ReflectionException e) {
                throw new IllegalStateException("Can't create " + screenClass.getName(), e);
            }
            screens.put(screenClass, screen);
        }
        return (T) screen;
    }

    /**
     * Disposes the cached instance, if any; the next request makes a new one.
     */
    public void disposeScreen(Class<? extends AbstractScreen> screenClass) {
        AbstractScreen screen = screens.remove(screenClass);
        if (screen != null) {
            screen.dispose();
        }
    }

    @Override
    public void dispose() {
        for (AbstractScreen screen : screens.values()) {
            screen.dispose();
        }
        screens.clear();
    }
}
