/*
 * Runs a task body on a new background thread and reports the outcome on the Swing event thread.
 * The caller's thread runs onStart. The worker then sleeps for any positive delay and calls
 * execute. Finally one invokeLater call runs onSuccess or onError, then onFinish, in that order.
 */
package com.quaridor.viewer;

import com.quaridor.util.Assert;
import com.quaridor.viewer.util.ErrorReporter;

import javax.swing.SwingUtilities;

abstract class BaseTask {
  public abstract void execute() throws Exception;

  public void onStart() {
  }

  public void onSuccess() {
  }

  public void onError(Throwable t) {
    ErrorReporter.report(t);
  }

  public void onFinish() {
  }

  public static void execute(final BaseTask task) {
    execute(0, task);
  }

  public static void execute(final long delay, final BaseTask task) {
    task.onStart();

    Thread t = new Thread() {
      public void run() {
        Assert.assertTrue(!SwingUtilities.isEventDispatchThread());
        if (delay > 0) {
          try {
            Thread.sleep(delay);
          } catch (InterruptedException e) {
          }
        }
        // A one-element array carries the failure into the final anonymous Runnable, because a
        // captured local must be final.
        final Throwable[] failure = new Throwable[1];
        try {
          task.execute();
        } catch (Throwable t) {
          failure[0] = t;
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            Assert.assertTrue(SwingUtilities.isEventDispatchThread());
            if (failure[0] == null) {
              task.onSuccess();
            } else {
              task.onError(failure[0]);
            }
            task.onFinish();
          }
        });
      }
    };
    t.setPriority(Thread.NORM_PRIORITY);
    t.start();
  }
}
