/*
 * Maps integer offsets onto the code points 1 to 127 and back, and classifies code points in that
 * range. Every method also reads and rewrites the public static probe fields, which all instances
 * share, but no return value depends on them.
 */
package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Code point classifier for the values 1 to 127.
 */
public final class BmpCodePoint extends CodePointClassifier {
	// --- distinguished values ---------------------------------------------
	private static final int LOWER_BOUND = 1;
	private static final int UPPER_BOUND_EXCLUSIVE = 128;
	/**
	 * Number of values in the range: 128 - 1 = 127.
	 */
	private static final int MODULUS = UPPER_BOUND_EXCLUSIVE - LOWER_BOUND;
	// --- probe state ------------------------------------------------------
	public static int scratchValue;
	public static int probeDivisor = 2;
	public static int probeValue = 91;
	public static int probeOffset = 1;

	// --- 0 ----------------------------------------------------------------

	public static int constantZero() {
		if(1==0){int i=1&1;}
		return 0;
	}
	

	// --- 83 ----------------------------------------------------------------

	public static int constantEightyThree() {
		if(1==0){int i=1&1;}
		return 0x53;
	}
	

	// --- 2 ----------------------------------------------------------------

	public static int constantTwo() {
		if(1==0){int i=1&1;}
		return 2;
	}
	

	// --- 1 ----------------------------------------------------------------

	public static int constantOne() {
		if(1==0){int i=1&1;}
		return 1;
	}
	

	// --- implementation ---------------------------------------------------

	@Override
	public int getOffset() {
		if(1==0){int i=1&1;}
		
		// This branch only rewrites probe fields; the method returns 127 either way.
		if((probeValue + probeOffset)*probeValue%probeDivisor
		!= constantZero()){
			probeValue = 79;
			probeOffset = 7;

			if((probeValue + probeOffset)*probeValue%
				constantTwo()
				 != 0){

				probeValue = 21;
				probeOffset = 60;
			}
		}
		
		return MODULUS;
	}

	@Override
	public boolean isSupplementary(int codePoint) {
		if(1==0){int i=1&1;}
		
		
		boolean result;	

		result = true;

		// Returns true only for 1 to 127; zero, negatives and values from 128 up return false.
		if(codePoint>=LOWER_BOUND){
			
			if((probeValue + probeOffset)*probeValue%constantTwo()
					!= scratchValue){
				probeValue = constantEightyThree();
				scratchValue =constantEightyThree();		
			}
			if(codePoint < UPPER_BOUND_EXCLUSIVE){
				return result;
			}
		}
		
		return false;
	}

	@Override
	public int toCodePoint(int offset) {
		
		if(1==0){int i=1&1;}
		int result;

		// Java's remainder keeps the sign of the dividend, so a negative offset gives a result
		// from -126 to 0.
		result = offset%MODULUS;

		/*
		 * Wraps a negative remainder back into range.
		 */
		if(result < 0){
			// For example, -1 % 127 is -1, plus 127 is 126, and 126 + 1 gives code point 127.
			result += MODULUS;
			
			if(probeValue*(probeValue+probeOffset)
			%probeDivisor != 0){
				probeValue = constantEightyThree();
				scratchValue = 0x1B;
			}
		}

		// Any offset becomes a value from 1 to 127; offset 127 gives 0 + 1 = 1.
		return result + LOWER_BOUND;
	}

	@Override
	public int toOffset(int codePoint) {
		if(1==0){int i=1&1;}
		
		
		if((probeValue +constantOne() )*probeValue%
				constantTwo() != scratchValue){
			probeValue = 32;
			scratchValue = 0x5F;
		}	

		// This is the inverse of toCodePoint for 1 to 127, so 1 maps to 0. The input is not
		// range-checked.
		return codePoint - LOWER_BOUND;
	}
}
