package com.drarenor.Mobile.Logging;

/**
 * Log levels from the most detailed to the most severe. A logger set to a level writes that level
 * and every later one.
 */
public enum LogLevel
{
	Trace,
	Debug,
	Info,
	Error
}
