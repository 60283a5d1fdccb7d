package app.capture;

/**
 * This interface is returning all the chains heads, each chain serve different purpose.
 */
public interface ChainHeads {

    /**
     * pre chain
     *
     * @return pre chain head
     */
    ChainNode getPreChain();

    /**
     * last chain
     *
     * @return last chain head
     */
    ChainNode getLastChain();

    /**
     * second chain
     *
     * @return second chain head
     */
    ChainNode getSecondChain();

    /**
     * main chain
     *
     * @return main chain head
     */
    ChainNode getMainChain();
}
