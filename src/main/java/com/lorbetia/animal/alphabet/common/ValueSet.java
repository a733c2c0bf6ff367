/*
 * Holds a group of named values in five separate maps, one per type, so "x" can be a string and an
 * int at once without clashing. Getters return the given default when a key is absent. Every
 * setter, clear and increaseInt return this for chaining, as in setInt("score",
 * 3).setString("name", "cat").
 */
package com.lorbetia.animal.alphabet.common;

import com.badlogic.gdx.utils.ObjectMap;

public class ValueSet {
    private ObjectMap<String, String> strings;
    private ObjectMap<String, Float> floats;
    private ObjectMap<String, Integer> integers;
    private ObjectMap<String, Boolean> booleans;
    private ObjectMap<String, Object> objects;

    public ValueSet() {
        strings = new ObjectMap<String, String>();
        floats = new ObjectMap<String, Float>();
        integers = new ObjectMap<String, Integer>();
        booleans = new ObjectMap<String, Boolean>();
        objects = new ObjectMap<String, Object>();
    }

    /**
     * Returns this so Values.fromScratch can hand back the emptied set.
     */
    public ValueSet clear() {
        strings.clear();
        floats.clear();
        integers.clear();
        booleans.clear();
        objects.clear();
        return this;
    }

    public ValueSet setString(String key, String value) {
        strings.put(key, value);
        return this;
    }

    public String getString(String key, String defValue) {
        return strings.get(key, defValue);
    }

    public boolean containsString(String key) {
        return strings.containsKey(key);
    }

    public ValueSet setFloat(String key, float value) {
        floats.put(key, value);
        return this;
    }

    public float getFloat(String key, float defValue) {
        return floats.get(key, defValue);
    }

    public boolean containsFloat(String key) {
        return floats.containsKey(key);
    }

    public ValueSet setInt(String key, int value) {
        integers.put(key, value);
        return this;
    }

    public int getInt(String key, int defValue) {
        return integers.get(key, defValue);
    }

    public ValueSet increaseInt(String key, int amount) {
        // An absent key counts as 0: increaseInt("score", 2) on a missing key stores 2, and a
        // second call stores 4.
        return setInt(key, getInt(key, 0) + amount);
    }

    public boolean containsInt(String key) {
        return integers.containsKey(key);
    }

    /**
     * The second argument is the value stored, despite its name.
     */
    public ValueSet setBoolean(String key, boolean defValue) {
        booleans.put(key, defValue);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return booleans.get(key, defValue);
    }

    public boolean containsBoolean(String key) {
        return booleans.containsKey(key);
    }

    public ValueSet setObject(String key, Object object) {
        objects.put(key, object);
        return this;
    }

    public Object getObject(String key, Object defValue) {
        return objects.get(key, defValue);
    }

    public boolean containsObject(String key) {
        return objects.containsKey(key);
    }
}
