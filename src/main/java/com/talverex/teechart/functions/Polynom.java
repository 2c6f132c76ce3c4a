package com.talverex.teechart.functions;

/**
 * A class for performing Polynomial fitting.
 * The degree of the Polynom is 5 by default and cannot exceed <code>maxDegree</code>.
 */
public class Polynom
{
  
  /**
   * The maximum degree of the Polynom. Default value is 20.
   */
  public static int maxDegree=20;
  /**
   * polyDegree counts coefficients, not the highest power: with 5, fkt yields 1, x, x^2, x^3, x^4.
   */
  private int polyDegree=5;
  /**
   * The coefficients for the Polynom.
   */
  public double polyCoeff[]; //[maxDeg]; 
  private double phi[];      //[maxDeg];

  /**
   * Creates a new <code>Polynom</code> instance.
   */
  public Polynom()
  {
    super();
    // Both arrays take maxDegree as it stands when the instance is created; setPolyDegree only
    // clips against the current maxDegree.
    if (polyCoeff==null)
      polyCoeff=new double [maxDegree]; 
    if (phi==null)
      phi=new double [maxDegree]; 
  }
  
  /**
   * The degree of the Polynom when calculated by <code>PolyFit</code>.
   * It cannot be greater than <code>maxDegree</code>. Default value is 5.
   * @see com.talverex.teechart.functions.Polynom#maxDegree
   */
  public int getPolyDegree()
  {
    return polyDegree;
  }
  
  /**
   * Values above maxDegree are clipped to maxDegree.
   */
  public void setPolyDegree(int value)
  {
    if (polyDegree!=value)
      polyDegree=Math.min(value,maxDegree);
  }
  
  //Gauss Elimination
  private double gaussFit(double error, double[][] pmtx, double[] y, double [] x)
  {
    // Solves pmtx*x = y over the first polyDegree rows and columns with partial pivoting,
    // overwriting pmtx and y. Returns the determinant, or 0 when a pivot is below error, in which
    // case x keeps its earlier contents.
    int change=0;
    for (int i=0; i<polyDegree-1; i++)
    {
      // The largest absolute entry in column i becomes the pivot, to limit rounding.
      int maxindex=i;
      double maxel=Math.abs(pmtx[i][i]);
      for (int j=i+1; j<polyDegree; j++)
        if (Math.abs(pmtx[j][i])>maxel)
        {
          maxel=Math.abs(pmtx[j][i]);
          maxindex=j;
        }
      if (maxindex!=i)
      {
        // Columns left of i are never read again, so swapping from column i on is enough.
        for (int j=i; j<polyDegree; j++) 
        {
          double tmp=pmtx[i][j];
          pmtx[i][j]=pmtx[maxindex][j];
          pmtx[maxindex][j]=tmp;
        }
        double tmp=y[i];
        y[i]=y[maxindex];
        y[maxindex]=tmp;
        change++;
      }
      if (Math.abs(pmtx[i][i])<error) return 0;
      // Column i below the pivot is not zeroed because later steps never read it.
      for (int j=i+1; j<polyDegree; j++)
      {
        double val=pmtx[j][i]/pmtx[i][i];
        for (int k=i+1; k<polyDegree; k++)
          pmtx[j][k]-=pmtx[i][k]*val;
        y[j]-=y[i]*val;
      }
    }
    if (Math.abs(pmtx[polyDegree-1][polyDegree-1])<error) return 0;
    double result=1.0;
    // Back substitution; the product of the pivots gives the determinant up to sign.
    for (int i=polyDegree-1; i>=0; i--)
    {
      double val=0;
      for (int j=i+1; j<polyDegree; j++)
        val+=pmtx[i][j]*x[j];
      x[i]=(y[i]-val)/pmtx[i][i];
      result=result*pmtx[i][i];
    }
    // Each row swap flips the sign of the determinant.
    if (change % 2==1) result*=-1;
    return result;
  }

  // Powers of x: 1, x, x^2, ... up to polyDegree-1
  private double[] fkt(double x)
  {
    // Example: polyDegree 3 and x=2 give {1, 2, 4}.
    double[] tmpPhi=new double[polyDegree];
    tmpPhi[0]=1;
    for (int t=1 ;t < polyDegree; t++)
      tmpPhi[t]=tmpPhi[t-1]*x;
    return tmpPhi;
  } 

  /**
   * Calculates the Polynomial fitting given a points series.
   * @param numPoints
   * @param x
   * @param y
   */
  public void polyFit(int numPoints,double x[],double y[])
  {
    // Least squares via normal equations: m[t][tt] = sum of x^t*x^tt and b[t] = sum of x^t*y over
    // numPoints points. x and y must hold at least numPoints values.
    double b[]=new double [maxDegree]; //default = 20
    double[][] f=new double [polyDegree][]; //default= 5 x numPoints
    for (int i=0; i<polyDegree; i++)
    {
      f[i]=new double[numPoints+1];
      for (int tt=0 ; tt <= numPoints ; tt++)
        f[i][tt]=0.0;
    } 
    double[][] m=new double [maxDegree][];  
    for (int i=0; i<maxDegree; i++)
      m[i]=new double[maxDegree];
    //calculate function values in x[]
    for (int t=0 ; t<numPoints ; t++)
    {
      phi=fkt(x[t]);  
      for (int tt=0 ; tt<polyDegree ; tt++)
        f[tt][t]=phi[tt];
    } 
    //Calculate matrix
    for (int tt=0 ; tt < polyDegree ; tt++)
    {
      for (int t=0 ; t < polyDegree ; t++)
      {
        m[t][tt]=0.0;
        for (int l=0 ; l<numPoints ; l++)
          m[t][tt]=m[t][tt]+f[t][l]*f[tt][l];
        // The matrix is symmetric, so each entry is mirrored.
        m[tt][t]=m[t][tt];
      }
    }
    for (int t=0 ; t<polyDegree ; t++)
    {
      b[t]=0.0;
      for (int l=0 ; l<numPoints ; l++)
        b[t]=b[t]+f[t][l]*y[l];
    }

    //Invert matrix: Gauss Elimination
    //m ... Matrix
    //b ... Right side
    //polyCoeff ... Result
    gaussFit(1e-15,m,b,polyCoeff);
  }
  
  /**
   * Evaluates y-value for a given x-value in a calculated Polynom
   * @param x
   * @return
   */
  public double polyEval(double x)
  {
    // Sum of polyCoeff[t]*x^t. Example: coefficients {1,2,3}, degree 3, x=2 give 1+4+12 = 17.
    double result=0;
    phi=fkt(x);
    for (int t=0; t< polyDegree ; t++)
    {
      result+=polyCoeff[t]*phi[t];
    }
    return result;
  }

}
