// Stand-in for the charting library's PDFFonts class (renderer not available).
package com.talverex.teechart.exports;

public class PDFFonts
{
}
