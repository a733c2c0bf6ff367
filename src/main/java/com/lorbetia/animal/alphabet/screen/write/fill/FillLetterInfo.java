/*
 * Holds, for each letter, the numbers of the tracing points that begin a new stroke.
 * ThickWidthLetterRenderer draws no line into such a point, and it lets the user lift the finger
 * and start again there.
 */
package com.lorbetia.animal.alphabet.screen.write.fill;

public class FillLetterInfo {
	public int[] breaks;

	public FillLetterInfo(int ... breaks) {
		this.breaks = breaks;
	}
	
	/**
	 * This is a linear scan over the few break numbers. An empty array always gives false.
	 */
	public boolean isBreak(int number) {	
		for(int i=0; i<breaks.length; i++) {
			if (breaks[i] == number) {
				return true;
			}
		}
		
		return false;
	}
	
	public static FillLetterInfo getInfo(char letter) {
		FillLetterInfo result;
		
		switch(letter) {
		case 'B':
		case 'D':
		case 'M':
		case 'N': 
		case 'P':
		case 'T':
		case 'X':
			result = new FillLetterInfo(3);
			break;
		case 'J': result = new FillLetterInfo(7); break;
		case 'I': 
		case 'K':
		case 'E':
		case 'H': result = new FillLetterInfo(3, 5, 7); break;
		case 'F':
		case 'A': result = new FillLetterInfo(3, 5); break;
		case 'Y': result = new FillLetterInfo(4); break;
		case 'R': result = new FillLetterInfo(3, 10); break;
		case 'Q': result = new FillLetterInfo(15); break;
		
		// Any other char has no breaks, including lower-case letters, since the switch is case
		// sensitive. For example, 'R' breaks at 3 and 10, so both p3 and p10 start new strokes.
		default: result = new FillLetterInfo(); break;
		
		}
		return result;
	}
}
