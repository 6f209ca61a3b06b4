package com.quaridor.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * A thread which monitors a {@link ReferenceQueue} and calls back
 * to objects which implement the {@link Reclaimable} interface
 * that are found in the queue to reclaim them.  This mechanism is used by
 * {@link CleaningSoftReference} to let cached values remove themselves
 * from their cache once they have been collected.
 */
public class ReferenceCleaner extends Thread {
    /**
     * Both fields are created lazily by getQueue and never reset.
     */
    static ReferenceQueue queue = null;
    static ReferenceCleaner cleaner = null;

    /**
     * Returns the queue of soft references used by the cleaner, starting
     * the cleaner thread on first use.
     *
     * @return the queue
     */
    public static ReferenceQueue getQueue() {
        if (queue != null) {
            return queue;
        }
        queue = new ReferenceQueue();
        cleaner = new ReferenceCleaner();
        return queue;
    }

    protected ReferenceCleaner() {
        super();
        // Daemon status means this endless loop never keeps the JVM alive; it must be set before
        // start().
        setDaemon(true);
        // The thread starts inside the constructor, so construction alone launches it.
        start();
    }

    /**
     * Runs the cleaner and spins on the queue.
     */
    public void run() {
        while (true) {
            try {
                Reference entry = null;
                try {
                    // Blocks until the collector enqueues a reference.
                    entry = queue.remove();
                }
                catch (InterruptedException ie) {
                    // Interrupts are ignored; the thread keeps serving the queue.
                    continue;
                }
                if (entry instanceof Reclaimable) {
                    ((Reclaimable) entry).reclaim();
                }
            }
            catch (ThreadDeath td) {
                // ThreadDeath is rethrown so Thread.stop can still end the thread. Any other
                // failure in reclaim is printed and the loop goes on.
                throw td;
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * An automatically self-cleaning SoftReference connected to the reference
     * cleaner thread.
     */
    public static abstract class CleaningSoftReference extends SoftReference implements Reclaimable {

        /**
         * Constructor for CleaningSoftReference.
         *
         * @param referent object the new soft reference will refer to
         */
        public CleaningSoftReference(Object referent) {
            // Every instance registers with the shared queue, which starts the cleaner thread on
            // first construction.
            super(referent, ReferenceCleaner.getQueue());
        }
    }


}
