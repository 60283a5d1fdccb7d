/*
 * Stores a chipset name, a memory figure and a score through plain accessors; the numbers start at
 * zero and the name at null.
 */
package fido.protocol;

public class HardwareProfile
{
    private String chipset;
    private long memory;
    private int score;

    public String getChipset() {
        return chipset;
    }

    public long getMemory() {
        return memory;
    }

    public int getScore() {
        return score;
    }

    public void setChipset(String chipset) {
        this.chipset = chipset;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
