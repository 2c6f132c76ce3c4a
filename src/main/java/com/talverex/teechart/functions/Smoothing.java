package com.talverex.teechart.functions;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.util.ArrayList;

/**
 * The Smoothing function.<Br>
 * This smoothing function uses Cubic Splines interpolation.
 * 
 * How it works: 
 * <ol>
 * <li>It is easy to use. By default it will create additional 4 x Point/values for <br>
 * every original point (<code>Factor</code>).<Br>
 * This will add a smooth "ghost-like" series to the already existing Series.<Br>
 * </li>
 * <li>The additional points use interpolation and sometime may have different <br>
 * Y values in order to create the curve, that's why sometimes the function curve <br>
 * may not be centered into the original Series line.<Br>
 * </li>
 * </ol>  
 */
public class Smoothing extends Function
{
  private boolean interpolate=true;
  private int factor=4;

  public Smoothing(IBaseChart c)
  {
    super(c);
    this.canUsePeriod=false;
    SingleSource=true;
    dPeriod=1;
  }

  public Smoothing()
  {
    this(null);
  }
  
  
  
  /**
   * Enables drawing interpolated lines between the original lines. The default is <code>True</code>
   * @return true/false
   * @see Smoothing#factor
   */
  public boolean getInterpolate()
  {
    return this.interpolate;
  }

  public void setInterpolate(boolean value)
  {
    if (this.interpolate != value)
    {
      interpolate = value;
      recalculate();
    }
  }

  
  /**
   * The number of points created for every point in the series values.
   * The default Factor is the number 4.
   * <Br>This means that for every point in the series values, 4 additional <br>
   * points will be created and used to paint the original series in function form.
   * <Br><Br>The higher this value, the more the Smoothing effect. The minimum value is 1.
   * 
   * @return
   */
  public int getFactor()
  {
    return this.factor;
  }
  
  public void setFactor(int value)
  {
    // Values below 1 are raised to 1.
    if (factor != value)
    {
      factor = Math.max(1,value);
      recalculate();
    }
  }

  @Override
  public void addPoints(ArrayList source)
  {
    if (updating == false && source !=null && source.size() > 0)
    {
      Series s=(Series)source.get(0);
      // Cleared before the count check, so an empty source leaves the output empty.
      getSeries().clear();
      if (s.getCount() > 1)
      {
         ValueList v=valueList(s);
         Spline sp=new Spline();
         for (int t=0; t < s.getCount(); t++)
         {
           sp.addPoint(s.getXValues().value[t],v.value[t]);
           // Knuckles are switched off so every point is a smooth vertex.
           sp.setKnuckle(t, false);
         }
         sp.setInterpolated(interpolate);
         // Spline caps fragments at 600. Example: 200 points * 4 = 800, clipped to 600.
         sp.setFragments(s.getCount() * factor);
         // The upper bound is inclusive, giving fragments+1 points from parameter 0 to 1.
         for(int t=0; t <= sp.getFragments(); t++)
         {
           Point.Double p=sp.value((double)t/(double)sp.getFragments());

           // When the output series is not Y-mandatory, the arguments are swapped.
           if (getSeries().getYMandatory())
             getSeries().add(p.x, p.y);
           else  
             getSeries().add(p.y, p.x);
         }
      }
    }
  }  
  
  @Override
  public String getDescription() {
    return Language.getString("FunctionSmooth");
  }


}
