package com.talverex.teechart.functions;

import com.talverex.teechart.drawing.Point;

/**
 * Spline class.
 * Interpolation is only calculated for fewer than 250 vertices.
 */
public class Spline
{
  /**
   * pointList and knuckleList are sized by capacity. vertexList is 1-based, with phantom slots at
   * 0 and noVertices+1.
   */
  private boolean build;
  private int capacity;
  private int fragments;
  private boolean interpolate;
  private boolean[] knuckleList;
  private double[][] matrix;
  private int noPoints;
  private int noVertices;
  private Point.Double[] pointList;
  private Point.Double[] vertexList;
  
  /**
   * Coordinates closer than this count as equal when finding knuckle triples.
   */
  static final double MINLIMIT=1e-5;

  /**
   * To rebuild the spline set this property to False. 
   * Spline's vertices will be updated when <code>Value</code> method is called
   * @return
   */
  public boolean getBuild()
  {
    return build;
  }
  
  public void setBuild(boolean value)
  {
    // Dropping build discards the vertices, so the next value() or numberOfVertices() call
    // rebuilds.
    if(value == false )
    {
      if ( build == true )
         clearVertexList();
      noVertices=0;
    }
    build=value;
  }
 
  private void setCapacity(int value)
  { 
    //allocate the pointList and knuckleList arrays
    if (value != capacity)
    {
      // Growing keeps the existing entries; a value of 0 releases both arrays.
      int currentSize=capacity;
      Point.Double[] oldPoints=pointList;
      boolean[] oldKnuckle=knuckleList;
      pointList=null;
      knuckleList=null;
      if (value > 0)
      {
        pointList=new Point.Double[value];
        knuckleList=new boolean[value];
        if (capacity!=0)
        {
          System.arraycopy(oldPoints,0,pointList,0,oldPoints.length);
          System.arraycopy(oldKnuckle,0,knuckleList,0,oldKnuckle.length);
        }
      }
      capacity=value;
    }
  }
  
  /**
   * The fragments used to build the spline, calculates additional points to be drawn in between two vertices.<Br>
   * Increasing Fragments will show the curve with more precision, while reducing fragments will show more <br>
   * knuckle lines. The maximum value is 600.
   * @return
   */
  public int getFragments()
  {
    return fragments;
  }
  
  public void setFragments(int value)
  {
    // Capped at 600.
    if (fragments != value)
      fragments=Math.min(value,600);
  }
  
  
  /**
   * Enables the use of interpolation to traverse the spline.
   * By default is False and will use Point coordinates instead
   * @return
   */
  public boolean getInterpolated()
  {
    return interpolate;
  }
  
  
  public void setInterpolated(boolean value)
  {
    if (value != interpolate)
    {
      interpolate=value;
      setBuild(false);
    }
  }

  public Point.Double getPoint(int index)
  {
	  return pointList[index];
  }
  
  
  /**
   * The original coordinates added to the spline.
   * @param index
   * @param value
   */
  public void setPoint(int index, Point.Double value)
  {
    // Does not grow the arrays; index must be below capacity.
    pointList[index]=value;
    setBuild(false);
  }
  
  private boolean getKnuckle(int index)
  {
    // The first and last points are never treated as knuckles.
    return (index != 0) &&
           (index != noPoints - 1) && 
           knuckleList[index];
  }
  
  
  /**
   * Creates a knuckle in the spline. i.e. a vertex which will create a right angle in a spline, for example a square. <Br>
   * When using <code>Interpolated = False</code> you can't draw a useful spline with knuckles, and will be just a Polygon <br>
   * using the points you have inserted into the spline<Br>
   * @param index
   * @param value
   */
  public void setKnuckle(int index, boolean value)
  {
    knuckleList[index]=value;
    setBuild(false);
  }
  
  /**
   * Gets the number of vertices while the spline is built.
   * @return integer
   */
  public int numberOfVertices()
  {
    if(build == false)
       rebuild();
    return noVertices;
  }

/**
 * Builds a 1-based tridiagonal system with rows 1/6, 2/3, 1/6 and identity end rows, so the curve
 * passes through the end vertices. Only for 3 to 250 vertices.
 */
private void fillMatrix()
{
  if ((noVertices > 2) && (noVertices <= 250))
  {
    for (int i=2; i <noVertices; i++)
    {
      matrix[i][i-1]=1/6.0f;
      matrix[i][i]=2/3.0f;
      matrix[i][i+1]=1/6.0f;
    }
    matrix[1][1]=1.0f;
    matrix[noVertices][noVertices]=1.0f;
    // A knuckle appears as three coincident vertices; identity rows for them make the curve pass
    // through the corner.
    int i=3;
    while (i < noVertices - 1)
    {
      if ((Math.abs(vertexList[i].x-vertexList[i-1].x) < MINLIMIT)&&
        (Math.abs(vertexList[i+1].x-vertexList[i].x) < MINLIMIT)&&
        (Math.abs(vertexList[i].y-vertexList[i-1].y) < MINLIMIT)&&
        (Math.abs(vertexList[i+1].y-vertexList[i].y) < MINLIMIT))
      {
        for (int j=i-1; j <=i+1; j++)
        { 
          matrix[j][j-1]=0;
          matrix[j][j]=1;
          matrix[j][j+1]=0;
        }
        // Skips past the triple just handled.
        i+=2;
      }
      else	  
        i++;	
    }
  }
}

  
  public void rebuild()
  {
    // With fewer than two points the vertices are left as they are, but build is still set.
    if (noPoints > 1)
    {
      clearVertexList();
      noVertices=0;
      for (int i=0; i < noPoints;i++)
      {
        // A knuckle adds three vertices.
        if (getKnuckle(i))
          noVertices+=3;
        else
          noVertices++;
      }
      // Two extra slots hold the phantom vertices.
      vertexList=new Point.Double[noVertices+2];
      int j=0;
      Point.Double vertex2D;
      for (int i=0; i < noPoints; i++)
      {
        vertex2D= getPoint(i);
        if (getKnuckle(i))
        {
          vertexList[j+1]=new Point.Double(vertex2D.x,vertex2D.y);
          vertexList[j+2]=new Point.Double(vertex2D.x,vertex2D.y);
          j+=2;
        }
        // Vertices hold copies of the points in pointList, and each of a knuckle's three copies is
        // its own object.
        vertexList[j+1]=new Point.Double(pointList[i].x,pointList[i].y);
        j++;
      }
      if (interpolate)
      {
        // Row 0 is left unallocated; rows and columns run from 1 to noVertices.
        matrix=new double[noVertices+1][];
        for (int i=1; i <= noVertices; i++)
           matrix[i]=new double[noVertices+1];
        fillMatrix();
        doInterpolate();
        matrix=null;
      }
    }
    build=true;
    phantomPoints();
  }

  private void doInterpolate()
  {
    double Factor;
    Point.Double[] tmp; 
    // Outside 3 to 249 vertices, the raw vertices serve as control points unchanged.
    if ((noVertices<250) && (noVertices>2)) // Don't calculate splines for more than 250 points
    {
      tmp= new Point.Double[noVertices+2];
      for (int i=1; i < noVertices; i++)
      {
        for (int j=i+1; j <= noVertices; j++)
        {
          Factor=matrix[j][i]/matrix[i][i];
          for (int k=1; k <= noVertices; k++)
            matrix[j][k]=(matrix[j][k]-matrix[i][k]*Factor);
          vertexList[j].x= (float)(vertexList[j].x-vertexList[j-1].x*Factor);
          vertexList[j].y= (float)(vertexList[j].y-vertexList[j-1].y*Factor);
        }
      }
      // Back substitution; the solved points, at float precision, replace vertexList as control
      // points.
      tmp[noVertices]=new Point.Double(
          (float)(vertexList[noVertices].x/matrix[noVertices][noVertices]),
          (float)(vertexList[noVertices].y/matrix[noVertices][noVertices]));
      for (int i=noVertices-1; i>=1; i--)
        tmp[i]=new Point.Double(
            (float)((1/matrix[i][i])*(vertexList[i].x-matrix[i][i+1]*tmp[i+1].x)),
            (float)((1/matrix[i][i])*(vertexList[i].y-matrix[i][i+1]*tmp[i+1].y)));
      clearVertexList();
      vertexList=tmp;
    }
  }
  
  /**
   * Add a new coordinate to the spline. This will delete previously calculated vertices and set <code>Build</code> to false
   * @param x
   * @param y
   */
  public void addPoint(double x, double y)
  {
    // Capacity grows in blocks of 25.
    if (noPoints==capacity)
       setCapacity(capacity+25);
    setPoint(noPoints,new Point.Double(x,y));
    noPoints++;
    setBuild(false);
  }
  
  private void clearVertexList()
  {
    vertexList=null;
  }  
  
  /**
   * Delete all Points and sets number of vertices and points = 0. 
   * <code>Fragments</code>is set to 100, <code>Interpolated</code> is set to False, <code>Build</code> is set to False.
   */
  public void clear()
  {
    // numberOfVertices() may rebuild before the data is cleared.
    if (numberOfVertices() > 0)
       clearVertexList();
    noPoints=0;
    noVertices=0;
    setBuild (false);
    setCapacity(0);
    interpolate= false;
    fragments= 100;
  }
  
  private void phantomPoints()
  {
    if (numberOfVertices() > 1)
    {
      // Phantom vertices mirror the neighbouring vertex across each end so the curve reaches the
      // ends. Example: v1=(0,0), v2=(1,2) give v0=(-1,-2).
      vertexList[0]=new Point.Double(
          vertexList[1].x*2-vertexList[2].x,
          vertexList[1].y*2-vertexList[2].y);
      vertexList[numberOfVertices()+1]=new Point.Double(
          vertexList[numberOfVertices()].x*2-vertexList[numberOfVertices()-1].x,
          vertexList[numberOfVertices()].y*2-vertexList[numberOfVertices()-1].y);
    }  
  }
  
  //Return the interpolated point at parameter passed. The parameter is between 0 and 1
  public Point.Double value(double parameter)
  {
    int s,e,c;
    double factor;
    double dist, d;
    Point.Double result=new Point.Double(0.0,0.0);
    // With fewer than two points the result is (0,0).
    if (noPoints >= 2)
    {
      if(build == false )
        rebuild();
      // Maps parameter 0..1 onto vertex index 1..noVertices. Example: 5 vertices at 0.5 give mid
      // 3.
      double mid=((numberOfVertices()-1)*parameter)+1.0f;
      s=Math.max(0,(int)mid-1);
      // The four vertices from s to s+3 cover every index within distance 2 of mid.
      e=s+3;
      if (s > noVertices+1)
        s=noVertices+1;
      for (c=s; c<=e; c++)
      {
        dist=Math.abs(c-mid);
        if (dist<2)
        {
          factor=0;
          // Uniform cubic B-spline weights: 2/3 at distance 0, 1/6 at distance 1, 0 at distance 2.
          if (dist<1)
            factor=(2.0/3.0)-(dist*dist)+((dist*dist*dist)/2.0);
          else
            factor=((2.0f-dist)*(2.0f-dist)*(2.0f-dist)/6.0f);
          // Each product is rounded to float precision before it is summed.
          double x2D=(double)(float)(vertexList[c].x*factor);
          double y2D=(double)(float)(vertexList[c].y*factor);
          result.x+=x2D;
          result.y+=y2D;
        }
      }
    }
    return result;
  }

}
