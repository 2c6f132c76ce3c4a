// Stand-in for the charting library's Custom3DGrid series class (renderer not available): values on an X by Z grid; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;

import java.util.ArrayList;

public class Custom3DGrid extends Custom3DPalette
{
	protected int iNumXValues;
	protected int iNumZValues;
	protected int iNextXCell = 1;
	protected int iNextZCell = 1;
	protected int valueIndex0;
	protected int valueIndex1;
	protected int valueIndex2;
	protected int valueIndex3;
	protected boolean iInGallery;
	/**
	 * One entry per Z row of the grid.
	 */
	protected ArrayList<int[]> gridIndex = new ArrayList<int[]>();

	public Custom3DGrid(IBaseChart pChart)
	{
		super(pChart);
	}

	/**
	 * The index of the point at grid column pX and row pZ (X and Z values), or -1.
	 */
	public int getIndex(int pX, int pZ)
	{
		for (int i = 0; i < getCount(); i++)
		{
			if (vxValues.value[i] == pX && vzValues.value[i] == pZ)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds the four corners of the cell at pX, pZ and its next cells into valueIndex0 to 3;
	 * true when all four exist.
	 */
	protected boolean existFourGridIndex(int pX, int pZ)
	{
		valueIndex0 = getIndex(pX, pZ);
		valueIndex1 = getIndex(pX + iNextXCell, pZ);
		valueIndex2 = getIndex(pX + iNextXCell, pZ + iNextZCell);
		valueIndex3 = getIndex(pX, pZ + iNextZCell);
		return valueIndex0 > -1 && valueIndex1 > -1 && valueIndex2 > -1 && valueIndex3 > -1;
	}

	protected boolean drawValuesForward()
	{
		return true;
	}

	protected boolean backFaced()
	{
		return false;
	}

	/**
	 * Fills the grid with pNumX by pNumZ sample values.
	 */
	public void createValues(int pNumX, int pNumZ)
	{
		clear();
		gridIndex.clear();
		for (int z = 1; z <= pNumZ; z++)
		{
			int[] tRow = new int[pNumX + 1];
			for (int x = 1; x <= pNumX; x++)
			{
				tRow[x] = add(x, 0.5 * Math.sin(x * 0.5) * Math.cos(z * 0.5), z);
			}
			gridIndex.add(tRow);
		}
		iNumXValues = pNumX;
		iNumZValues = pNumZ;
	}
}
