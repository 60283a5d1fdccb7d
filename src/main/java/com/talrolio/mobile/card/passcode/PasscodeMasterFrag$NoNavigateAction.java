package com.talrolio.mobile.card.passcode;

/**
 * Cancel and dismiss action of the back confirmation modal; the user stays on the current step.
 */
public class PasscodeMasterFrag$NoNavigateAction implements Runnable {

    final private PasscodeMasterFrag frag;

    public PasscodeMasterFrag$NoNavigateAction(final PasscodeMasterFrag frag) {
        this.frag = frag;
    }

    @Override
    public void run() {
        // NOP reason: empty method body not wrong
    }
}
