/*
 * Callbacks for a piece snapping into place and for puzzle completion.
 */
package com.lorbetia.animal.alphabet.screen.puzzle;

public interface PuzzleListener {
    public void puzzlePartAttached();

    public void puzzleFinished();
}
