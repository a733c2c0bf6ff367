/*
 * Loads the phonics word list from data/phonic-words.json and picks a random word for a given
 * starting letter.
 */
package com.lorbetia.animal.alphabet.screen.read;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;

import ua.com.integer.dde.util.JsonWorker;

public class PhonicWords {

    private Array<String> words;

    public static PhonicWords defaultInternal() {
        return JsonWorker.JSON.fromJson(PhonicWords.class, Gdx.files.internal("data/phonic-words.json"));
    }

    /**
     * Collects every word that starts with the lowercased letter into a fresh array and returns
     * one at random. startsWith is case sensitive, so only words stored in lowercase can match,
     * and with no match libGDX's Array.random returns null.
     */
    public String getRandom(final char startChar) {
        String startSeq = String.valueOf(startChar).toLowerCase(Locale.ENGLISH);
        Array<String> tmp = new Array<String>();
        for (String word : words) {
            if (word.startsWith(startSeq)) {
                tmp.add(word);
            }
        }

        return tmp.random();
    }

}
