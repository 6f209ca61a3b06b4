/*
 * Base for viewer tasks holding Main; onError reports every throwable, rethrows a FatalException
 * and passes any other to main.error.
 */
package com.quaridor.viewer;

abstract class ViewerTask extends BaseTask
{
    protected Main main;

    public ViewerTask(Main main)
    {
        this.main = main;
    }

    public void onError(Throwable x)
    {
        com.quaridor.viewer.util.ErrorReporter.report(x);

        if (x instanceof com.quaridor.util.FatalException)
        {
            throw (com.quaridor.util.FatalException)x;
        }

        main.error(x);
    }
}
