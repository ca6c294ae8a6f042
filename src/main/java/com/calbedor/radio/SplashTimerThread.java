/*
 * Waits five seconds off the main thread, then sends message 0 to the splash handler. An interrupt
 * skips the message.
 */
package com.calbedor.radio;

/*
*用于闪屏定时的线程
*/
final class SplashTimerThread extends Thread {

    /* 对应的Activity */
    private frist activity;

    /* 构造方法 */
    SplashTimerThread(frist sa) {
        activity = sa;
    }

    public final void run() {
        try {
            sleep(5000L);
            activity.handler.sendEmptyMessage(0);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
