// Stand-in for the charting library's Language class (renderer not available).
package com.talverex.teechart.languages;

public class Language
{
}
