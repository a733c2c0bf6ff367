/*
 * Callbacks LetterWorker fires on a wrong drop, a placed letter and a completed word.
 */
package com.lorbetia.animal.alphabet.screen.quiz;

public interface LetterListener {
    void wrongDrag();

    void letterAttached();

    void wordFinished();
}
