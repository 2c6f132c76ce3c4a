// Stand-in for the charting library's Panel class (renderer not available).
package com.talverex.teechart;

public class Panel
{
}
