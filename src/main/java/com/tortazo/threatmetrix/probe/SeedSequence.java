package com.tortazo.threatmetrix.probe;

public class SeedSequence {

    // Slot 0.
    public static long slot0v2 = 4613373689310774700L;
    // Slot 1.
    public static long slot1v2 = 6750927798805959947L;
    // Slot 2.
    public static long slot2v2 = -2663192916433586689L;
    // Slot 3.
    public static long slot3v2 = -3073949004792131755L;
    // Slot 4.
    public static long slot4v2 = 7561616940003638027L;
    // Slot 5.
    public static long slot5v2 = 683004687041065628L;
    // Slot 6.
    public static long slot6v2 = -8501762387963224797L;
    // Slot 7.
    public static long slot7v2 = -8602317635177497461L;
    // Slot 8.
    public static long slot8v2 = -4641455913589543845L;
    // Slot 9.
    public static long slot9v2 = -7003417850792051728L;
    // Slot 10.
    public static long slot10v2 = -394662352678160617L;
    // Slot 11.
    public static long slot11v2 = 480857287688780649L;
    // Slot 12.
    public static long slot12v2 = 7639594358325302750L;
    // Slot 13.
    public static long slot13v2 = 6566375995436393311L;
    // Slot 14.
    public static long slot14v2 = 8444703648533127283L;
    // Slot 15.
    public static long slot15v2 = 8359412342673868596L;
    // Default invariant parameters.
    public static int params = 0;
    public static int params1 = 1;
    public static int params2 = 2;
    public static int rand6 = 42;
    // Current slot being updated, always in [0, 15].
    public static int slotv2 = 0;
    // Random number generator initialisation lock.
    public static Object lockObj = new Object();
    // Random number generator initialisation.
    public static volatile boolean init = false;
    // Random number seed. Initialised to 16.
    public static long seed = 16;

    static {
        if ((rand6 + unitFactor()) * rand6 % params2 != params) {
            rand6 = guardFactor();
            params = guardFactor();
        }
    }

    // One xorshift1024* step over the 16 slots.
    public static long nextRandom() {
        long slotIdxVal = getSlot(slotv2);

        slotv2 = (slotv2 + 1) & 0xf;

        long rotVal = getSlot(slotv2);
        rotVal ^= rotVal << 31;

        int slotIdx2v2 = slotv2;
        long mixed = rotVal ^ slotIdxVal;
        int rand10v2 = rand6;

        if (rand10v2 * (unitFactor() + rand10v2) % params2 != 0) {
            rand6 = guardFactor();
            params = 61;
        }

        setSlot(slotIdx2v2, (slotIdxVal >> 30)
                ^ ((rotVal >> 11) ^ mixed));

        return getSlot(slotv2) * 1181783497276652981L;
    }

    /**
     * Returns the value stored in the specified slot.
     */
    public static long getSlot(int slot) {

        switch (slot){
            case 0:
                return slot0v2;
            case 1:
                return slot1v2;
            case 2:
                return slot2v2;
            case 3:
                return slot3v2;
            case 4:
                return slot4v2;
            case 5:
                return slot5v2;
            case 6:
                return slot6v2;
            case 7:
                return slot7v2;
            case 8:
                return slot8v2;
            case 9:
                return slot9v2;
            case 10:
                return slot10v2;
            case 11:
                return slot11v2;
            case 12:
                return slot12v2;
            case 13:
                return slot13v2;
            case 14:
                long v = slot14v2;

                if ((rand6 + unitFactor()) * rand6 % params2 != params) {
                    rand6 = guardFactor();
                    params = 25;
                }

                return v;
            case 15:
                return slot15v2;

        }
        return 0;
    }

    /**
     * Stores a value in the specified slot.
     */
    public static void setSlot(int slot, long rndValue) {

        switch (slot){
            case 0:
                slot0v2 = rndValue;
                break;
            case 1:
                slot1v2 = rndValue;
                break;
            case 2:
                slot2v2 = rndValue;
                break;
            case 3:
                slot3v2 = rndValue;

                break;
            case 4:
                slot4v2 = rndValue;
                break;
            case 5:
                slot5v2 = rndValue;
                break;
            case 6:
                slot6v2 = rndValue;
                break;
            case 7:
                slot7v2 = rndValue;

                int guardValue = rand6;
                if (guardValue * (params1 + guardValue) % params2 != 0) {
                    rand6 = 6;
                    params = 43;
                }

                break;
            case 8:
                slot8v2 = rndValue;
                break;
            case 9:
                slot9v2 = rndValue;
                break;
            case 10:
                slot10v2 = rndValue;
                break;
            case 11:
                slot11v2 = rndValue;
                break;
            case 12:
                slot12v2 = rndValue;
                break;
            case 13:
                slot13v2 = rndValue;
                break;
            case 14:
                slot14v2 = rndValue;
                break;
            case 15:
                slot15v2 = rndValue;
                break;

        }
    }

    /**
     * Returns the low 32 bits of the seed. On first use the generator is
     * advanced ten times and the last output is kept as the seed.
     */
    public static int getSeed() {

        if (!init) {
            synchronized (lockObj) {
                if (!init) {
                    for(long x = 0; x < 10; x++) {
                        seed = nextRandom();
                    }
                    init = true;
                }
            }
        }
        return (int) seed;
    }

    public static int guardFactor() {
        return 49;
    }

    public static int unitFactor() {
        return 1;
    }

}
