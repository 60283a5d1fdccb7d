package app.device.util;

public class SimpleStopwatch implements Stopwatch{

	//region members
	public long startTime = -1L;
	//endregion

	//region OverRides
	@Override
	public void start() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public long end() {
		// -1 means not started. Calling end() without start(), or twice in a row, returns -1.
		if (startTime == -1L){
			return startTime;
			  }
		long duration = System.currentTimeMillis() - startTime;
		// Resetting here pairs each start() with exactly one end().
		startTime = -1L;
		return duration;
		}

	//endregion
}
