package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Generator state kept in sixteen 64-bit static slots, accessed by index through getSlot and
 * setSlot.
 */
public class RingRandom
{
	 //region Properties
	public static long ringSlot0 = 7138839466730704826L;
	public static long ringSlot1 = 5713318542257876081L;
	public static long ringSlot2 = -5785105134081188527L;
	public static long ringSlot3 = 8407573983278246850L;
	public static long ringSlot4 = 197034687328475289L;
	public static long ringSlot5 = -4165371887469015849L;
	public static long ringSlot6 = 5637352283381810793L;
	public static long ringSlot7 = 3426644579190679621L;
	public static long ringSlot8 = 6081676219833965155L;
	public static long ringSlot9 = -4886082042791473837L;
	public static long ringSlot10 = 5412486279766609548L;
	public static long ringSlot11 = -5971374213188389464L;
	public static long ringSlot12 = 3517489931144011806L;
	public static long ringSlot13 = -6819392403258802107L;
	public static long ringSlot14 = 5463333743777973661L;
	public static long ringSlot15 = -1247915016091359308L;

	public static int ringIndex = 0;

	public static long lastValue = 16;

	public static volatile boolean seeded = false;
	public static Object lock = new Object();
	//endregion

	public static void setSlot( int slot, long value){
		// Indices outside 0..15 are ignored.
		switch(slot) {
			case 0:
				ringSlot0 = value;
				break;
			case 1:
				ringSlot1 = value;
				break;
			case 2:
				ringSlot2 = value;
				break;
			case 3:
				ringSlot3 = value;
				break;
			case 4:
				ringSlot4 = value;
				break;
			case 5:
				ringSlot5 = value;
				break;
			case 6:
				ringSlot6 = value;
				break;
			case 7:
				ringSlot7 = value;
				break;
			case 8:
				ringSlot8 = value;
				break;
			case 9:
				ringSlot9 = value;
				break;
			case 10:
				ringSlot10 = value;
				break;
			case 11:
				ringSlot11 = value;
				break;
			case 12:
				ringSlot12 = value;
				break;
			case 13:
				ringSlot13 = value;
				break;
			case 14:
				ringSlot14 = value;
				break;
			case 15:
				ringSlot15 = value;
				break;
		}
	}

	public static int nextInt(){
		if (!seeded) {
			// Only one thread runs the warm-up. The second check stops a thread that waited on the
			// lock from repeating it.
			synchronized (lock) {
				if (!seeded) {
					// discard the first values produced from the initial seeds
					for (long i = 0; i < 10; i++) {
						// Advances the ring ten times and keeps only the last output.
						lastValue = nextLong();
					}
					seeded = true;
				}
			}
		}
		// Returns the low 32 bits of the cached value. lastValue changes only during the warm-up,
		// so later calls return the same value.
		return (int)lastValue;
	}

	/**
	 * Not synchronized. Each step reads the current slot, advances the index with wraparound (15
	 * becomes 0), mixes both values, stores the result in the new slot and returns it times a
	 * constant. The multiplication wraps on overflow.
	 */
	public static long nextLong(){
		long val0 = getSlot(ringIndex);
		ringIndex = (ringIndex + 1) & 15;
		long val1 = getSlot(ringIndex);

		long val4 = val1 << 31;
		val4 ^= val1;
		// >> is an arithmetic shift, so sign bits fill in from the left.
		val4 = val4 ^ val0 ^ (val0 >> 30) ^ (val4 >> 11);
		setSlot(ringIndex, val4);
		return getSlot(ringIndex) * 1181783497276652981L;
	}

	public static long getSlot(int index ){
		switch(index) {
			case 0:
				return ringSlot0;
			case 1:
				return ringSlot1;
			case 2:
				return ringSlot2;
			case 3:
				return ringSlot3;
			case 4:
				return ringSlot4;
			case 5:
				return ringSlot5;
			case 6:
				return ringSlot6;
			case 7:
				return ringSlot7;
			case 8:
				return ringSlot8;
			case 9:
				return ringSlot9;
			case 10:
				return ringSlot10;
			case 11:
				return ringSlot11;
			case 12:
				return ringSlot12;
			case 13:
				return ringSlot13;
			case 14:
				return ringSlot14;
			case 15:
				return ringSlot15;
		}
		// An index outside 0..15 reads as 0.
		return 0;
	}
}
