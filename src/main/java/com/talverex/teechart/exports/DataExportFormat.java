/*
 * Base for text exports of chart data, where a subclass supplies the text of one row through
 * pointToString. getContent first calls prepare, which inspects one sample series and sets the
 * flags for the optional columns. It then writes one row for each point index up to the longest
 * series, with the line separator after each row. save writes that text to a file, and
 * copyToClipboard hands it to the chart's parent.
 */
package com.talverex.teechart.exports;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public abstract class DataExportFormat
{
    protected IBaseChart chart;

    private boolean includeIndex;
    private boolean includeHeader;
    private boolean includeSeriesTitle;
    private boolean includeLabels;

    /**
     * When null, every series of the chart is exported side by side; otherwise only this one.
     */
    protected Series series;
    private String textLineSeparator;
    public String fileExtension;

    /**
     * Column flags set by prepare from a single sample series; subclasses then apply them to every
     * series they write.
     */
    protected boolean hasNoMandatory;
    protected boolean hasColors;
    protected boolean hasLabels;
    protected boolean hasMarkPositions;

    public DataExportFormat()
    {
	fileExtension = "";
	includeLabels = true;
	textLineSeparator = "\r\n";
    }

    public DataExportFormat(IBaseChart c)
    {
	this();
	this.chart = c;
    }

    public DataExportFormat(IBaseChart c, Series s)
    {
	this(c);
	this.series = s;
    }

    protected void prepare()
    {
	Series tmp = null;

	if (series != null)
	    tmp = series;
	else
	{
	    // Without a fixed series, the first series that holds points becomes the sample; if no
	    // series has any, the flags keep their earlier values.
	    if (chart.getSeriesCount() > 0)
		for (int i = 0; i < chart.getSeriesCount(); i++)
		{
		    if (chart.getSeries(i).getCount() != 0)
		    {
			tmp = chart.getSeries(i);
			break;
		    }
		}
	}
	if (tmp != null)
	    seriesGuessContents(tmp);

	// Applied after the sample is inspected, so turning labels off wins even when the sample
	// series has text labels.
	if (!includeLabels)
	    hasLabels = false;
    }

    private void seriesGuessContents(Series aSeries)
    {
	hasNoMandatory = hasNoMandatoryValues(aSeries);
	hasColors = hasColors(aSeries);
	hasLabels = hasLabels(aSeries);
	hasMarkPositions = aSeries.getMarks().getPositions().existCustom();
    }

    private int maxSeriesCount()
    {
	int tmpResult;

	if (series != null)
	    tmpResult = series.getCount();
	else
	{
	    // Starts at -1, so a chart with no series yields -1 and getContent writes no rows.
	    tmpResult = -1;
	    Series s;
	    for (int t = 0; t < chart.getSeriesCount(); t++)
	    {
		s = chart.getSeries(t);
		if (s.getCount() > tmpResult)
		    tmpResult = s.getCount();
	    }
	}

	return tmpResult;
    }

    /**
     * True when the non-mandatory list holds something other than the plain point indexes and so
     * deserves its own column. For example, 3 points with values 0, 1, 2 give false, and values 0,
     * 1, 5 give true at t = 2. An empty series gives false, and at most the first 10001 points are
     * checked.
     */
    private static boolean hasNoMandatoryValues(Series aSeries)
    {
	final int tmpCount = 10000;

	boolean result = true;
	Series tmpSeries = aSeries;

	if (tmpSeries.getCount() > 0)
	{
	    ValueList tmp = tmpSeries.getNotMandatory();
	    if ((tmp.getFirst() == 0) && (tmp.getLast() == tmpSeries.getCount() - 1))
	    {
		Integer tmpCount2 = tmpCount;
		if (tmpSeries.getCount() - 1 < tmpCount2)
		    tmpCount2 = tmpSeries.getCount() - 1;

		for (int t = 0; t <= tmpCount2; t++)
		    if (tmp.getValue(t) != t)
			return result;

		return false;
	    }
	    else
		return result;
	}

	return false;
    }

    /**
     * Checks at most the first 10001 points and returns true at the first non-empty point color
     * that is not the series color.
     */
    private static boolean hasColors(Series aSeries)
    {
	final int tmpCount = 10000;
	boolean result;

	Series tmpSeries = aSeries;
	Color tmpSeriesColor = tmpSeries.getColor();
	Color tmpColor;

	Integer tmpCount2 = tmpCount;
	if (tmpSeries.getCount() - 1 < tmpCount2)
	    tmpCount2 = tmpSeries.getCount() - 1;

	for (int t = 0; t <= tmpCount2; t++)
	{
	    tmpColor = tmpSeries.getValueColor(t);

	    if (!tmpColor.isEmpty())
	    {
		if (tmpColor != tmpSeriesColor)
		{
		    result = true;
		    return result;
		}
	    }
	}

	result = false;

	return result;
    }

    /**
     * True only if the label list is non-empty and one of the first 10001 points has a non-empty
     * label.
     */
    private static boolean hasLabels(Series aSeries)
    {
	final int tmpCount = 10000;

	if (aSeries.getLabels().getCount() > 0)
	{
	    Integer tmpCount2 = tmpCount;
	    if (aSeries.getCount() - 1 < tmpCount2)
		tmpCount2 = aSeries.getCount() - 1;

	    for (int t = 0; t <= tmpCount2; t++)
	    {
		if ((aSeries.getLabels().getString(t)).length() != 0)
		    return true;
	    }
	}
	return false;
    }

    protected String getContent()
    {
	prepare();
	int t;

	String tmpResult = "";

	int tmp = maxSeriesCount();

	// Rows run to the longest series, so pointToString must handle indexes past the end of a
	// shorter series.
	for (t = 0; t < tmp; t++)
	{
	    tmpResult += pointToString(t);
	    tmpResult += textLineSeparator;
	}

	return tmpResult;
    }

    public void save(String fileName) throws IOException
    {
	File f = new File(fileName);

	save(new FileWriter(f));
    }

    /**
     * The writer is closed after flushing, so the caller cannot write to it again.
     */
    public void save(FileWriter fw) throws IOException
    {
	PrintWriter pw = new PrintWriter(fw);
	pw.write(getContent());
	pw.flush();
	pw.close();
    }

    protected abstract String pointToString(int index);

    protected String getDataFormat()
    {
	return "";
    }

    /**
     * Sends the same text that save writes to the chart's parent for clipboard copying.
     */
    public void copyToClipboard()
    {
	chart.getParent().copyToClipboard(getContent());
    }

    public boolean getIncludeIndex()
    {
	return this.includeIndex;
    }

    public void setIncludeIndex(boolean value)
    {
	this.includeIndex = value;
    }

    public boolean getIncludeHeader()
    {
	return this.includeHeader;
    }

    public void setIncludeHeader(boolean value)
    {
	this.includeHeader = value;
    }

    public boolean getIncludeSeriesTitle()
    {
	return this.includeSeriesTitle;
    }

    public void setIncludeSeriesTitle(boolean value)
    {
	this.includeSeriesTitle = value;
    }

    public boolean getIncludeLabels()
    {
	return this.includeLabels;
    }

    public void setIncludeLabels(boolean value)
    {
	this.includeLabels = value;
    }

    public String getFilterFiles()
    {
	return "";
    }

    public String getTextLineSeparator()
    {
	return this.textLineSeparator;
    }

    public void setTextLineSeparator(String value)
    {
	this.textLineSeparator = value;
    }

    public Series getSeries()
    {
	return this.series;
    }

    public void setSeries(Series value)
    {
	this.series = value;
    }

    public String getFileExtension()
    {
	return this.fileExtension;
    }

    public void setFileExtension(String value)
    {
	this.fileExtension = value;
    }

}
