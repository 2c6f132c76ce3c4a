// Stand-in for the charting library's Footer class (renderer not available).
package com.talverex.teechart;

public class Footer
{
}
