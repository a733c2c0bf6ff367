/*
 * Registry of named ValueSets. get creates and stores an empty set on first request, so it never
 * returns null. fromScratch empties that set in place, and remove or clear make the next get start
 * fresh.
 */
package com.lorbetia.animal.alphabet.common;

import com.badlogic.gdx.utils.ObjectMap;

public class Values {
    private ObjectMap<String, ValueSet> valueSets;

    public Values() {
        valueSets = new ObjectMap<String, ValueSet>();
    }

    public ValueSet get(String name) {
        ValueSet result = valueSets.get(name);

        if (result == null) {
            result = new ValueSet();
            valueSets.put(name, result);
        }

        return result;
    }

    public ValueSet fromScratch(String name) {
        return get(name).clear();
    }

    public void remove(String name) {
        valueSets.remove(name);
    }

    public boolean contains(String name) {
        return valueSets.containsKey(name);
    }

    public void clear() {
        valueSets.clear();
    }
}
