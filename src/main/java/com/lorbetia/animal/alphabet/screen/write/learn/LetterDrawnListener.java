/*
 * Callbacks from LetterRenderer: a completed letter and a wrong touch.
 */
package com.lorbetia.animal.alphabet.screen.write.learn;

public interface LetterDrawnListener {
	public void letterDrawn();
	public void incorrectTouch();
}
