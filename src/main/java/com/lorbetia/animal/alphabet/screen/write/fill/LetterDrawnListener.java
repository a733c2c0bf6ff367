package com.lorbetia.animal.alphabet.screen.write.fill;

public interface LetterDrawnListener {

	/**
	 * Invoked when letter is fully drawn. Used to play the letter sound
	 */
	public void letterDrawn();
	
	/**
	 * Invoked when a touch on the board misses every draw point.
	 */
	public void incorrectTouch();
}
