/*
 * Operations shared by timers that can be started, paused and stopped.
 */
package com.weldabex.cloudcheck.smartifi.timers;

public interface Timer {
    void start();

    void pause();

    void stop();
}
