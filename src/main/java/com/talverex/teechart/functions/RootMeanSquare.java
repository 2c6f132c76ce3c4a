/*
 * Computes the square root of the summed squares of values divided by the point count, or by one
 * less when complete is false. It works either over an index range of one series or across several
 * series at one index. Both entry points fill iNumPoints and iSum2, which calculateRMS then reads,
 * and setComplete calls recalculate.
 */
package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.util.ArrayList;

/**
 * TeeChart Root Mean Square function.<Br>
 */

public class RootMeanSquare extends Function
{
  private int iNumPoints;
  private double iSum2;
  
  private boolean complete;
  // When true, the sum of squares is divided by the number of points,
  // otherwise by the number of points minus one.
  
  public RootMeanSquare()
  {
    this(null);
  }
  
  /**
   * Creates a new <code>RootMeanSquare</code> function using
   * <code>c</code> parent chart object.<Br>
   * @param c
   */
  public RootMeanSquare(IBaseChart c)
  {
    super(c);
  }


  public boolean getComplete()
  {
    return complete;
  }

  public void setComplete(boolean value)
  {
    if (complete!=value)
    {
      complete=value;
      recalculate();
    }
  }

  private void accumulate(double value)
  {
    iSum2 += value * value;
  }

  private double calculateRMS()
  {
    // Values 3 and 4 give iSum2 25: 25/1 = 25, root 5, when complete is false; 25/2, root about
    // 3.54, when true.
    return Math.sqrt(iSum2 / (complete ? iNumPoints : iNumPoints -1));
  }
  
  @Override
  public double calculate(Series s, int firstIndex, int lastIndex)
  { 
    ValueList v;
    double d=0;
    // A firstIndex of -1 means the whole series.
    if (firstIndex == -1)
    {
      firstIndex= 0;
      iNumPoints=s.getCount();
      lastIndex=iNumPoints-1;
    }
    else
      iNumPoints=lastIndex - firstIndex + 1;
    // One point or fewer returns 0, so the n - 1 divisor is never zero.
    if (iNumPoints > 1)
    {
      iSum2=0;
      v=valueList(s);
      for (int t=firstIndex; t<= lastIndex; t++)
        accumulate(v.value[t]);
      return calculateRMS();
    }
    else
      return d;
  }

  @Override
  public double calculateMany(ArrayList sourceSeries, int valueIndex)
  {
    if (sourceSeries.size() > 0)
    {
      ValueList v;
      iNumPoints= 0;
      iSum2= 0;
      for (int t=0 ; t < sourceSeries.size(); t++)
      {
        v=valueList((Series)sourceSeries.get(t));
        // Series with too few values for valueIndex are skipped and not counted.
        if (v.count > valueIndex)
        {
          accumulate(v.value[valueIndex]);
          iNumPoints++;
        }
      }
      return iNumPoints > 1 ? calculateRMS() : 0;
    }
    else
      return 0;
  } 
  
  @Override
  public String getDescription() {
    return Language.getString("FunctionRMS");
  }

}
