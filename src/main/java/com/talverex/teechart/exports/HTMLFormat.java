/*
 * Writes chart data as an HTML table: an optional series-title row, an optional column-name row,
 * then one row for each point index. Each series gets a label cell if hasLabels is set, a
 * non-mandatory value cell if hasNoMandatory is set, the mandatory value, and one cell for each
 * further value list. Because the flags come from one sample series, every series gets the same
 * set of cells, and an optional leading index column lines up across all rows.
 */
package com.talverex.teechart.exports;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.StringBuilder;
import com.talverex.teechart.styles.Series;

public class HTMLFormat extends DataExportFormat
{

    private String emptyCell;

    public HTMLFormat(IBaseChart c)
    {
	super(c);
	emptyCell = "<td></td>";
	setFileExtension("htm");
    }

    protected String getContent()
    {

	prepare();

	StringBuilder tmpResult = new StringBuilder(1);

	tmpResult.append("<table border=\"1\">" + getTextLineSeparator());

	if (getIncludeSeriesTitle())
	    tmpResult.append(titleHeader() + getTextLineSeparator());

	if (getIncludeHeader())
	    tmpResult.append(header() + getTextLineSeparator());

	// The base class adds one row per point index after the optional title and header rows, and
	// the table is closed after them.
	tmpResult.append(super.getContent() + "</table>");

	return tmpResult.toString();
    }

    public String getFilterFiles()
    {
	return Language.getString("HTMLFilter");
    }

    /**
     * Writes as many cells as headerSeries does for the same flags, with the series name in the
     * first cell and blanks after it. For example, with labels and non-mandatory values both
     * present, it writes name, empty, empty, above Text, the non-mandatory name and the mandatory
     * name.
     */
    private String headerSeriesTitle(Series aSeries)
    {
	Series s = aSeries;

	StringBuilder tmpResult = new StringBuilder(1);

	if (hasLabels)
	    tmpResult.append("<td>" + s.toString() + "</td>");

	if (hasNoMandatory)
	    tmpResult.append(hasLabels ? "<td></td>" : "<td>" + s.toString() + "</td>");

	if (!hasLabels && ! hasNoMandatory)
	    tmpResult.append("<td>" + s.toString() + "</td>");
	else
	    tmpResult .append("<td></td>");

	// One blank cell for each value list past the first two, matching the extra names that
	// headerSeries writes.
	for (int t = 2; t < s.getValuesLists().size(); t++)
	    tmpResult .append("<td></td>");

	return tmpResult.toString();
    }

    private String headerSeries(Series aSeries)
    {
	Series s = aSeries;
	StringBuilder tmpResult = new StringBuilder(1);

	if (hasLabels)
	    tmpResult.append("<td>" + Language.getString("Text") + "</td>");

	if (hasNoMandatory)
	    tmpResult.append("<td>" + s.getNotMandatory().getName() + "</td>");

	tmpResult.append("<td>" + s.getMandatory().getName() + "</td>");

	for (int t = 2; t < s.getValuesLists().size(); t++)
	    tmpResult.append("<td>" + s.getValueList(t).getName() + "</td>");

	return tmpResult.toString();
    }

    private String titleHeader()
    {
	StringBuilder tmpResult = new StringBuilder("<tr>");

	// The blank cell above the index column keeps the title row aligned with the header and data
	// rows.
	if (getIncludeIndex())
	    tmpResult.append("<td></td>");

	if (series != null)
	    tmpResult.append(headerSeriesTitle(series));
	else
	{
	    for (int t = 0; t < chart.getSeriesCount(); t++)
		tmpResult.append(headerSeriesTitle(chart.getSeries(t)));
	}

	tmpResult.append("</tr>");

	return tmpResult.toString();
    }

    private String header()
    {
	StringBuilder tmpResult = new StringBuilder("<tr>");

	if (getIncludeIndex())
	    tmpResult.append("<td>" + Language.getString("Index") + "</td>");

	if (series != null)
	    tmpResult.append (headerSeries(series));
	else
	    for (int t = 0; t < chart.getSeriesCount(); t++)
		tmpResult.append(headerSeries(chart.getSeries(t)));

	tmpResult.append("</tr>");

	return tmpResult.toString();
    }

    private String cellDouble(double value)
    {
	return "<td>" + Double.toString(value) + "</td>";
    }

    private String getPointStringSeries(Series aSeries, int index)
    {
	StringBuilder tmpResult = new StringBuilder("");

	// A series shorter than the row index still writes the same number of cells, all empty, so
	// later columns stay aligned. For example, with series of 5 and 3 points, row 4 has empty
	// cells for the second series.
	if (aSeries.getCount() - 1 < index) {
	    if (hasLabels) tmpResult.append(emptyCell);
	    if (hasNoMandatory) tmpResult.append(emptyCell);
	    tmpResult.append(emptyCell);

	    for (int tt = 2; tt < aSeries.getValuesLists().size(); tt++)
		tmpResult.append(emptyCell);
	}
	else
	{
	    if (hasLabels) 
		tmpResult.append("<td>" + aSeries.getLabels().getString(index) + "</td>");

	    if (hasNoMandatory)
		tmpResult.append(cellDouble(aSeries.getNotMandatory().getValue(index)));

	    tmpResult.append(cellDouble(aSeries.getMandatory().getValue(index)));

	    for (int tt = 2; tt < aSeries.getValuesLists().size(); tt++)
		tmpResult.append(cellDouble(aSeries.getValueList(tt).getValue(index)));
	}

	return tmpResult.toString();
    }

    private String getPointString(int index)
    {
	StringBuilder tmpResult = new StringBuilder(1);

	// The index column shows the zero-based point position.
	tmpResult.append(getIncludeIndex() ? "<td>" + Integer.toString(index) + "</td>" : "");

	if (series != null)
	    tmpResult.append(getPointStringSeries(series, index));
	else
	    for (int t = 0; t < chart.getSeriesCount(); t++)
		tmpResult.append(getPointStringSeries(chart.getSeries(t), index));

	return tmpResult.toString();
    }

    protected String pointToString(int index)
    {
	return "<tr>" + getPointString(index) + "</tr>";
    }

}
