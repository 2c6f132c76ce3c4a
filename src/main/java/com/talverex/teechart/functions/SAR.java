package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.OHLC;

import java.util.ArrayList;

public class SAR extends Function
{
  
  /**
   * af is both the starting acceleration factor and the step added at each new extreme; ms caps
   * the factor.
   */
  private double af=0.02;
  private double ms=0.2;
  
  public SAR(IBaseChart c)
  {
    super(c);
    this.canUsePeriod=false;
    SingleSource=true;  
  }
  
  private double min(double x, double y, double z)
  {
    double result;
    if (x<y) result=x; else result=y;
    if (z<result) result=z;
    return result;
  }
  
  private double max(double x, double y, double z)
  {
    double result;
    if (x>y) result=x; else result=y;
    if (z>result) result=z;
    return result;
  }

  public SAR()
  {
    this(null);
  }
  
  /**
   * Sets the maximum value for AF Acceleration.<br>
   * This is the maximum value the AF can reach when calculating the Stop and Reversal.
   * @param value
   */
  
  public void SetMS(double value)
  {
    if (ms != value)
    {
      ms=value;
      recalculate();
    }
  }
  public double getMS(){
    return ms;
  }
  
  /**
   * Sets the Acceleration Factor increment to use as weight to calculate the Stop and Reversal.<Br>
   * Default is 0.02.<br>
   * Greater values for Acceleration Factor will make the Stop and Reversal values <br>
   * get closer to the original series values. Lower values will reduce the weight of <br>
   * the AF value and prices will tend to close with the values without Acceleration.<Br>
   * @param value
   */
  public void SetAF(double value)
  {
    if (af !=value)
    {
      af= value;
      recalculate();
    }
  }
  
  public double getAF(){
    return af;
  }
  
  @Override
  public void addPoints(ArrayList source)
  {
    if (updating == false && source !=null && source.size() > 0 && 
        source.get(0) instanceof OHLC)
    {     
      OHLC s=(OHLC)source.get(0);  

      // At least three points are needed because each step looks back two bars.
      if (s.getCount() > 2)
      {
        
        getSeries().clear();
        double[] psar=new double[s.getCount()];  
        
        // Seeds: psar[0] is the first close and psar[1] the second high; the calculation starts
        // long.
        psar[0]=s.getCloseValues().value[0];
        psar[1]=s.getHighValues().value[1];
        boolean longPos=true;
        double int_af=af;
        // int_ep only seeds int_lp.
        double int_ep=s.getLowValues().value[0];
        double int_hp=s.getHighValues().value[0];
        double int_lp=int_ep;
        for (int i=2; i<s.getCount(); i++)
        {
          // Moves psar toward the extreme by the factor. Example: psar 10, extreme 12, af 0.02
          // give 10.04.
          if (longPos)
            psar[i]=psar[i-1]+(int_hp-psar[i-1])*int_af;
          else 
            psar[i]=psar[i-1]+(int_lp-psar[i-1])*int_af;
          double reverse=0;
          if (longPos)  
          {
            // Price crossing psar flips the position: psar becomes the previous extreme and the
            // factor resets to af.
            if (s.getLowValues().value[i] < psar[i])
            {
              longPos=false;
              reverse=1;
              psar[i]=int_hp;
              int_lp=s.getLowValues().value[i];
              int_af=af;
            }
          }
          else if (s.getHighValues().value[i] > psar[i])
          {
            longPos=true;
            reverse=1;
            psar[i]=int_lp;
            int_hp=s.getHighValues().value[i];
            int_af=af;
          }

          if (reverse==0)
            if (longPos)
            {
              if (s.getHighValues().value[i] > int_hp)
              {
                int_hp=s.getHighValues().value[i];
                // Passing ms twice caps the factor at ms. Example: 0.18+0.02 gives 0.2, and it
                // stays 0.2 after that.
                int_af=min(int_af+af,ms,ms);
              }
              // When long, psar may not exceed the two previous lows; when short, it may not fall
              // below the two previous highs.
              psar[i]=min(psar[i],s.getLowValues().value[i-1],
                  s.getLowValues().value[i-2]);
            }
            else
            {
              if (s.getLowValues().value[i] < int_lp)
              {
                int_lp=s.getLowValues().value[i];
                int_af=min(int_af+af,ms,ms);
              }
              psar[i]=max(psar[i],s.getHighValues().value[i-1],
                  s.getHighValues().value[i-2]);
            }
        }
        // The two seed values are not added; output starts at index 2.
        for (int i=2; i < s.getCount(); i++)
          addFunctionXY(s.getYMandatory(), s.getNotMandatory().value[i], psar[i]);
      }
    }
  }  
  
  @Override
  public String getDescription() {
    return Language.getString("FunctionSAR");
  }

  public boolean isValidSourceOf(ISeries value) {
    return value instanceof com.talverex.teechart.styles.OHLC;
  }

}
