// Replacement for the game's screen and resource library, written from this project's calls.
package ua.com.integer.dde.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.File;

public class JsonWorker {
    public static final Json JSON = new Json();

    public static <T> T fromJson(Class<T> type, File file) {
        return JSON.fromJson(type, new FileHandle(file));
    }
}
