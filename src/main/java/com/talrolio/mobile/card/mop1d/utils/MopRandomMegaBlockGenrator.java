/*
 * Hands out layout pattern numbers in a cycle from 1 to patternCount, starting from a random point
 * chosen once when the class loads. The count is 6 on tablets and 5 otherwise, fixed at load time
 * from the current activity. The position is shared static state for all callers.
 */
package com.talrolio.mobile.card.mop1d.utils;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Random;

/**
 * Generates the next pattern for home deals block. 
 */
public class MopRandomMegaBlockGenrator {

    private static int currentPattern;
    private static int patternCount = 0;

    static {
    	
    	if(Utils.isTablet((Context) DiscoverActivityManager.getCurrentActivity())) {
    		patternCount = 6;
    	} else {
    		patternCount = 5;
    	}
    	
    	 Random r = new Random();
        // The starting pattern lies between 1 and patternCount inclusive.
        currentPattern = r.nextInt(patternCount)+1;
    }

    public static int nextPatternNumber() {
        Log.i(MopRandomMegaBlockGenrator.class.getSimpleName(), " getPatternNumber "+currentPattern);
        // Advances before returning and wraps to 1, so with patternCount 5 and current pattern 5
        // the call returns 1.
        if(currentPattern < patternCount) {
            currentPattern++;
        } else {
            currentPattern = 1;
        }
        return currentPattern;
    }
     
  	
}
