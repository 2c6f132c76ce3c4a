// Stand-in for the charting library's ValueList class (renderer not available): a named, growable list of a series' values.
package com.talverex.teechart.styles;

public class ValueList
{
	public double[] value = new double[8];
	public int count;
	/**
	 * The value Series.add appends to this list when it is not the X or Y list.
	 */
	public double tempValue;
	private String gName;

	/**
	 * Registers the list with its series, after the lists it already has.
	 */
	public ValueList(Series pSeries, String pName)
	{
		gName = pName;
		if (pSeries != null)
		{
			pSeries.getValuesLists().add(this);
		}
	}

	public String getName()
	{
		return gName;
	}

	public double getValue(int pIndex)
	{
		if (pIndex < 0 || pIndex >= count)
		{
			throw new IndexOutOfBoundsException("Index: " + pIndex + ", Count: " + count);
		}
		return value[pIndex];
	}

	public int add(double pValue)
	{
		if (count == value.length)
		{
			double[] tValues = new double[count * 2];
			System.arraycopy(value, 0, tValues, 0, count);
			value = tValues;
		}
		value[count] = pValue;
		return count++;
	}

	public void clear()
	{
		count = 0;
	}

	public double getFirst()
	{
		return count == 0 ? 0 : value[0];
	}

	public double getLast()
	{
		return count == 0 ? 0 : value[count - 1];
	}

	public double getTotal()
	{
		double tTotal = 0;
		for (int i = 0; i < count; i++)
		{
			tTotal += value[i];
		}
		return tTotal;
	}

	/**
	 * 0 for an empty list.
	 */
	public double getMaximum()
	{
		double tMax = count == 0 ? 0 : value[0];
		for (int i = 1; i < count; i++)
		{
			tMax = Math.max(tMax, value[i]);
		}
		return tMax;
	}

	public double getMinimum()
	{
		double tMin = count == 0 ? 0 : value[0];
		for (int i = 1; i < count; i++)
		{
			tMin = Math.min(tMin, value[i]);
		}
		return tMin;
	}

	/**
	 * Replaces the values by a copy of those of pSource.
	 */
	public void assign(ValueList pSource)
	{
		value = java.util.Arrays.copyOf(pSource.value, Math.max(8, pSource.count));
		count = pSource.count;
	}
}
