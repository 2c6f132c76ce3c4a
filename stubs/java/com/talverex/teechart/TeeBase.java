// Stand-in for the charting library's TeeBase class (renderer not available).
package com.talverex.teechart;

public class TeeBase
{
}
