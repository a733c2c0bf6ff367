/*
 * Holds, for one letter, the 1-based numbers of the tracing points that open a new stroke;
 * LetterRenderer draws no line into such a point and lets the child lift the finger and restart
 * there.
 */
package com.lorbetia.animal.alphabet.screen.write.learn;

public class LetterInfo {
	
	// Numbers of the points where a new stroke begins
	public int[] breaks;
	
	public LetterInfo(int...breaks){
		this.breaks=breaks;
	}
	
	/**
	 * Linear search; with no breaks it always returns false.
	 */
	public boolean isBreak(int number){
		for(int i=0;i<breaks.length;i++){
			if(breaks[i]==number){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Letters not listed, such as 'C' or 'O', get no breaks and are traced as one stroke; 'A' with
	 * (3, 5) has strokes starting at p1, p3 and p5.
	 */
	public static LetterInfo getInfo(char letter){
		switch(letter){
		case 'A':return new LetterInfo(3, 5);
		case 'B':return new LetterInfo(3);
		case 'D':return new LetterInfo(3);
		case 'E':return new LetterInfo(3, 5, 7);
		case 'F':return new LetterInfo(3, 5);
		case 'H':return new LetterInfo(3, 5, 7);
		case 'I':return new LetterInfo(3, 5, 7);
		case 'J':return new LetterInfo(7);
		case 'K':return new LetterInfo(3, 5, 7);
		case 'M':return new LetterInfo(3);
		case 'N':return new LetterInfo(3);
		case 'P':return new LetterInfo(3);
		case 'Q':return new LetterInfo(15);
		case 'R':return new LetterInfo(3, 10);
		case 'T':return new LetterInfo(3);
		case 'X':return new LetterInfo(3);
		case 'Y':return new LetterInfo(4);
		default:return new LetterInfo();
		}
	}

}
