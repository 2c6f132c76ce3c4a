/*
 * Scores a range of an OHLC series from 0 to 100 by splitting it into up and down amounts.
 * calculate reads the series' close and open lists, cached per series, and the style set through
 * SetRSIStyle decides how the amounts are taken; a style change calls recalculate.
 */
package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.OHLC;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

/**
 * Description: A Relative Strength Indicator function for the Teechart OHLC series. You must add at least<Br>
 * one OHLC series as input for this function.
 */
public class RSI extends Moving
{
  private ValueList closes;
  private ValueList opens;
  private RSIStyle fStyle=RSIStyle.OPENCLOSE;
  private Series iSeries=null;
  
  public RSI(IBaseChart c)
  {
    super(c);
    SingleSource=true;
    
    super.HideSourceList=true;
  }

  public RSI()
  {
    this(null);
  }

  @Override
  public double calculate(Series s, int firstIndex, int lastIndex)
  {
    double result;
    if (s instanceof OHLC) //sure to be
    {
      OHLC series = (OHLC)s;
      // Reloads the cached lists only when a different series is passed.
      if (iSeries!=s) 
      {
        closes=series.getCloseValues();
        opens=series.getOpenValues();
        iSeries=series;
      }
      
      result=100;
      double ups= 0; 
      double downs=0; 
      double tmpClose;
      if (fStyle==RSIStyle.OPENCLOSE)
      {
        // OPENCLOSE adds the close itself, not a change, to downs when the bar opened above its
        // close, and to ups otherwise.
        for (int t=firstIndex; t <= lastIndex ; t++)
        {
          tmpClose = closes.value[t];
          if (opens.value[t] > tmpClose)
            downs+=tmpClose;
          else
            ups+=tmpClose;
        }
      }
      else
      {  
        // Starts one past firstIndex because each step reads the previous close; falls are added
        // to downs as positive amounts.
        for (int t=firstIndex + 1 ; t <= lastIndex ; t++)
        {
           tmpClose= closes.value[t]-closes.value[t-1];
           if (tmpClose < 0)
             downs-=tmpClose;
           else
             ups+=tmpClose;
        }
      }
      int numPoints=lastIndex-firstIndex+1;
      downs/=numPoints ;
      ups/=numPoints ;
      if (downs != 0) 
      {
         // With ups 30 and downs 10 the ratio is 3, giving 100 - 100/4 = 75; when downs is zero
         // the result stays 100.
         result= 100 - (100/(1+Math.abs(ups/downs)));
         if (result < 0)
           result= 0;
         else if (result > 100)
           result= 100;
      }
    }
    else result= 100;
    return result;
  }
  
  public RSIStyle getRSIStyle()
  {
    return fStyle;
  }
  
  public void SetRSIStyle(RSIStyle value)
  {
    if (value != fStyle)
    {
      fStyle=value;
      recalculate();
    }
  }
  
  
  @Override
  public String getDescription() {
    return Language.getString("FunctionRSI");
  }

  public boolean isValidSourceOf(ISeries value) 
  {
    return value instanceof com.talverex.teechart.styles.OHLC;
  }
  
}
