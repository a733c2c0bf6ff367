/*
 * Loads a map from single letters to animal names out of the internal data/animals.json file and
 * looks names up by letter.
 */
package com.lorbetia.animal.alphabet.screen.read;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.integer.dde.util.JsonWorker;

public class AnimalNames {

    private ObjectMap<String, String> animalNames;

    public static AnimalNames defaultInternal() {
        return JsonWorker.JSON.fromJson(AnimalNames.class, Gdx.files.internal("data/animals.json"));
    }

    /**
     * The char becomes a one-character key, so 'a' reads the entry "a"; ObjectMap.get returns null
     * for a letter with no entry.
     */
    public String getAnimal(final char letter) {
        return animalNames.get(String.valueOf(letter));
    }

}
