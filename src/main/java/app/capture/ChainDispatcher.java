package app.capture;

import java.util.Collection;

import app.config.Config;
import app.config.Policy;

/**
 * Dispatcher object is a proxy dispatch that sits on top of ChainHeads.
 * On a config change it passes the config to every node of each chain
 * whose policy accepts the config's event type.
 */
public class ChainDispatcher implements Policy, ChainHeads {
    /**
     * real chain object.
     */
    public final ChainHeads delegate;

    /**
     * only constructor
     *
     * @param heads chain objects.
     */
    public ChainDispatcher(final ChainHeads heads) {
        this.delegate = heads;
    }

    @Override
    public ChainNode getPreChain() {
        return delegate.getPreChain();
    }

    @Override
    public ChainNode getLastChain() {
        return delegate.getLastChain();
    }

    @Override
    public ChainNode getSecondChain() {
        return delegate.getSecondChain();
    }

    @Override
    public ChainNode getMainChain() {
        return delegate.getMainChain();
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.ALL_EVENT_TYPES;
    }

    /**
     * dispatch call to all nodes at specific chain.
     *
     * @param head    chain head
     * @param config new config revision.
     */
    public final void dispatchConfig(ChainNode head, Config config) {
        // Walks one chain by getNext until null, so a null head does nothing. Nodes that are not
        // Policy are skipped. A Policy gets the config only if its values contain the config's
        // event type.
        while (head != null) {
            if(head instanceof Policy) {
                Policy policy = (Policy) head;
                if (policy.getPolicyValues().contains(config.getEventType())) {
                    policy.onResult(config);
                }
            }
            head = head.getNext();
        }
    }

    @Override
    public void onResult(Config config) {
        // Chains receive the config in the order main, second, pre, last. A node instance shared
        // by several chains is visited once per chain.
        dispatchConfig(getMainChain(), config);
        dispatchConfig(getSecondChain(), config);
        dispatchConfig(getPreChain(), config);
        dispatchConfig(getLastChain(), config);
    }
}
