package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.ActionEvent;

/**
 * A zip archive held in memory, saved under pFileName and unpacked in the target directory.
 */
public class ZipCompositeData extends AbstractZipCompositeData {
	public ZipCompositeData(byte[] pZipByte, String pFileName) {
		if (pZipByte == null)
			throw new NullPointerException("ZipByte can't be null.");
		SetZipByte(pZipByte);
		SetFileName(pFileName);
	}

	public ActionEvent.Type1<ZipCompositeDataCompletedEventArgs> getZipCompositeDataCompleted() {
		return getZipCompletedEventArgs();
	}
}
