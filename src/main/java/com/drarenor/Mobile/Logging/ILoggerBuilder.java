package com.drarenor.Mobile.Logging;

import android.content.Context;

/**
 * One logger entry of the logger setting. LogContext.SetContext builds a logger from each entry.
 */
public interface ILoggerBuilder
{
	ILogger Build(Context pContext);

	interface ILogger
	{
		void Write(String pWhere, LogLevel pLevel, String pMessage, Throwable pThrowable);
	}
}
