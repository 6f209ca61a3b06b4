/*
 * A daemon worker thread at minimum priority that takes jobs from a lock-guarded list one at a
 * time and passes each to process. enqueue adds jobs at the back and enqueueFirst at the front, so
 * urgent jobs run next.
 */
package com.quaridor.viewer.util;

import java.util.LinkedList;

public abstract class QueueWorker extends Thread {
  protected LinkedList queue = new LinkedList();

  public QueueWorker() {
    setDaemon(true);
    setPriority(MIN_PRIORITY);
    // The thread starts here, before any subclass constructor body runs; run calls process only
    // once a job has been queued.
    start();
  }

  public synchronized void enqueueFirst(Object job) {
    queue.addFirst(job);
    notify();
  }

  public synchronized void enqueue(Object job) {
    queue.addLast(job);
    notify();
  }

  public void run() {
    while (true) {
      Object job = null;
      synchronized (this) {
        while (queue.size() == 0) {
          try {
            wait();
          } catch (InterruptedException e) {
          }
        }
        job = queue.removeFirst();
      }
      // Any throwable from a job goes to handleError, and the loop moves on to the next job.
      try {
        process(job);
      } catch (Throwable t) {
        handleError(t);
      }
    }
  }

  protected abstract void process(Object job) throws Exception;

  protected void handleError(Throwable t) {
    ErrorReporter.report(t);
  }

  public String toString() {
    return queue.toString();
  }

}
