// Stand-in for the charting library's PointerStyleResolver interface (renderer not available).
package com.talverex.teechart.styles;

public interface PointerStyleResolver
{
}
