/*
 * Callback with one no-argument method, Raise, invoked to signal an event.
 */
package com.drarenor.Mobile.Android.MCloud.AsyncTasks;

public interface IValidateEvent {
    /**
     * 引發事件
     */
   void  Raise();
}
