/*
 * Exports chart values as delimited text, putting the localized "TabDelimiter" string between
 * cells. getContent calls prepare, then adds an optional title row with each series name over its
 * columns, an optional header row of column names, and then the base class content. Each series
 * gives the same columns in every row: labels when hasLabels, the non-mandatory values when
 * hasNoMandatory, the mandatory values, then one column per further value list. It works on one
 * series when series is set, otherwise on every chart series.
 */
package com.talverex.teechart.exports;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;

/**
 * Class to export the data of the Chart to Text format.
 */
public class TextFormat extends DataExportFormat {
	
	public String textDelimiter=Language.getString("TabDelimiter");
	
	public TextFormat( IBaseChart c ) {
		super(c);
		this.setFileExtension("txt");
	}
	
	/**
	 * Returns the file filter of the text format.
	 * 
	 * @return A String with the supported extensions
	 */
	public String getFilterFiles() {
		return Language.getString("TextFilter");
	}
	
	@Override
	protected String getContent() {
		this.prepare();
		
		String tmpResult = "";
		tmpResult += (this.getIncludeSeriesTitle() ? this.headerTitle()
				+ this.getTextLineSeparator() : "");
		tmpResult += (this.getIncludeHeader() ? this.header()
				+ this.getTextLineSeparator() : "");
		tmpResult +=  super.getContent() + this.getTextLineSeparator();
		
		return tmpResult;
	}

	/**
	 * For internal use.
	 * 
	 * @param series
	 */
	private String headerSeriesTitle(Series series) {
		String tmpResult = "";
		// Each column gets one cell ending in a delimiter, with the series name in the first: with
		// labels and non-mandatory values the result is the name followed by three delimiters, and
		// with neither it is the name and one delimiter.
		if (hasLabels) {
			tmpResult += series.toString() + this.textDelimiter;
		}
		if (hasNoMandatory) {
			tmpResult += hasLabels ? this.textDelimiter : series.toString() + this.textDelimiter;
		}
		if (!hasLabels && !hasNoMandatory) {
			tmpResult += series.toString() + this.textDelimiter;
		} else {
			tmpResult += this.textDelimiter;
		}
		// Value lists after the first two add one empty cell each, matching the extra columns in
		// the header and data rows.
		for (int t = 2; t < series.getValuesLists().size(); t++) {
			tmpResult += this.textDelimiter;
		}
		return tmpResult;
	}

	/**
	 * For internal use.
	 * 
	 * @param series
	 */
	private String headerSeries(Series series) {
		String tmpResult = "";
		if (hasLabels) {
			tmpResult += Language.getString( "Text" );
			tmpResult += this.textDelimiter;
		}
		if (hasNoMandatory) {
			tmpResult += series.getNotMandatory().getName();
			tmpResult += this.textDelimiter;
		}
		tmpResult += series.getMandatory().getName();
		for (int t = 2; t < series.getValuesLists().size(); t++) {
			tmpResult += this.textDelimiter + series.getValueList(t).getName();
		}
		return tmpResult;
	}

	/**
	 * Joins the title cells of the chosen series, after one empty cell for the index column when
	 * that column is included.
	 */
	private String headerTitle() {
		String tmpResult = "";
		if (this.getIncludeIndex()) {
			tmpResult += this.textDelimiter;
		}
		if (series != null) {
			tmpResult += this.headerSeriesTitle(series);
		} else {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				tmpResult += this.headerSeriesTitle(chart.getSeries(t));
			}
		}
		// Drops the final character, the trailing delimiter. With no index column and no series
		// the result is empty, and is returned as it is.
		return tmpResult.length() == 0 ? tmpResult : tmpResult.substring(0, tmpResult.length() - 1);
	}

	private String header() {
		String tmpResult = "";
		tmpResult += (this.getIncludeIndex() ? Language.getString( "Index" ) : "");
		// The delimiter is added only when the index column name was written, so rows without an
		// index start directly with the first series column.
		if (tmpResult.length() != 0) {
			tmpResult += this.textDelimiter;
		}
		if (series != null) {
			tmpResult += this.headerSeries(series);
		} else if (chart.getSeriesCount() > 0) {
			tmpResult += this.headerSeries(chart.getSeries(0));
			for (int t = 1; t < chart.getSeriesCount(); t++) {
				tmpResult += this.textDelimiter
						+ this.headerSeries(chart.getSeries(t));
			}
		}
		return tmpResult;
	}

	/**
	 * For internal use.
	 * 
	 * @param index
	 */
	protected String pointToString(int index) {
		String result = this.getIncludeIndex() ? Integer.toString(index) : "";
		if (series != null) {
			result += this.textDelimiter + doSeries(index, series);
		} else {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				result += this.textDelimiter + doSeries(index, chart.getSeries(t));
			}
		}
		// With the index off and one series with label "A" and value 5, doSeries gives "A",
		// delimiter, "5.0", the loop prefixes a delimiter, and that leading one is removed here;
		// with the index on, row 3 reads "3", delimiter, "A", delimiter, "5.0", and nothing is
		// stripped.
		if (result.startsWith(this.textDelimiter)) {
			result = result.replaceFirst(this.textDelimiter, "");
		}
		return result;
	}

	private String add(String st, String result) {
		result += this.textDelimiter + st;
		return result;

	}

	private String doSeries( final int index, Series aSeries) {
		String result = "";
		if( hasLabels )
		{
			// A series shorter than the row index still writes an empty cell, so its later columns
			// stay aligned with the other series.
			if( aSeries.getCount() > index )
			{
				result = add( aSeries.getLabels().getString( index ), result );
			}
			else {
				result = add( "",result );
			}			
		}
		if (hasNoMandatory) {
			if (aSeries.getCount() > index) {

				result = add(Double.toString( aSeries.getNotMandatory()
						.getValue(index)), result);
			} else {
				result = add("", result);
			}
		}
		if (aSeries.getCount() > index) {
			result = add(Double.toString( aSeries.getMandatory()
					.getValue(index)), result);
		} else {
			result = add("", result);
		}
		
		for (int tt = 2; tt < aSeries.getValuesLists().size(); tt++) {
			
			if (aSeries.getCount() > index) {
				result += this.textDelimiter
						+ Double.toString(aSeries.getValueList(tt).getValue(
								index));
			} else {
				result += this.textDelimiter;
			}
		}
		// add puts a delimiter before each cell, so the first one is removed here, with
		// replaceFirst treating the delimiter as a regular expression; the caller adds its own
		// delimiter between series.
		if (result.startsWith(this.textDelimiter)) {
			result = result.replaceFirst(this.textDelimiter, "");
		}
		return result;
	}
}
