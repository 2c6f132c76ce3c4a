// Stand-in for the charting library's Cursor class (renderer not available).
package com.talverex.teechart;

public class Cursor
{
}
