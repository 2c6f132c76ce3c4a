package com.drarenor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event subjects for the handlers in ActionEventHandler. TypeN keeps a thread-safe list of
 * ActionEventHandler.TypeN and raise() calls each of them in the order they were added.
 */
public final class ActionEvent
{
	private ActionEvent()
	{
	}

	public static class Type0
	{
		private final CopyOnWriteArrayList<ActionEventHandler.Type0> gHandlers = new CopyOnWriteArrayList<ActionEventHandler.Type0>();

		public void add(ActionEventHandler.Type0 pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(ActionEventHandler.Type0 pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public void raise()
		{
			for (ActionEventHandler.Type0 tHandler : gHandlers)
				tHandler.raise();
		}
	}

	public static class Type1<T1>
	{
		private final CopyOnWriteArrayList<ActionEventHandler.Type1<T1>> gHandlers = new CopyOnWriteArrayList<ActionEventHandler.Type1<T1>>();

		public void add(ActionEventHandler.Type1<T1> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(ActionEventHandler.Type1<T1> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public void raise(T1 pSender)
		{
			for (ActionEventHandler.Type1<T1> tHandler : gHandlers)
				tHandler.raise(pSender);
		}
	}

	public static class Type2<T1, T2>
	{
		private final CopyOnWriteArrayList<ActionEventHandler.Type2<T1, T2>> gHandlers = new CopyOnWriteArrayList<ActionEventHandler.Type2<T1, T2>>();

		public void add(ActionEventHandler.Type2<T1, T2> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(ActionEventHandler.Type2<T1, T2> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public void raise(T1 pSender, T2 e)
		{
			for (ActionEventHandler.Type2<T1, T2> tHandler : gHandlers)
				tHandler.raise(pSender, e);
		}
	}

	public static class Type3<T1, T2, T3>
	{
		private final CopyOnWriteArrayList<ActionEventHandler.Type3<T1, T2, T3>> gHandlers = new CopyOnWriteArrayList<ActionEventHandler.Type3<T1, T2, T3>>();

		public void add(ActionEventHandler.Type3<T1, T2, T3> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(ActionEventHandler.Type3<T1, T2, T3> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public void raise(T1 pSender, T2 e1, T3 e2)
		{
			for (ActionEventHandler.Type3<T1, T2, T3> tHandler : gHandlers)
				tHandler.raise(pSender, e1, e2);
		}
	}

	public static class Type4<T1, T2, T3, T4>
	{
		private final CopyOnWriteArrayList<ActionEventHandler.Type4<T1, T2, T3, T4>> gHandlers = new CopyOnWriteArrayList<ActionEventHandler.Type4<T1, T2, T3, T4>>();

		public void add(ActionEventHandler.Type4<T1, T2, T3, T4> pHandler)
		{
			if (pHandler != null)
				gHandlers.add(pHandler);
		}

		public void remove(ActionEventHandler.Type4<T1, T2, T3, T4> pHandler)
		{
			gHandlers.remove(pHandler);
		}

		public void raise(T1 pSender, T2 e1, T3 e2, T4 e3)
		{
			for (ActionEventHandler.Type4<T1, T2, T3, T4> tHandler : gHandlers)
				tHandler.raise(pSender, e1, e2, e3);
		}
	}
}
