/*
 * Groups callback interfaces that return nothing and take zero to four arguments. When a first
 * argument is present it is named as the sender.
 */
package com.drarenor;

public final class ActionEventHandler {

    private ActionEventHandler() {
    }

    public interface Type4<T1, T2, T3, T4> {
        void raise(T1 pSender, T2 e1, T3 e2, T4 e3);
    }

    public interface Type3<T1, T2, T3> {
        void raise(T1 pSender, T2 e1, T3 e2);
    }

    public interface Type2<T1, T2> {
        void raise(T1 pSender, T2 e);
    }

    public interface Type1<T1> {
        void raise(T1 pSender);
    }

    public interface Type0 {
        void raise();
    }

}
