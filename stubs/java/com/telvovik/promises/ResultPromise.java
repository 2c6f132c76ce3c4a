// Stand-in for the telvovik promises library (com.telvovik.promises): not served by any registry.
package com.telvovik.promises;

import com.telvovik.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * A promise of one result. The first resolve or reject settles it; later calls are ignored, and so
 * is notify after settling. Done and fail callbacks added after settling are called at once with
 * the stored result. Each method that adds callbacks returns this promise, so calls can be chained.
 * An exception thrown by a callback is printed and does not reach the caller of resolve, reject or
 * notify.
 */
public class ResultPromise<T> {

    private enum State { Pending, Resolved, Rejected }

    private State _state = State.Pending;
    private T _result;
    private Exception _error;
    private final List<Action.Type1<T>> _doneCallbacks = new ArrayList<Action.Type1<T>>();
    private final List<Action.Type1<Exception>> _failCallbacks = new ArrayList<Action.Type1<Exception>>();
    private final List<Action.Type1<Progress>> _progressCallbacks = new ArrayList<Action.Type1<Progress>>();

    public void resolve(T result) {
        List<Action.Type1<T>> callbacks;
        synchronized (this) {
            if (_state != State.Pending)
                return;
            _state = State.Resolved;
            _result = result;
            callbacks = new ArrayList<Action.Type1<T>>(_doneCallbacks);
            clearCallbacks();
        }
        for (Action.Type1<T> callback : callbacks)
            call(callback, result);
    }

    public void reject(Exception error) {
        List<Action.Type1<Exception>> callbacks;
        synchronized (this) {
            if (_state != State.Pending)
                return;
            _state = State.Rejected;
            _error = error;
            callbacks = new ArrayList<Action.Type1<Exception>>(_failCallbacks);
            clearCallbacks();
        }
        for (Action.Type1<Exception> callback : callbacks)
            call(callback, error);
    }

    public void notify(Progress progress) {
        List<Action.Type1<Progress>> callbacks;
        synchronized (this) {
            if (_state != State.Pending)
                return;
            callbacks = new ArrayList<Action.Type1<Progress>>(_progressCallbacks);
        }
        for (Action.Type1<Progress> callback : callbacks)
            call(callback, progress);
    }

    public ResultPromise<T> then(Action.Type1<T> done) {
        boolean callNow;
        synchronized (this) {
            callNow = _state == State.Resolved;
            if (_state == State.Pending && done != null)
                _doneCallbacks.add(done);
        }
        if (callNow && done != null)
            call(done, _result);
        return this;
    }

    public ResultPromise<T> then(Action.Type1<T> done, Action.Type1<Exception> fail, Action.Type1<Progress> progress) {
        return then(done).fail(fail).progress(progress);
    }

    public ResultPromise<T> fail(Action.Type1<Exception> fail) {
        boolean callNow;
        synchronized (this) {
            callNow = _state == State.Rejected;
            if (_state == State.Pending && fail != null)
                _failCallbacks.add(fail);
        }
        if (callNow && fail != null)
            call(fail, _error);
        return this;
    }

    public ResultPromise<T> progress(Action.Type1<Progress> progress) {
        synchronized (this) {
            if (_state == State.Pending && progress != null)
                _progressCallbacks.add(progress);
        }
        return this;
    }

    private void clearCallbacks() {
        _doneCallbacks.clear();
        _failCallbacks.clear();
        _progressCallbacks.clear();
    }

    private static <A> void call(Action.Type1<A> callback, A arg) {
        try {
            callback.raise(arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
