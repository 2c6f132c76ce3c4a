/*
 * Keeps event listeners in a plain untyped list, with typed wrappers for get, set, add and remove;
 * getEvent casts, so an element of another type added through inherited methods makes it throw.
 */
package com.talverex.teechart.events;

import java.util.ArrayList;

public class TeeEventListeners extends ArrayList
{
	
	  public ITeeEventListener getEvent(int index)
	  {
	    return (ITeeEventListener) (this.get(index));
	  }

	  public void setEvent(int index, ITeeEventListener value)
	  {
	    this.set(index, value);	  
	  }

	  public void add(ITeeEventListener item)
	  {
	    super.add(item);
	  }

	  public void remove(ITeeEventListener item)
	  {
	    super.remove(item);
	  }
}
