package com.quaridor.actions;

// ActionExceptions might occur last-minute when the user picks an action
// and we lookup a method and invoke it.
class ActionException extends RuntimeException {

    /**
     * Holds the cause in its own field so getCause returns it here.
     */
    private Throwable cause;

    public ActionException(Throwable cause) {
        // A null cause would throw here, since its message is read.
        super(cause.getMessage());
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
