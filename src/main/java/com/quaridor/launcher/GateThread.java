package com.quaridor.launcher;

/**
 * A non-daemon thread which keeps waiting until open() is called.
 */
public class GateThread extends Thread {

    /**
     * released is only read and written while holding the monitor, so the wake-up in open() cannot
     * be missed.
     */
    private boolean released;

    public GateThread() {
        // A live non-daemon thread keeps the JVM running after main returns, until open() is
        // called.
        setDaemon(false);
        start();
    }

    public synchronized void open() {
        released = true;
        notify();
    }

    public synchronized void run() {
        while (!released) {
            try {
                // An interrupt does not release the gate. Only open() ends the loop.
                wait();
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }
}
