package app.attachment;

import mediaplayer.countdown.OneShotCountDown;

/**
 * Keeps the owner for the whole delay, so state changes made meanwhile are honoured.
 */
class DelayedValidationTask extends OneShotCountDown
{
	final ValidationTaskHost owner;

	DelayedValidationTask(ValidationTaskHost owner, long delay)
	{
		super(delay);
		this.owner = owner;
	}

	// Once the delay has elapsed, only request if the owner's current state still allows it
	@Override
	public void execute()
	{
		if (!owner.isValidState(owner.getState()))
			return;

		owner.requestPage();
	}
	
}
