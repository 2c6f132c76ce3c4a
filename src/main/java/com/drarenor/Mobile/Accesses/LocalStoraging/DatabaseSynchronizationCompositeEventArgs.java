/*
 * Carries progress, a message or a failure from a database synchronization step, on top of
 * AsyncCompletedEventArgs. Every constructor but the Exception one passes (null, false, null) to
 * the base.
 */
package com.drarenor.Mobile.Accesses.LocalStoraging;

import com.drarenor.AsyncCompletedEventArgs;

public class DatabaseSynchronizationCompositeEventArgs extends
		AsyncCompletedEventArgs {
	private String tMessage;
	private int tCurrentCount;
	private Object tMax;
	private Object tProgress;
	private int tTotalCount;

	public DatabaseSynchronizationCompositeEventArgs() {
		super(null, false, null);
	}

	public DatabaseSynchronizationCompositeEventArgs(int pCurrent) {
		super(null, false, null);
		setCurrentCount(pCurrent);
	}

	public DatabaseSynchronizationCompositeEventArgs(String pMessage) {
		super(null, false, null);
		setMessage(pMessage);
	}

	/**
	 * The first long is stored as Max, not as a count, and the file name as Message; both longs
	 * are boxed into Object fields.
	 */
	public DatabaseSynchronizationCompositeEventArgs(long pCurrent,
			String pFileName, long pProgress) {
		super(null, false, null);
		setProgress(pProgress);
		setMax(pCurrent);
		setMessage(pFileName);
	}

	/**
	 * Progress and Max are Objects, so listeners have to cast them back to whatever type the
	 * sender used.
	 */
	public DatabaseSynchronizationCompositeEventArgs(Object pProgress,
			Object pMax, int pCurrentCount, int pTotalCount) {
		super(null, false, null);
		setProgress(pProgress);
		setMax(pMax);
		setCurrentCount(pCurrentCount);
		setTotalCount(pTotalCount);
	}

	/**
	 * Leaves every own field at its default: null message, Max and Progress, and zero counts.
	 */
	public DatabaseSynchronizationCompositeEventArgs(Exception exception) {
		// Call the base class constructor.
		super(exception, true, null);
	}

	public final String getMessage() {
		return tMessage;
	}

	public final void setMessage(String pMessage) {
		tMessage = pMessage;
	}

	public final int getCurrentCount() {
		return tCurrentCount;
	}

	public final void setCurrentCount(int pCurrentCount) {
		tCurrentCount = pCurrentCount;
	}

	public final Object getMax() {
		return tMax;
	}

	public final void setMax(Object pMax) {
		tMax = pMax;
	}

	public final Object getProgress() {
		return tProgress;
	}

	public final void setProgress(Object pProgress) {
		tProgress = pProgress;
	}

	public final int getTotalCount() {
		return tTotalCount;
	}

	public final void setTotalCount(int pTotalCount) {
		tTotalCount = pTotalCount;
	}
}
