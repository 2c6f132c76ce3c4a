/*
 * Event data for zip unpacking and file moving. It carries one of three things: a progress triple
 * of maximum count, file name and progress; a description with a length and a position; or only an
 * error.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.AsyncCompletedEventArgs;

public class BasicDatabaseZipCompositeDataEventArgs extends
		AsyncCompletedEventArgs {
	private String tFileName;

	private long tProgress;

	private long tMax;

	private String tDescription;

	private int tLength;

	private int tBarParams;

	public BasicDatabaseZipCompositeDataEventArgs(String pDescription,
			int pLength, int pBarParams) {
		// The base receives no exception, false and null, and only the description, length and
		// position fields are set.
		super(null, false, null);
		setDescription(pDescription);
		setLength(pLength);
		setBarParams(pBarParams);
	}

	public BasicDatabaseZipCompositeDataEventArgs(long pCurrent,
			String pFileName, long pProgress) {
		// The first argument, named pCurrent, is stored as the maximum count, so callers pass the
		// maximum first, e.g. (10, "a.js", 3) means 3 of 10.
		super(null, false, null);
		this.setProgress(pProgress);
		this.setMaxCount(pCurrent);
		this.setFileName(pFileName);
	}

	public final long getMaxCount() {
		return tMax;
	}

	public final void setMaxCount(long pCurrent) {
		this.tMax = pCurrent;
	}

	public final String getFileName() {
		return tFileName;
	}

	public final void setFileName(String pFileName) {
		this.tFileName = pFileName;
	}

	public final long getProgress() {
		return tProgress;
	}

	public final void setProgress(long pProgress) {
		this.tProgress = pProgress;
	}

	public final String getDescription() {
		return tDescription;
	}

	public final void setDescription(String pDescription) {
		this.tDescription = pDescription;
	}

	public final int getLength() {
		return tLength;
	}

	public final void setLength(int pLength) {
		this.tLength = pLength;
	}

	public final int getBarParams() {
		return tBarParams;
	}

	public final void setBarParams(int pBarParams) {
		this.tBarParams = pBarParams;
	}

	/**
	 * The exception is passed on as the error, and every field stays at its default.
	 */
	public BasicDatabaseZipCompositeDataEventArgs(Exception exception) {
		super(exception, false, null);
	}
}
