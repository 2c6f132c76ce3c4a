/*
 * Native side that starts signature capture and reports the result through takeSignatureCompleted.
 */
package com.drarenor.Mobile.Hybridizing;

import com.drarenor.ActionEvent;

public abstract interface ISignatureNativeService extends INativeService {

	public abstract void takeSignatureAsync();
	
	public abstract ActionEvent.Type1<SignatureServiceTakeSignatureCompletedEventArgs> takeSignatureCompleted();
}
