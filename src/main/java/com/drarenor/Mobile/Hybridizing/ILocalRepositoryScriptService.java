/*
 * Script side of the local repository bridge: a path query and a download request with no
 * arguments.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;
import com.drarenor.FuncEvent;

public interface ILocalRepositoryScriptService extends IScriptService 
{
	FuncEvent.Type1<String, String> getAbsolutePathByProductCalled();
	ActionEvent.Type0 downloadByProductCalled();
}
