package com.drarenor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event subjects for the handlers in FuncEventHandler. raise() calls every handler in the order
 * they were added and returns the result of the last one, or null when no handler is added.
 */
public final class FuncEvent
{
	private FuncEvent()
	{
	}

	public static class Type0<TResult>
	{
		private final CopyOnWriteArrayList<FuncEventHandler.Type0<TResult>> gHandlers = new CopyOnWriteArrayList<FuncEventHandler.Type0<TResult>>();

		public void add(FuncEventHandler.Type0<TResult> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(FuncEventHandler.Type0<TResult> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public TResult raise()
		{
			TResult tResult = null;
			for (FuncEventHandler.Type0<TResult> tHandler : gHandlers)
				tResult = tHandler.raise();
			return tResult;
		}
	}

	public static class Type1<T1, TResult>
	{
		private final CopyOnWriteArrayList<FuncEventHandler.Type1<T1, TResult>> gHandlers = new CopyOnWriteArrayList<FuncEventHandler.Type1<T1, TResult>>();

		public void add(FuncEventHandler.Type1<T1, TResult> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(FuncEventHandler.Type1<T1, TResult> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public TResult raise(T1 pSender)
		{
			TResult tResult = null;
			for (FuncEventHandler.Type1<T1, TResult> tHandler : gHandlers)
				tResult = tHandler.raise(pSender);
			return tResult;
		}
	}

	public static class Type2<T1, T2, TResult>
	{
		private final CopyOnWriteArrayList<FuncEventHandler.Type2<T1, T2, TResult>> gHandlers = new CopyOnWriteArrayList<FuncEventHandler.Type2<T1, T2, TResult>>();

		public void add(FuncEventHandler.Type2<T1, T2, TResult> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(FuncEventHandler.Type2<T1, T2, TResult> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public TResult raise(T1 pSender, T2 e)
		{
			TResult tResult = null;
			for (FuncEventHandler.Type2<T1, T2, TResult> tHandler : gHandlers)
				tResult = tHandler.raise(pSender, e);
			return tResult;
		}
	}
}
