/*
 * Closed set of resource kinds, FONT with value 0 and IMAGE with value 1; the private constructor
 * allows no others.
 */
package com.talverex.teechart.exports;

final class PDFResourceType extends com.talverex.teechart.misc.Enum 
{
  public static final PDFResourceType FONT = new PDFResourceType(0);
  
  public static final PDFResourceType IMAGE = new PDFResourceType(1);
  
  private PDFResourceType(int value)
  {
      super(value);
  }
}
