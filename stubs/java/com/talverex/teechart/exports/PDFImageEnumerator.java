// Stand-in for the charting library's PDFImageEnumerator class (renderer not available).
package com.talverex.teechart.exports;

public class PDFImageEnumerator
{
}
