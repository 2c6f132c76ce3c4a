/*
 * Exposes an event carrying badge lists and a back-press event whose handlers return a Boolean.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;
import com.drarenor.Mobile.Badge;

import java.util.List;

public interface IActivityEventDistributer
{
	ActionEvent.Type1<List<Badge>> badgeUpdated();	
	FuncEvent.Type0<Boolean> backPressedArrived();
}
