/*
 * Blocks threads in waitOne until set opens the gate. The gate then stays open, letting every
 * waiter and every later caller through, until reset closes it again.
 */
package com.drarenor;

public final class ManualResetEvent
{
    private final Object _monitor = new Object();
    private volatile boolean _open = false;

    public ManualResetEvent(boolean open)
    {
        _open = open;
    }

    public void waitOne() throws InterruptedException
    {
        synchronized (_monitor)
        {
            // Rechecks the flag after each wakeup, so a spurious wakeup, or a reset that lands
            // before the thread resumes, sends it back to waiting.
            while (!_open) {
                _monitor.wait();
            }
        }
    }

    public void set()
    {
        synchronized (_monitor)
        {
            _open = true;
            _monitor.notifyAll();
        }
    }

    public void reset()
    {
        _open = false;
    }
}
