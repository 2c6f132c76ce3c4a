// Stand-in for the charting library's SeriesRandom class (renderer not available): bounds for sample values.
package com.talverex.teechart.styles;

import java.util.Random;

public class SeriesRandom
{
	public double tmpX;
	public double StepX = 1;
	public double MinY = 0;
	public double DifY = 1000;
	private final Random gRandom;

	public SeriesRandom(Random pRandom, int pCount)
	{
		gRandom = pRandom;
	}

	/**
	 * A random number from 0 up to 1.
	 */
	public double Random()
	{
		return gRandom.nextDouble();
	}
}
