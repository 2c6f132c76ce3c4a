package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.AsyncCompletedEventArgs;

/**
 * Unzip progress: the file count, the name of the file just written and its 1-based index.
 */
public class ZipCompletedEventArgs extends AsyncCompletedEventArgs {
	private long tMax;

	private String tFileName;

	private long tProgress;

	public ZipCompletedEventArgs(long pMax, String pFileName, long pProgress) {
		super(null, false, null);
		tMax = pMax;
		tFileName = pFileName;
		tProgress = pProgress;
	}

	public final long getMaxCount() {
		return tMax;
	}

	public final String getFileName() {
		return tFileName;
	}

	public final long getProgress() {
		return tProgress;
	}
}
