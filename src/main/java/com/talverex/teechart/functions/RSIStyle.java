/*
 * Two fixed instances pick RSI's mode: OPENCLOSE compares each bar's open and close, CLOSE uses
 * close-to-close changes.
 */
package com.talverex.teechart.functions;

/**
 * RSIStyle enumeration, used in RSI. 
 */
public final class RSIStyle extends com.talverex.teechart.misc.Enum
{
  public static final RSIStyle OPENCLOSE=new RSIStyle(0);
  public static final RSIStyle CLOSE=new RSIStyle(1);
 
  private RSIStyle (int value)
  {
    super(value);
  }

}
