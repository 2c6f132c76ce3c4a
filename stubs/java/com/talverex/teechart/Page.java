// Stand-in for the charting library's Page class (renderer not available).
package com.talverex.teechart;

public class Page
{
}
