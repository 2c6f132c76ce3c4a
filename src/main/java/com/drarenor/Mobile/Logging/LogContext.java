package com.drarenor.Mobile.Logging;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's log context. Until SetContext is called, every entry goes to android.util.Log;
 * after it, each entry goes to the loggers built from the given builders.
 */
public class LogContext
{
	private static final LogContext gCurrent = new LogContext();

	private final CopyOnWriteArrayList<ILoggerBuilder.ILogger> gLoggers = new CopyOnWriteArrayList<ILoggerBuilder.ILogger>();

	private volatile boolean gIsSet = false;

	private LogContext()
	{
	}

	public static LogContext GetCurrent()
	{
		return gCurrent;
	}

	public void SetContext(ArrayList<ILoggerBuilder> pLoggerBuilders, Context pContext)
	{
		ArrayList<ILoggerBuilder.ILogger> tLoggers = new ArrayList<ILoggerBuilder.ILogger>();
		if (pLoggerBuilders != null)
		{
			for (ILoggerBuilder tBuilder : pLoggerBuilders)
			{
				ILoggerBuilder.ILogger tLogger = tBuilder.Build(pContext);
				if (tLogger != null)
					tLoggers.add(tLogger);
			}
		}
		synchronized (gLoggers)
		{
			gLoggers.clear();
			gLoggers.addAll(tLoggers);
			gIsSet = true;
		}
	}

	public void Write(String pWhere, LogLevel pLevel, String pMessage)
	{
		Write(pWhere, pLevel, pMessage, null);
	}

	public void Write(String pWhere, LogLevel pLevel, String pMessage, Throwable pThrowable)
	{
		if (!gIsSet)
		{
			if (pLevel == LogLevel.Error)
				Log.e(pWhere, String.valueOf(pMessage), pThrowable);
			else
				Log.d(pWhere, String.valueOf(pMessage), pThrowable);
			return;
		}
		for (ILoggerBuilder.ILogger tLogger : gLoggers)
		{
			// A failing logger must not break the caller or the other loggers.
			try
			{
				tLogger.Write(pWhere, pLevel, pMessage, pThrowable);
			}
			catch (Exception ex)
			{
			}
		}
	}
}
