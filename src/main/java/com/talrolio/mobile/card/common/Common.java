package com.talrolio.mobile.card.common;

import java.util.Calendar;
import java.util.TimeZone;

public class Common
{
	long lastRestCallTime;

	/**
	 * Checks whether 30 seconds have passed since the last REST call; no action is taken yet.
	 */
	public void keepSessionAlive()
	{
		final Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// These are epoch milliseconds, so the UTC zone does not change the value. Integer
		// division makes 29999 ms count as 29 seconds.
		long now = cal1.getTimeInMillis();

		//check time of last REST call
		long deltaTime = (now - lastRestCallTime) / 1000;

		//30 seconds has elapsed
		if (deltaTime >= 30)
		{
		}

	}
}
