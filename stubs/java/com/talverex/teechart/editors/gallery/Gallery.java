// Stand-in for the charting library's Gallery class (renderer not available).
package com.talverex.teechart.editors.gallery;

public class Gallery
{
}
