/*
 * Static helpers shared across the chart library: registry arrays that map tool, series and
 * function classes to fixed indices and gallery data, an index-based quicksort driven by
 * caller-supplied Comparator and Swapper callbacks, tick-to-day date conversion built from a chain
 * of time constants, and small math, geometry, color, string and URL helpers. The class holds no
 * mutable state; every field is a constant or a shared array. The lookup methods depend on the
 * array order and on the count constants matching the array lengths. The sort methods need the
 * comparator and swapper to address the same data by index, because the sort never sees the items.
 */
package com.talverex.teechart.misc;

import com.talverex.teechart.Comparator;
import com.talverex.teechart.DateTime;
import com.talverex.teechart.DateTimeStep;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Swapper;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.functions.ADX;
import com.talverex.teechart.functions.Add;
import com.talverex.teechart.functions.Average;
import com.talverex.teechart.functions.Bollinger;
import com.talverex.teechart.functions.CCI;
import com.talverex.teechart.functions.CLV;
import com.talverex.teechart.functions.CompressOHLC;
import com.talverex.teechart.functions.Correlation;
import com.talverex.teechart.functions.Count;
import com.talverex.teechart.functions.CrossPoints;
import com.talverex.teechart.functions.Cumulative;
import com.talverex.teechart.functions.CurveFitting;
import com.talverex.teechart.functions.Custom;
import com.talverex.teechart.functions.Divide;
import com.talverex.teechart.functions.DownSampling;
import com.talverex.teechart.functions.ExpAverage;
import com.talverex.teechart.functions.ExpMovAverage;
import com.talverex.teechart.functions.High;
import com.talverex.teechart.functions.HistogramFunction;
import com.talverex.teechart.functions.Low;
import com.talverex.teechart.functions.MACD;
import com.talverex.teechart.functions.Momentum;
import com.talverex.teechart.functions.MomentumDivision;
import com.talverex.teechart.functions.MovingAverage;
import com.talverex.teechart.functions.Multiply;
import com.talverex.teechart.functions.OBV;
import com.talverex.teechart.functions.PVO;
import com.talverex.teechart.functions.Performance;
import com.talverex.teechart.functions.Perimeter;
import com.talverex.teechart.functions.RSI;
import com.talverex.teechart.functions.RootMeanSquare;
import com.talverex.teechart.functions.SAR;
import com.talverex.teechart.functions.Smoothing;
import com.talverex.teechart.functions.StdDeviation;
import com.talverex.teechart.functions.Stochastic;
import com.talverex.teechart.functions.Subtract;
import com.talverex.teechart.functions.Trend;
import com.talverex.teechart.functions.Variance;
import com.talverex.teechart.styles.Area;
import com.talverex.teechart.styles.Arrow;
import com.talverex.teechart.styles.Bar;
import com.talverex.teechart.styles.Bar3D;
import com.talverex.teechart.styles.BarJoin;
import com.talverex.teechart.styles.Bezier;
import com.talverex.teechart.styles.Box;
import com.talverex.teechart.styles.Bubble;
import com.talverex.teechart.styles.Calendar;
import com.talverex.teechart.styles.Candle;
import com.talverex.teechart.styles.CircularGauge;
import com.talverex.teechart.styles.Clock;
import com.talverex.teechart.styles.ColorGrid;
import com.talverex.teechart.styles.Contour;
import com.talverex.teechart.styles.Donut;
import com.talverex.teechart.styles.ErrorBar;
import com.talverex.teechart.styles.ErrorPoint;
import com.talverex.teechart.styles.ErrorPoint3D;
import com.talverex.teechart.styles.FastLine;
import com.talverex.teechart.styles.Funnel;
import com.talverex.teechart.styles.Gantt;
import com.talverex.teechart.styles.Gauges;
import com.talverex.teechart.styles.HighLow;
import com.talverex.teechart.styles.Histogram;
import com.talverex.teechart.styles.HorizArea;
import com.talverex.teechart.styles.HorizBar;
import com.talverex.teechart.styles.HorizBox;
import com.talverex.teechart.styles.HorizHistogram;
import com.talverex.teechart.styles.HorizLine;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.ImageBar;
import com.talverex.teechart.styles.IsoSurface;
import com.talverex.teechart.styles.KnobGauge;
import com.talverex.teechart.styles.Line;
import com.talverex.teechart.styles.LinePoint;
import com.talverex.teechart.styles.LinearGauge;
import com.talverex.teechart.styles.Map;
import com.talverex.teechart.styles.NumericGauge;
import com.talverex.teechart.styles.Pie;
import com.talverex.teechart.styles.PointFigure;
import com.talverex.teechart.styles.Points;
import com.talverex.teechart.styles.Points3D;
import com.talverex.teechart.styles.Polar;
import com.talverex.teechart.styles.Pyramid;
import com.talverex.teechart.styles.Radar;
import com.talverex.teechart.styles.Shape;
import com.talverex.teechart.styles.Smith;
import com.talverex.teechart.styles.Surface;
import com.talverex.teechart.styles.Tower;
import com.talverex.teechart.styles.TriSurface;
import com.talverex.teechart.styles.Vector3D;
import com.talverex.teechart.styles.VerticalLinearGauge;
import com.talverex.teechart.styles.Volume;
import com.talverex.teechart.styles.Waterfall;
import com.talverex.teechart.styles.WindRose;
import com.talverex.teechart.styles.World;
import com.talverex.teechart.tools.Annotation;
import com.talverex.teechart.tools.AxisArrow;
import com.talverex.teechart.tools.AxisBreaksTool;
import com.talverex.teechart.tools.ChartImage;
import com.talverex.teechart.tools.ColorBand;
import com.talverex.teechart.tools.ColorLine;
import com.talverex.teechart.tools.CursorTool;
import com.talverex.teechart.tools.DragMarks;
import com.talverex.teechart.tools.DragPoint;
import com.talverex.teechart.tools.DrawLine;
import com.talverex.teechart.tools.ExtraLegend;
import com.talverex.teechart.tools.GanttTool;
import com.talverex.teechart.tools.GridBand;
import com.talverex.teechart.tools.GridTranspose;
import com.talverex.teechart.tools.MarksTip;
import com.talverex.teechart.tools.NearestPoint;
import com.talverex.teechart.tools.PageNumber;
import com.talverex.teechart.tools.PieTool;
import com.talverex.teechart.tools.Rotate;
import com.talverex.teechart.tools.ScrollPager;
import com.talverex.teechart.tools.SeriesAnimation;
import com.talverex.teechart.tools.SeriesBand;
import com.talverex.teechart.tools.SubChartTool;
import com.talverex.teechart.tools.Tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

public class Utils
{
	/**
	 * Multiplies degrees into radians, e.g. 90 * PISTEP gives π/2; rad2Deg performs the inverse
	 * with a literal π.
	 */
	public static final double PISTEP = Math.PI / 180; // pi / 180

	public static final String BuildNumber = "3.2012.1120";
	public static final String VersionMode = "EVALUATION VERSION";

	/**
	 * Delegates to Double.toString, so output is Java's shortest round-trip form with no locale:
	 * 1.0 becomes "1.0" and 1e7 becomes "1.0E7".
	 */
	public static String formatFloat( double d )
	{
		return Double.toString( d );
	}

	/**
	 * id indexes DateTimeStep.STEP directly, so an id outside its bounds throws
	 * ArrayIndexOutOfBoundsException; the value passes through an int cast, dropping any fraction
	 * before it is widened back to double.
	 */
	public static double getDateTimeStep(int id)
	{
		return (int) DateTimeStep.STEP[id];
	}

	/**
	 * Ticks from the tick origin to the zero day of the returned day count: 693,593 days times
	 * 864,000,000,000 ticks per day, multiplied in 64 bits because the cast to long comes first.
	 * The forward reference to DaysTo1899 and the tick constants works because they are
	 * compile-time constants read through the class name; if any stopped being a constant
	 * expression, this initializer would see zero.
	 */
	static final long DoubleDateOffset = (long) Utils.DaysTo1899 * Utils.TicksPerDay;
	// The minimum OА date value that can be represented as a DateTime.
	static final long OADateMinAsTicks = (Utils.DaysPer100Years - Utils.DaysPerYear) * Utils.TicksPerDay;

	/**
	 * Converts a 100-nanosecond tick count into a double whose whole part counts days from the
	 * offset's zero day and whose fraction is the time of day. Zero stays zero; a value below one
	 * day is read as time only and shifted onto the zero day, giving a result in [0, 1). Values
	 * below OADateMinAsTicks throw.
	 */
	static private double ticksToOADate(long value) throws Exception
	{
		if (value == 0)
			return 0.0;
		if (value < TicksPerDay)
		{
			// This is a type 1 variant with only time
			value += DoubleDateOffset;
		}
		if (value < OADateMinAsTicks)
		{
			throw new Exception("Arg_OleAutDateInvalid");
		}
		// Dividing by TicksPerMillisecond truncates toward zero, so sub-millisecond ticks are
		// lost.
		long millis = (value - DoubleDateOffset) / TicksPerMillisecond;
		// Before the zero day the format keeps the time of day as a positive fraction beside a
		// negative day number, so a partial negative day is pushed further down. Example: 1.25
		// days before gives millis -108,000,000 and frac -21,600,000; millis becomes -108,000,000
		// - 2 * 64,800,000 = -237,600,000, and the result is -2.75, day -2 with fraction 0.75.
		if (millis < 0)
		{
			long frac = millis % MillisPerDay;
			if (frac != 0)
				millis -= (MillisPerDay + frac) * 2;
		}
		return (double) millis / MillisPerDay;
	}

	/**
	 * Returns defaultValue for an empty string or one Double.parseDouble rejects, e.g. ("abc", 5)
	 * gives 5; parseDouble accepts surrounding whitespace and the words "NaN" and "Infinity".
	 */
	static public double stringToDouble( String value, double defaultValue )
	{
		if (value.length() != 0)
		{
			try
			{
				return Double.parseDouble( value );
			} catch (final NumberFormatException ex1)
			{
			}
		}
		return defaultValue;
	}

	static public void swapInteger( int a, int b )
	{
		// No-op: Java passes ints by value, so they cannot be swapped here
	}

	/**
	 * Quicksort over the inclusive index range l..r that never touches the items: c compares the
	 * items at two indices and s exchanges them. The pivot is tracked by index m rather than by
	 * value, so when a swap moves the pivot item, m is redirected to its new slot; otherwise later
	 * comparisons would use whatever item landed at the old index. A range with l >= r makes no
	 * comparisons and no swaps.
	 */
	static private void privateSort(int l, int r, Comparator c, Swapper s)
	{
		int m;
		int i = l;
		int j = r;

		m = (i + j) / 2;

		while (i < j)
		{
			// Advance i past items ordering before the pivot and pull j back past items ordering
			// after it; both stop at the pivot at worst, provided compare gives a non-negative
			// result for an index compared with itself.
			while (c.compare( i, m ) < 0)
				i++;
			while (c.compare( m, j ) < 0)
				j--;
			if (i < j)
			{
				// swap i j list items

				s.swap( i, j );

				if (i == m)
					m = j;
				else if (j == m)
					m = i;

			}
			// Moving both cursors after each exchange keeps the loop progressing; once they cross,
			// j ends the left part and i starts the right part.
			if (i <= j)
			{
				i++;
				j--;
			}
		}

		// Recurse into l..j and i..r; recursion depth grows with unbalanced splits.
		if (l < j)
		{
			privateSort( l, j, c, s );
		}
		if (i < r)
		{
			privateSort( i, r, c, s );
		}
	}

	/**
	 * l and r are inclusive, so sorting n items calls sort(0, n - 1, c, s).
	 */
	static public void sort( int l, int r, Comparator c, Swapper s )
	{
		privateSort( l, r, c, s );
	}

	/**
	 * Sorts x in place over l..r by swapping its entries; c still receives indices, so it must
	 * read values from x itself to see them after each move.
	 */
	static public void sort( final int[] x, int l, int r, Comparator c )
	{
		Utils.sort( l, r, c, new Swapper()
		{
			public void swap( int i, int j )
			{
				final int tmp = x[i];
				x[i] = x[j];
				x[j] = tmp;
			}
		} );
	}

	/**
	 * Must equal the length of toolTypesOf, as toolTypeIndex loops to this count.
	 */
	public static final int TOOLTYPESCOUNT = 23;

	/**
	 * Position in this array is each tool's index from toolTypeIndex; inserting or reordering
	 * entries shifts the indices of those after it.
	 */
	static public final Class[] toolTypesOf = new Class[] {
			Annotation.class,
			Rotate.class,
			ChartImage.class,

			CursorTool.class,
			DragMarks.class,

			AxisArrow.class,
			ColorLine.class,
			ColorBand.class,
			DrawLine.class,
			NearestPoint.class, MarksTip.class,
			ExtraLegend.class,
			DragPoint.class,
			SeriesAnimation.class,
			PieTool.class, GridTranspose.class, GanttTool.class, GridBand.class,
			PageNumber.class, SeriesBand.class, AxisBreaksTool.class,
			SubChartTool.class, ScrollPager.class,
		};

	/**
	 * Matches the exact runtime class by identity, so a subclass of a listed tool returns -1, as
	 * does an unlisted tool; t must not be null since getClass is called on it. Example: an
	 * Annotation gives 0, a ScrollPager 22.
	 */
	public static int toolTypeIndex( Tool t )
	{
		for (int i = 0; i < TOOLTYPESCOUNT; i++)
			if (toolTypesOf[i] == t.getClass())
				return i;

		return -1;
	}

	/**
	 * Must equal the length of seriesTypesOf; seriesClass and seriesTypesIndex loop to this count.
	 */
	static public final int SERIESTYPESCOUNT = 56;

	/**
	 * Holds 56 entries, as does seriesGalleryCount, matching seriesTypesOf, so any index from
	 * seriesTypesIndex is in range in both.
	 */
	static public final int[] seriesGalleryPage = new int[] {
		0, 0, 0, 0, 0,
		0, 0, 0, 0, 3,
		0, 0, 2, 3, 2,
		4, 4, 3, 3, 7,
		7, 3, 4, 7, 7,
		4, 4, 1, 1, 1,
		4, 3, 7, 1, 4,
		1, 1, 1, 0, 4,
		2, 5, 4, 3, 3,
		7, 4, 5, 5, 5,
		5, 5, 1, 6, 1,
		1
	};

	static public final int[] seriesGalleryCount = new int[] {
		2, 2, 2, 2, 2,
		2, 2, 1, 3, 1,
		1, 1, 1, 1, 1,
		1, 1, 2, 2, 1,
		1, 1, 1, 1, 1,
		1, 1, 1, 1, 1,
		1, 2, 2, 1, 1,
		1, 1, 1, 1, 2,
		1, 1, 1, 1, 1,
		1, 1, 1, 1, 1,
		1, 1, 1, 1, 1,
		1
	};

	/**
	 * Finds the first class in seriesTypesOf whose simple name equals SeriesType ignoring case, so
	 * "line" and "LINE" both give Line.class, and "error" gives the styles Error class; null or an
	 * unmatched name gives null.
	 */
	public static Class seriesClass( String SeriesType )
	{
		Class result = null;
		if (SeriesType != null)
			for (int i = 0; i < SERIESTYPESCOUNT; i++)
				if (seriesTypesOf[i].getSimpleName().equalsIgnoreCase( SeriesType ))
				{
					result = seriesTypesOf[i];
					break;
				}

		return result;
	}

	static public final Class[] seriesTypesOf = new Class[] {
			Line.class,
			Points.class,
			Area.class,
			FastLine.class,
			HorizLine.class,
			Bar.class,
			HorizBar.class,
			Pie.class,
			Shape.class,
			Arrow.class,
			Bubble.class,
			Gantt.class,
			Candle.class,
			Donut.class,
			Volume.class,
			Bar3D.class,
			Points3D.class,
			Polar.class,
			Radar.class,
			Clock.class,
			WindRose.class,
			Pyramid.class,
			Surface.class,
			LinePoint.class,
			BarJoin.class,
			ColorGrid.class,
			Waterfall.class,
			Histogram.class,
			com.talverex.teechart.styles.Error.class,
			ErrorBar.class,
			Contour.class,
			Smith.class,
			Calendar.class,
			HighLow.class,
			TriSurface.class,
			Funnel.class,
			Box.class,
			HorizBox.class,
			HorizArea.class,
			Tower.class,
			PointFigure.class,
			Gauges.class,
			Vector3D.class,
			Map.class,
			Bezier.class,
			ImageBar.class,
			IsoSurface.class,
			CircularGauge.class,
			LinearGauge.class,
			VerticalLinearGauge.class,
			NumericGauge.class,
			KnobGauge.class,
			HorizHistogram.class,
			World.class,
			ErrorPoint.class,
			ErrorPoint3D.class,
	};

	/**
	 * Delegates by runtime class, so the exact-match rule and -1 result of the Class overload
	 * apply.
	 */
	public static int seriesTypesIndex( ISeries t )
	{
		return seriesTypesIndex( t.getClass() );
	}

	/**
	 * Identity comparison on Class: a subclass of a listed series, or null, yields -1. Example:
	 * Pie.class gives 7.
	 */
	public static int seriesTypesIndex( Class seriesClass )
	{
		for (int i = 0; i < SERIESTYPESCOUNT; i++)
			if (seriesTypesOf[i] == seriesClass)
				return i;
		return -1;
	}

	/**
	 * Must equal the lengths of functionGalleryPage and functionTypesOf, which both hold 38
	 * entries.
	 */
	public static final int FUNCTIONTYPESCOUNT = 38;

	static public final int[] functionGalleryPage = new int[] {
			0, 0, 0, 0, 0, // Add, Subtract, Multiply, Divide, High
			0, 0, 0, 2, 2, // Low, Average, Count, Momentum, MomentumDiv
			1, 1, 3, 3, 1, // Cumulative, ExpAverage, Smoothing, Custom, RMS
			1, 2, 2, 2, 3, // StdDeviation, Stochastic, ExpAvg2, Performance, CrossPoints
			2, 2, 2, 2, 1, // CompressOHLC, CLV, OBV, CCI, MovingAverage
			2, 3, 3, 1, 1, // PVO, DownSampling, Trend, Correlation, Variance
			3, 3, 2, 2, 2, // Perimeter, CurveFitting, ADX, Bollinger, MACD
			2, 2, 1 }; // SAR, RSI, HistogramFunction

	/**
	 * Order matches the labels beside functionGalleryPage, so entry i there belongs to entry i
	 * here; keep both arrays in the same order when editing.
	 */
	static public final Class[] functionTypesOf = new Class[] {
			Add.class,
			Subtract.class,
			Multiply.class,
			Divide.class,
			High.class,
			Low.class,
			Average.class,
			Count.class,
			Momentum.class,
			MomentumDivision.class,
			Cumulative.class,
			ExpAverage.class,
			Smoothing.class,
			Custom.class,
			RootMeanSquare.class,
			StdDeviation.class,
			Stochastic.class,
			ExpMovAverage.class,
			Performance.class,
			CrossPoints.class,
			CompressOHLC.class,
			CLV.class,
			OBV.class,
			CCI.class,
			MovingAverage.class,
			PVO.class,
			DownSampling.class,
			Trend.class,
			Correlation.class,
			Variance.class,
			Perimeter.class,
			CurveFitting.class,
			ADX.class,
			Bollinger.class,
			MACD.class,
			SAR.class,
			RSI.class,
			HistogramFunction.class,
	};

	static final int MillisPerSecond = 1000;
	static final int MillisPerMinute = MillisPerSecond * 60; //     60,000
	static final int MillisPerHour = MillisPerMinute * 60; //  3,600,000
	/**
	 * An int suffices since 86,400,000 is far below Integer.MAX_VALUE; ticksToOADate divides by it
	 * as the length of a day in milliseconds.
	 */
	static final int MillisPerDay = MillisPerHour * 24; // 86,400,000

	/**
	 * One tick is 100 nanoseconds, 10,000 per millisecond; the chain below is long so a day's 864
	 * billion ticks does not overflow.
	 */
	static final long TicksPerMillisecond = 10000;
	static final long TicksPerSecond = TicksPerMillisecond * 1000; //         10,000,000
	static final long TicksPerMinute = TicksPerSecond * 60; //        600,000,000
	static final long TicksPerHour = TicksPerMinute * 60; //     36,000,000,000
	static final long TicksPerDay = TicksPerHour * 24; // 864,000,000,000

	/** Number of days in a non-leap year */
	static final int DaysPerYear = 365;
	/** Number of days in 4 years */
	static final int DaysPer4Years = DaysPerYear * 4 + 1; //       1,461
	/** Number of days in 100 years */
	static final int DaysPer100Years = DaysPer4Years * 25 - 1; //      36,524
	/** Number of days in 400 years */
	static final int DaysPer400Years = DaysPer100Years * 4 + 1; //     146,097

	/**
	 * Whole 400-year and 100-year cycles minus 367 days, evaluating to 693,593; multiplied by
	 * TicksPerDay it sets DoubleDateOffset.
	 */
	static final int DaysTo1899 = DaysPer400Years * 4 + DaysPer100Years * 3 - 367;

	public static double log( double value )
	{
		return Math.log( value );
	}

	/**
	 * Change of base: log(8, 2) = ln 8 / ln 2 = 3. A logBase of 1 divides by zero, yielding
	 * infinity or NaN.
	 */
	public static double log( double value, double logBase )
	{
		return Math.log( value ) / Math.log( logBase );
	}

	public static double rad2Deg( double radian )
	{
		return 180 / 3.14159265358979323846 * radian;
	}

	public static double exp( double value )
	{
		return Math.exp( value );
	}

	public static double atan2( double value1, double value2 )
	{
		return Math.atan2( value1, value2 );
	}

	/**
	 * Reads the whole response into memory one char at a time through a UTF-8 decoder, whatever
	 * charset the server declares.
	 */
	static public String downloadURLString( String url ) throws IOException
	{
		final Reader r = new InputStreamReader( downloadURLStream( url ), "UTF-8" );
		final StringBuffer sb = new StringBuffer();
		int c;
		while ((c = r.read()) != -1)
			sb.append( (char) c );
		return sb.toString();
	}

	static public InputStream downloadURLStream( String url ) throws MalformedURLException, IOException
	{
		return new URL( url ).openStream();
	}

	/**
	 * Computes nNumber * nNumerator / nDenominator rounded to nearest with halves going up:
	 * MulDiv(7, 1, 2) gives nMul 7, nMod 1, nResult 3, and since 1 >= 2 - 1 the result becomes 4.
	 * The product is formed in int, so it must fit in 32 bits; a zero denominator throws
	 * ArithmeticException.
	 */
	static public int MulDiv( int nNumber, int nNumerator, int nDenominator )
	{
		int nResult;
		final int nMul, nMod;

		nMul = nNumber * nNumerator;
		nMod = nMul % nDenominator;
		nResult = nMul / nDenominator;

		if (nMod >= nDenominator - nMod)
			nResult++;

		return nResult;
	}

	/**
	 * value goes to DateTime's double constructor and is formatted as a short date, so no time
	 * part appears.
	 */
	public static String dateTimeToStr( double value )
	{
		return new DateTime( value ).toShortDateString();
	}

	public static String dateTimeToStr(DateTime date)
	{
		return date.toShortDateString();
	}

	/**
	 * Short date and short time joined by one space.
	 */
	public static String dateTimeToDateTimeStr( DateTime date )
	{
		return date.toShortDateString() + " " + date.toShortTimeString();
	}

	public static String timeToStr( double value )
	{
		return new DateTime( value ).toShortTimeString();
	}

	public static String timeToStr(DateTime date)
	{
		return date.toShortTimeString();
	}

	public static String arrayToString( String[] value )
	{
		return arrayToString( value, '\n' );
	}

	/**
	 * Puts separator between elements with none before the first or after the last: {"a","b"}
	 * gives "a\nb" with the default; an empty array gives "", and a null element is appended as
	 * "null".
	 */
	public static String arrayToString( String[] value, char separator )
	{
		final StringBuffer result = new StringBuffer();
		if (value.length > 0)
		{
			result.append( value[0] );
			for (int t = 1; t < value.length; t++)
			{
				result.append( separator );
				result.append( value[t] );
			}
		}
		return result.toString();
	}

	/**
	 * Draws an 11-pixel box with gray outer top and left edges, light-gray bottom and right edges
	 * and black inner top and left edges. The pen's style, width and color stay changed
	 * afterwards, so callers relying on earlier pen settings must restore them.
	 */
	public static void drawCheckBox( int x, int y, IGraphics3D g, boolean drawChecked, boolean uncheckedMode, com.talverex.teechart.drawing.Color backColor )
	{
		final int TeeCheckBoxSize = 11;
		g.getPen().setStyle( DashStyle.SOLID );

		g.getPen().setWidth( 1 );

		g.getPen().setColor( com.talverex.teechart.drawing.Color.GRAY );
		g.line( x + TeeCheckBoxSize, y, x, y );
		g.line( x, y, x, y + TeeCheckBoxSize + 1 );
		g.getPen().setColor( com.talverex.teechart.drawing.Color.lightGray );
		g.line( x, y + TeeCheckBoxSize + 1, x + TeeCheckBoxSize + 1, y + TeeCheckBoxSize + 1 );
		g.line( x + TeeCheckBoxSize + 1, y + TeeCheckBoxSize + 1, x + TeeCheckBoxSize + 1, y );
		g.getPen().setColor( com.talverex.teechart.drawing.Color.BLACK );
		g.line( x + 1, y + 1, x + TeeCheckBoxSize, y + 1 );
		g.line( x + 1, y + 1, x + 1, y + TeeCheckBoxSize );

		// draw checkmark
		if (drawChecked)
		{
			g.getPen().setStyle( DashStyle.SOLID );

			g.getPen().setColor( com.talverex.teechart.drawing.Color.BLACK );
			// The checkmark is two strokes of short vertical lines, each spanning a vertical
			// offset of 3: three at columns x+3..x+5 stepping down, then four at x+6..x+9 stepping
			// up.
			for (int t = 1; t < 4; t++)
				g.line( x + 2 + t, y + 4 + t, x + 2 + t, y + 7 + t );

			for (int t = 1; t < 5; t++)
				g.line( x + 5 + t, y + 7 - t, x + 5 + t, y + 10 - t );

		}
	}

	/**
	 * Builds a new color with alpha, red, green and blue all zero on each call; colorIsEmpty
	 * compares against it with equals, not identity.
	 */
	public static com.talverex.teechart.drawing.Color getEmptyColor()
	{
		return com.talverex.teechart.drawing.Color.fromArgb( 0, 0, 0, 0 );
	}

	public static boolean colorIsEmpty( com.talverex.teechart.drawing.Color color )
	{
		return color.equals( getEmptyColor() );
	}

	/**
	 * Scales a channel to percentage percent and truncates: 200 at 75 gives 150, 101 at 50 gives
	 * 50.
	 */
	final private static int reduceByte( int value, int percentage )
	{
		double tmp;
		tmp = value;
		if (value != 0)
		{
			tmp = (tmp * (percentage / 100.0));
		}
		return (int) tmp;

	}

	/**
	 * Percentage is the share kept, not removed: 100 leaves the color unchanged and 0 gives black,
	 * with alpha copied through. Keep Percentage within 0..100 so channels stay within 0..255.
	 */
	public static com.talverex.teechart.drawing.Color darkenColor( com.talverex.teechart.drawing.Color AColor, int Percentage )
	{
		int tmpR;
		int tmpG;
		int tmpB;

		tmpR = reduceByte( AColor.getRed(), Percentage );
		tmpG = reduceByte( AColor.getGreen(), Percentage );
		tmpB = reduceByte( AColor.getBlue(), Percentage );

		return com.talverex.teechart.drawing.Color.fromArgb( AColor.getAlpha(), tmpR, tmpG, tmpB );
	}

	/**
	 * Rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2; the int cast
	 * saturates for values outside the int range.
	 */
	public static int round( double value )
	{
		// Math.floor returns the largest (closest to positive infinity)
		return (int) Math.floor( value + 0.5d );
	}

	/**
	 * Distance from toPoint to the segment Tx0,Ty0 to Tx1,Ty1, not to the infinite line. A
	 * zero-length segment is handled first because the projection below would divide by zero.
	 */
	public static double calcDistance( com.talverex.teechart.drawing.Point toPoint, int Tx0, int Ty0, int Tx1, int Ty1 )
	{
		final double result;
		double tmpResult;
		double aw, ah;

		if ((Tx1 == Tx0) && (Ty1 == Ty0))
		{
			aw = toPoint.x - Tx0;
			ah = toPoint.y - Ty0;
			result = Math.sqrt( aw * aw + ah * ah );
		}
		else
		{
			aw = Tx1 - Tx0;
			ah = Ty1 - Ty0;
			// tmpResult is the projection parameter along the segment, 0 at the start and 1 at the
			// end. Example: segment (0,0)-(10,0) and point (5,3) give 50 / 100 = 0.5 and distance
			// 3; point (-4,3) gives -0.4, so the distance is measured to the start, 5.
			tmpResult = ((toPoint.x - Tx0) * aw + (toPoint.y - Ty0) * ah) / (aw * aw + ah * ah);

			if (tmpResult < 0)
			{
				aw = toPoint.x - Tx0;
				ah = toPoint.y - Ty0;
			}
			else if (tmpResult > 1)
			{
				aw = toPoint.x - Tx1;
				ah = toPoint.y - Ty1;
			}
			else
			{
				aw = toPoint.x - (Tx0 + tmpResult * aw);
				ah = toPoint.y - (Ty0 + tmpResult * ah);
			}
			result = Math.sqrt( aw * aw + ah * ah );
		}

		return result;
	}

	public static final double sqr( double t )
	{
		return t * t;
	}

	static public double pow( double a, double b )
	{
		return Math.pow( a, b );
	}

	public static PointDouble offsetPoint( PointDouble point, double moveX, double moveY )
	{
		return new PointDouble( point.x + moveX, point.y + moveY );
	}

	/**
	 * Returns a closed outline of five points, left-top, right-top, right-bottom, left-bottom and
	 * back to left-top; slots 0 and 4 hold the same Point object, so changing one changes both.
	 */
	static public Point[] rectToPolygon( Rectangle r )
	{
		Point A, B, C, D;
		Point[] result = new Point[5];

		A = new Point( r.getLeft(), r.getTop() );
		B = new Point( r.getRight(), r.getTop() );
		C = new Point( r.getRight(), r.getBottom() );
		D = new Point( r.getLeft(), r.getBottom() );

		result[0] = A;
		result[1] = B;
		result[2] = C;
		result[3] = D;
		result[4] = A;

		return result;
	}

	/**
	 * Same outline as rectToPolygon with double coordinates; slots 0 and 4 again share one object.
	 */
	static public PointDouble[] rectToPolygonDouble( Rectangle r )
	{
		PointDouble A, B, C, D;
		PointDouble[] result = new PointDouble[5];

		A = new PointDouble( r.getLeft(), r.getTop() );
		B = new PointDouble( r.getRight(), r.getTop() );
		C = new PointDouble( r.getRight(), r.getBottom() );
		D = new PointDouble( r.getLeft(), r.getBottom() );

		result[0] = A;
		result[1] = B;
		result[2] = C;
		result[3] = D;
		result[4] = A;

		return result;
	}

	/**
	 * The long cast drops the fraction toward zero, so -2.7 gives -2.0; NaN gives 0 and magnitudes
	 * beyond the long range clamp to its limits.
	 */
	public static double trunc( double value )
	{
		return (long) value;
	}

	public static boolean isNullOrEmpty( String text )
	{
		return text == null || text.length() == 0;
	}

	/**
	 * Hands out the shared Rectangle.EMPTY; isEmptyRectangle recognizes it only by identity, so an
	 * equal-sized rectangle built elsewhere is not reported empty.
	 */
	public static Rectangle emptyRectangle()
	{
		return Rectangle.EMPTY;
	}

	public static boolean isEmptyRectangle( Rectangle rect )
	{
		return rect == Rectangle.EMPTY;
	}

	/**
	 * Converts edges to position and size: (10, 20, 30, 50) gives a rectangle at 10,20 with width
	 * 20 and height 30.
	 */
	public static Rectangle fromLTRB( int l, int t, int r, int b )
	{
		return new Rectangle( l, t, r - l, b - t );
	}

	/**
	 * An exact hit on either endpoint counts without measuring; otherwise the point must lie
	 * within aTolerance of the segment as measured by calcDistance.
	 */
	public static boolean pointInLineTolerance( com.talverex.teechart.drawing.Point toPoint, int X0, int Y0, int X1, int Y1, int aTolerance )
	{
		boolean result;

		if (((toPoint.x == X0) && (toPoint.y == Y0)) || ((toPoint.x == X1) && (toPoint.y == Y1)))
			result = true;
		else
			result = Math.abs( calcDistance( toPoint, X0, Y0, X1, Y1 ) ) <= aTolerance;
		return result;
	}

	public static boolean intersectWithRect( Rectangle r1, Rectangle r2 )
	{
		// a fresh rectangle, so the shared EMPTY instance is not overwritten
		Rectangle r = new Rectangle( 0, 0, 0, 0 );
		// Rectangle.intersect writes its result into the third argument; overlap is reported when
		// that result has a positive width or a positive height.
		Rectangle.intersect( r1, r2, r );
		return (r.getWidth() > 0) || (r.getHeight() > 0);
	}

	/**
	 * Orders like Double.compare: plain comparison first, then raw bits settle what it cannot.
	 * -0.0 against 0.0 returns -1 because the sign bit makes its bits negative, and NaN equals NaN
	 * and ranks above every other value, infinity included, because its canonical bits are larger.
	 */
	public static int compareDoubles( double v1, double v2 )
	{
		if (v1 < v2)
			return -1;
		if (v1 > v2)
			return 1;
		long tx = Double.doubleToLongBits( v1 );
		long ty = Double.doubleToLongBits( v2 );
		if (tx == ty)
			return 0;
		return tx >= ty ? 1 : -1;
	}
}
