/*
 * Groups callback interfaces that return a value and take zero, one or two arguments, the first
 * named as the sender.
 */
package com.drarenor;

public final class FuncEventHandler {
    private FuncEventHandler() {
    }

    public interface Type2<T1, T2, TResult> {
        TResult raise(T1 pSender, T2 e);
    }

    public interface Type1<T1, TResult> {
        TResult raise(T1 pSender);
    }

    public interface Type0<TResult> {
        TResult raise();
    }

}
