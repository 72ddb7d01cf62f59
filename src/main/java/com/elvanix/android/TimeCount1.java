/*
 * Adapts Android's CountDownTimer to the ITimeCount callbacks, passing each tick's remaining
 * milliseconds through.
 */
package com.elvanix.android;

import android.os.CountDownTimer;

/**
 * CountDownTimer that forwards its ticks and its finish to an ITimeCount.
 */
public class TimeCount1 extends CountDownTimer {

    /**
     * Final and set once; a null listener fails at the first callback.
     */
    private final ITimeCount listener;

    public TimeCount1(long millisInFuture, long countDownInterval, ITimeCount listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.OnTickListener(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.OnFinish();
    }
}
