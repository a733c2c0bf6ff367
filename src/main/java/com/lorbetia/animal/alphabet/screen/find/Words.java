/*
 * Holds the word list parsed from JSON and the letters a to z, and builds three-word play sets:
 * two random words not starting with a letter plus one random word that does, shuffled together.
 * Creating it through fromFile or defaultInternal is what fills the letter list.
 */
package com.lorbetia.animal.alphabet.screen.find;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.util.JsonWorker;

public class Words {

    private Array<String> words;
    private Array<Character> chars = new Array<Character>();
    /**
     * Scratch buffer reused by randomTwoExclude.
     */
    private Array<String> tmp = new Array<String>();

    public static Words defaultInternal() {
        return fromFile(Gdx.files.internal("data/find-screen-words.json"));
    }

    public static Words fromFile(FileHandle handle) {
        Words result = JsonWorker.JSON.fromJson(Words.class, handle);
        // Letters are added after parsing, in order from a to z.
        result.fillChars();
        return result;
    }

    private void fillChars() {
        for (char c = 'a'; c <= 'z'; c++) {
            chars.add(c);
        }
    }

    public Array<String> randomTwoExclude(String toExclude) {
        Array<String> result = new Array<String>(); //words which doesn't starts from toExclude
        //here we get all words which doesn't starts from toExclude
        tmp.clear();
        for (String word : words) {
            if (!word.startsWith(toExclude)) {
                tmp.add(word);
            }
        }
        tmp.shuffle();
        for (int i = 0; i < 2; i++) {
            result.add(tmp.pop());
        }

        return result;
    }

    public String oneRandomWhichStarts(String start) {
        // Shuffles the shared word list in place, so the first match is a random pick, and the
        // order that getAllWords returns changes too.
        words.shuffle();
        for (String word : words) {
            if (word.startsWith(start)) {
                return word;
            }
        }
        // Thrown when no word starts with the given prefix.
        throw new IllegalArgumentException("There are no words which starts from " + start);
    }

    public Array<String> getPlaySet(String startingLetter) {
        Array<String> result = new Array<String>();

        result.addAll(randomTwoExclude(startingLetter));
        result.add(oneRandomWhichStarts(startingLetter));
        // Shuffling places the matching word at a random position from 0 to 2.
        result.shuffle();

        return result;
    }

    public Array<String> getAllWords() {
        return words;
    }

    public Array<Character> getAllChars() {
        return chars;
    }
}
