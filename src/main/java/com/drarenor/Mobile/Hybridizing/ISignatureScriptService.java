/*
 * Script side that raises a signature request and takes the result through
 * onTakeSignatureCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface ISignatureScriptService extends IScriptService {

	public abstract ActionEvent.Type0 takeSignatureAsyncCalled();
	
	public abstract void onTakeSignatureCompleted(
			SignatureServiceTakeSignatureCompletedEventArgs eventArgs);
}
