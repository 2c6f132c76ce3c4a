// Stand-in for the telvovik promises library (com.telvovik): not served by any registry.
package com.telvovik;

/**
 * Holds callback interfaces only. TypeN takes N arguments.
 */
public final class Action {

    private Action() {
    }

    public interface Type1<T> {
        void raise(T arg0) throws Exception;
    }
}
