/*
 * Carries three values given at construction: an Exception, a cancelled flag and an arbitrary
 * state object. The setters let any of them be replaced later.
 */
package com.drarenor;

public class AsyncCompletedEventArgs {
    /**
     * Routes through the setters, so each field starts with exactly the value passed in; a null
     * error or state is stored as is.
     */
    public AsyncCompletedEventArgs(Exception error, boolean cancelled, Object userState) {
        setError(error);
        setCancelled(cancelled);
        setUserState(userState);
    }

    public final Exception getError() {
        return _error;
    }

    public final void setError(Exception value) {
        _error = value;
    }

    private Exception _error;

    public final boolean getCancelled() {
        return _cancelled;
    }

    public final void setCancelled(boolean value) {
        _cancelled = value;
    }

    private boolean _cancelled;

    public final Object getUserState() {
        return _userState;
    }

    public final void setUserState(Object value) {
        _userState = value;
    }

    private Object _userState;
}
