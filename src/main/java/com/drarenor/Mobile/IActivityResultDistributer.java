/*
 * Exposes one accessor for an event typed by two Integers and an Intent.
 */
package com.drarenor.Mobile;

import android.content.Intent;

import com.drarenor.ActionEvent;

public interface IActivityResultDistributer {
    ActionEvent.Type3<Integer, Integer, Intent> activityResultArrived();
}
