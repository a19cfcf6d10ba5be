/*
 * Sleeps two seconds, then resets MainActivity's back-press counter, so a second back press only
 * counts inside that window.
 */
package com.lanvotia.dearyou.activity;

/**
 * Disarms the second back press of the main screen after two seconds.
 */
class BackPressResetThread extends Thread {
    final MainActivity activity;

    BackPressResetThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // An interruption only ends the wait early; the counter below is still reset.
            e.printStackTrace();
        }
        activity.mBackKeyPressedTimes = 0;
    }
}
