// Stand-in for the charting library's Gantt class (renderer not available): only listed in Utils' type table.
package com.talverex.teechart.styles;

public class Gantt
{
}
