/*
 * Sets the owner's seek bar thumb offset back to 1, undoing the 9999 offset PlayIconTask applies.
 */
package mediaplayer.countdown;

class ThumbResetTask implements Runnable{

    final AuthenticatorEntry owner;

    ThumbResetTask(AuthenticatorEntry owner){

        this.owner = owner;

    }

    @Override
    public void run() {

        AuthenticatorEntry.getSeekBar(owner).setThumbOffset(1);

    }
}
