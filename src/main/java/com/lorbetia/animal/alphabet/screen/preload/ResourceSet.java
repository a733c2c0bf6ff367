/*
 * Holds lists of resource names per category, read from data/res-configs/<name>.json through
 * loadInternal.
 */
package com.lorbetia.animal.alphabet.screen.preload;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.integer.dde.util.JsonWorker;

public class ResourceSet {

    /**
     * The preload screen reads the "atlases" and "music" keys.
     */
    public ObjectMap<String, Array<String>> resourceNames;

    public static ResourceSet loadInternal(String name) {
        return JsonWorker.JSON.fromJson(ResourceSet.class, Gdx.files.internal("data/res-configs/" + name + ".json"));
    }
}
