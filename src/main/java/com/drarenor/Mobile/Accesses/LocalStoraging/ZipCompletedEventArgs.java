package com.drarenor.Mobile.Accesses.LocalStoraging;

/**
 * Unzip progress: the file count, the name of the file just written and its 1-based index, in the
 * shape of the basic database's zip event args.
 */
public class ZipCompletedEventArgs extends BasicDatabaseZipCompositeDataEventArgs {
	public ZipCompletedEventArgs(long pMax, String pFileName, long pProgress) {
		super(pMax, pFileName, pProgress);
	}
}
