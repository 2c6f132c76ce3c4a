// Stand-in for the charting library's DateTimeStep class (renderer not available): axis date steps in days.
package com.talverex.teechart;

public final class DateTimeStep
{
	private static final double SECOND = 1.0 / 86400;

	/**
	 * Steps from one second to one year, in days.
	 */
	public static final double[] STEP = new double[] {
		SECOND, 5 * SECOND, 10 * SECOND, 15 * SECOND, 30 * SECOND,
		60 * SECOND, 300 * SECOND, 600 * SECOND, 900 * SECOND, 1800 * SECOND,
		1.0 / 24, 2.0 / 24, 6.0 / 24, 12.0 / 24,
		1, 2, 3, 7, 15, 30, 60, 91, 182, 365
	};

	private DateTimeStep()
	{
	}
}
