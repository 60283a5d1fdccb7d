package mediaplayer.countdown;

import android.os.CountDownTimer;

// Calls execute() once after the given delay; run() is ignored while a countdown is pending.
public abstract class OneShotCountDown extends CountDownTimer {

    private boolean isRunning;

    public OneShotCountDown(long countdown){
        // Interval equals the total, so only onFinish matters; ticks do nothing.
        super(countdown,countdown);
    }

    @SuppressWarnings("unused")
    @Override
    public void onTick(long which) {

    }

    @Override
    public void onFinish() {

        execute();
        // The flag clears only after execute(), so a run() call made inside execute() is ignored.
        isRunning = false;

    }

    protected abstract void execute();

    public void run(){

        if(!isRunning){
            start();
            isRunning = true;
        }

    }

}
