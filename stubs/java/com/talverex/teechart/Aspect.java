// Stand-in for the charting library's Aspect class (renderer not available).
package com.talverex.teechart;

public class Aspect
{
}
