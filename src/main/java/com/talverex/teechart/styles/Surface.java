/*
 * Draws a 3D grid series as cells built from neighbouring grid points, with optional wireframe,
 * dot, waterfall and side-wall modes. When the graphics lack full-rotation support, draw first
 * sets the shared Graphics3D pen and brush. It then paints the side walls that belong behind the
 * cells, then the cells, then the remaining walls. Cells go in grid order, in outside-in column
 * order under perspective, or depth-sorted by Z value when hideCells is set and the view is near
 * front or back. cellsOrientation fixes the walk order and sets iNextXCell and iNextZCell, which
 * drawCell reads in waterfall mode. The transient points array is a shared buffer that
 * fourGridIndex or drawCell fill and drawTheCell reads.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;

public class Surface extends Custom3DGrid {
    
    /**
     * One walk over the grid: Init is the first index visited, End is exclusive because the loops
     * stop on reaching it, and Inc is +1 or -1.
     */
    public final class CellsOrientation {
        public int EndX;
        public int EndZ;
        public int IncX;
        public int IncZ;
        public int InitX;
        public int InitZ;
        
        public CellsOrientation() {
            super();
        }
    }

    /**
     * One corner of a side wall: top is the data point on screen, bottom has the same x dropped to
     * the baseline y, and z is the depth position.
     */
    private final class SidePoint {
        Point top, bottom;
        int z;
    }
    
    private boolean dotFrame, wireFrame, bWaterFall;
    private ChartPen waterLines;
    protected ChartPen sideLines;
    /**
     * Set by prepareCanvas; when true, drawCell writes each cell's value color onto the graphics
     * pen or brush.
     */
    private transient boolean sameBrush;
    private boolean smoothPalette;	
    /**
     * Flips the depth order in compare; drawAllSorted derives it from tmpBackRange and the depth
     * axis direction.
     */
    private boolean tmpBackCompare;
    /**
     * Screen y of the side walls' baseline, set by drawSides before any wall is drawn.
     */
    private int tmpYOrigin;
    /**
     * Set by inRangeRotation: true when rotation is strictly between 150 and 210.
     */
    private boolean tmpBackRange;
    private boolean hideCells=false;
    private ChartBrush sideBrush;
    /**
     * Screen positions of the current cell's corners, shared by fourGridIndex, drawCell and
     * drawTheCell.
     */
    protected transient Point[] points = new Point[4];

    public Surface(IBaseChart c) {
        super(c);
        // Starting neighbour offsets; cellsOrientation overwrites both before each walk.
        iNextXCell = -1;
        iNextZCell = -1;
    }

    public void createSubGallery(Gallery addSubChart) {
        super.createSubGallery(addSubChart);
        addSubChart.createSubChart(Language.getString("WireFrame")); //$NON-NLS-1$
        addSubChart.createSubChart(Language.getString("DotFrame")); //$NON-NLS-1$
        addSubChart.createSubChart(Language.getString("Sides")); //$NON-NLS-1$
        addSubChart.createSubChart(Language.getString("NoBorder")); //$NON-NLS-1$
    }

    public String getDescription(){
          return Language.getString("GallerySurface");
    }       

    public Surface() {
        this(null);
    }
    
    public boolean getSmoothPalette(){
        return smoothPalette;
    }

    public void setSmoothPalette(boolean value){
        smoothPalette=setBooleanProperty(smoothPalette,value); 
    }
    
    protected Object readResolve(){
      // Transient fields come back null after deserialization, so the corner buffer is rebuilt
      // before the base class resolves.
      points=new Point[4];
      return super.readResolve();
    }     
    
    public void setChart( IBaseChart c ){
        super.setChart(c);
        if (sideBrush!=null) sideBrush.setChart(c);
        if (waterLines != null) waterLines.setChart( c );
    }    
    
    /**
     * Indices 2 to 5 match, in order, the four sub charts that createSubGallery adds; any other
     * index goes to the base class.
     */
    public void setSubGallery(int index) {
        switch(index){
        case 2: setWireFrame(true); break;
        case 3: setDotFrame(true);break; 
        case 4: getSideBrush().setVisible(true); break;
        case 5: this.getPen().setVisible(false); break;
        default: super.setSubGallery(index); break;
        }
    }

    public ChartBrush getSideBrush(){
      if (sideBrush==null)
         sideBrush=new ChartBrush(chart, false);
      return sideBrush;
    }

    public ChartPen getSideLines(){
      if (sideLines==null)
         sideLines=new ChartPen(chart, Color.WHITE,false);
      return sideLines;
    }

    public void setSideLines(ChartPen value){
      sideLines=value; 
    }

    public ChartPen getWaterLines(){
        if (waterLines == null) waterLines=new ChartPen(chart, Color.BLACK);
        return waterLines;
    }

    public boolean getWaterFall(){
        return bWaterFall;
    }

    public void setWaterFall(boolean value){
        bWaterFall=setBooleanProperty(bWaterFall,value);
    }

    public boolean getWireFrame(){
        return wireFrame;
    }

    /**
     * Wireframe and dot frame exclude each other: switching one on forces the pen visible and
     * clears the other flag; switching off restores neither.
     */
    public void setWireFrame(boolean value){
        if(value){
            getPen().setVisible(true);
            dotFrame=false;
        }
        wireFrame=setBooleanProperty(wireFrame,value);
    }

    /**
     * getSideBrush creates the brush when needed, so only its visible flag matters; sideLines is
     * read directly and may still be null.
     */
    protected boolean shouldDrawSides() {
        return (((getSideBrush() != null) && (getSideBrush().getVisible()))
        		|| ((sideLines != null) && (sideLines.getVisible())));
    }
    
    /**
     * Besides its result it stores tmpBackRange, which drawAllSorted reads, so it must run first.
     * Example: rotation 200 gives tmpBackRange true and returns true; 345 returns true with
     * tmpBackRange false; 90 gives false for both.
     */
    private boolean inRangeRotation() {
    	boolean backFacing = false;
        tmpBackRange=(chart.getAspect().getRotation()> 150 )&&(chart.getAspect().getRotation() < 210);
        backFacing = tmpBackRange || (chart.getAspect().getRotation() < 30) || 
        			 (chart.getAspect().getRotation() > 330);
        return backFacing;
    }
    
    public boolean getHideCells(){
        return hideCells;
    }

    public void setHideCells(boolean value) {
        hideCells=setBooleanProperty(hideCells,value);
    }

    public boolean getDotFrame(){
        return dotFrame;
    }

    public void setDotFrame(boolean value){
        if(value){
            getPen().setVisible(true);
            wireFrame=false;
        }
        dotFrame=setBooleanProperty(dotFrame,value);
    }

    /**
     * Screen x comes from the horizontal axis on the X value and screen y from the vertical axis
     * on the Y value at the same index.
     */
    private Point calcPointPos(int index) {
		return new Point(getHorizAxis().calcXPosValue(vxValues.value[index]), 
				getVertAxis().calcYPosValue(vyValues.value[index]));
	}

	protected void draw() {
        if (getCount() > 0) {
            prepareCanvas();
            boolean tmpSides = shouldDrawSides();
            if (chart.getGraphics3D().getSupportsFullRotation()) fastDraw();
            else {
                // Walls that must sit behind the cells are drawn before them; the rest are drawn
                // over them at the end.
                if (tmpSides) drawSides(true);
                // Short-circuit: inRangeRotation, and so tmpBackRange, is only evaluated when
                // hideCells is set.
                if (hideCells && inRangeRotation()) drawAllSorted();
                else drawAllCells(); // get unsorted cells
            }
            if (tmpSides) drawSides(false);
        }
    }

    /**
     * The series pen is used when visible or when wire or dot mode needs it; otherwise the
     * graphics pen is hidden, so cells get no border.
     */
    private void preparePen(IGraphics3D g) {
        if (getPen().getVisible() || wireFrame || dotFrame) {
            g.setPen(getPen());
        }else{
            g.getPen().setVisible(false);
        }
    }
    
	public void prepareForGallery(boolean isEnabled) {
        super.prepareForGallery(isEnabled);
        // Marks the series as a gallery preview before calling createValues(10, 10).
        iInGallery=true;
        createValues(10,10);
	}

    protected void prepareLegendCanvas(IGraphics3D g, int valueIndex,
            Color backColor, ChartBrush aBrush) {
        super.prepareLegendCanvas(g, valueIndex, backColor, aBrush);
        preparePen(g);
    }
    
    /**
     * Must run before any cell, since drawCell and drawTheCell change the pen and brush set here.
     * In wire or dot mode the brush is hidden, so only edges or pixels show.
     */
    private void prepareCanvas() {
        IGraphics3D g=chart.getGraphics3D();
        preparePen(g);
        g.setBrush(getBrush());
        g.getBrush().setColor(getColor());
        sameBrush=((!bUseColorRange && !bUsePalette)||(g.getBrush().getImage()!=null));
        if (wireFrame || dotFrame) g.getBrush().setVisible(false);
    }

    private static void fastDraw() {}

    private void drawAllCells() {
    	int tmpZ;
    	CellsOrientation tmpO=cellsOrientation();
        // Under perspective at a 0 or 180 rotation, columns go from both ends toward the middle.
        // Example: forward with 5 X values gives InitX 2, EndX 6 and the order 2, 5, 3, 4; the
        // loop ends when tmpXInit meets tmpXEnd.
        if (perspectiveCorrection()) {
        	int tmpXEnd = tmpO.EndX;
        	int tmpXInit = tmpO.InitX;
        	int tmpX = tmpXInit;
        	boolean tmpPosInit = true;
            do {
                for(tmpZ = tmpO.InitZ;tmpZ != tmpO.EndZ;tmpZ += tmpO.IncZ) {
                    drawCell(tmpX, tmpZ);
                }
                if (tmpPosInit) {
                	tmpX = tmpXEnd - tmpO.IncX;
                	tmpXEnd = tmpX;
                }
                else {
                	tmpX = tmpXInit + tmpO.IncX;
                	tmpXInit = tmpX;
                }
                tmpPosInit = !tmpPosInit? true:false;
            }while (tmpXInit != tmpXEnd);
        	return;
        }
        // Plain walk: each column from InitX up to, not including, EndX, over all Z in tmpO's
        // order.
        while(tmpO.InitX != tmpO.EndX) {
            for(tmpZ = tmpO.InitZ;tmpZ != tmpO.EndZ;tmpZ += tmpO.IncZ) {
            	drawCell(tmpO.InitX, tmpZ);
            }
            tmpO.InitX += tmpO.IncX;
        }
    }

	/**
	 * Returns a new array of length count holding the first min(count, points.length) entries of
	 * points; the rest stay null, and null or empty input gives an all-null array.
	 */
	protected Point[] updateArray(int count, Point[] points) {
		 Point[] tmpArr = new Point[count];
         if (points == null || points.length == 0);
         else {
        	 int loc = 0;
             for (int i = 0; i < (count< points.length? count:points.length); i++) {
                 tmpArr[i] = points[loc];
                 loc++;
             }
         }
         // if count < points.length, extra elements are just dropped
         return tmpArr;
	}
	
    /**
     * Paints all cells in order of their Z value. There is one entry per cell of an
     * (iNumXValues-1)*(iNumZValues-1) grid, or (iNumXValues-1)*iNumZValues in waterfall mode, so a
     * 10 by 10 grid gives 81 (90 in waterfall mode). Cells without all four grid points are stored
     * as (-1,-1).
     */
    private void drawAllSorted() {
    	int tmp = 0;
    	int tmpZ;
        // Matches the number of cells the orientation walk visits when gridIndex holds at least
        // iNumXValues and iNumZValues entries.
        int tmpCount =(iNumXValues - 1) * (iNumZValues - (bWaterFall ? 0 : 1)); //get total cell count
        Point[] cells = null;
        // cells is null here, so updateArray returns tmpCount null slots for the loop below to
        // fill.
        cells= updateArray(tmpCount, cells); //initializing array with all possible NULL elements
        try {
        	CellsOrientation tmpO = cellsOrientation();
        	while(tmpO.InitX != tmpO.EndX) {
        		for(tmpZ = tmpO.InitZ;tmpZ != tmpO.EndZ;tmpZ += tmpO.IncZ) {
        			// Placeholders keep the slot count at tmpCount; compare treats them as equal
        			// to any cell.
        			if (existFourGridIndex(tmpO.InitX, tmpZ)) 
        				cells[tmp] = new Point(tmpO.InitX, tmpZ);
        			else	cells[tmp] =  new Point(-1,-1);
        			tmp++;
        		}
        		tmpO.InitX += tmpO.IncX;
        	}
        	// With an inverted depth axis the back-range flag is flipped, so the sort direction
        	// follows the axis as well as the rotation.
        	if (chart.getAxes().getDepth().getInverted())
        		tmpBackCompare=(!tmpBackRange == true)? true:false;
        	else tmpBackCompare=tmpBackRange;
        	// Sorting waits until the array is full; cells are then painted in sorted order, later
        	// ones over earlier ones.
        	sortCells(0, tmpCount -1, cells);
        	for(tmp = 0;tmp < tmpCount;tmp++) 
        		drawCell(cells[tmp].x,cells[tmp].y);
        }catch(Throwable eclipseFinallyBugWorkaround){
        	throw eclipseFinallyBugWorkaround;
        }
    }

    /**
     * Orders cells by the Z value at each cell's (x, z) index, larger first, reversed when
     * tmpBackCompare is set. Example: values 5 and 3 give -1, or 1 with tmpBackCompare; any
     * placeholder gives 0.
     */
    private  int compare(int a, int b, Point[] cells) {
        int result;
        if ((cells[a].x == -1) || (cells[b].x == -1)) result=0;
        else { 
            ValueList zValues=getZValues();
            double z0=zValues.getValue(getIndex(cells[a].x, cells[a].y));
            double z1=zValues.getValue(getIndex(cells[b].x, cells[b].y));
            if (z0 < z1) 
                result = 1;
            else if (z0 > z1) 
                result = -1;
            else result = 0;
            if( tmpBackCompare )
                result = -result;
        }
        return result;
    }

     /* Sorting algorithm is QUICKSORT */
    private void sortCells(int l,int r, Point[] cells) {
        // x holds the pivot's position, not its value, since compare works on positions; l 0 and r
        // 80 give 40.
        int i = l, j = r, x = (i + j) >> 1;
        while (i < j) {
            while (compare(i, x, cells)<0) i++;
            while (compare(x, j, cells)<0) j--;
            if (i < j) {
                Point tmp = cells[i];
                cells[i] = cells[j];
                cells[j] = tmp;
                // If the swap moved the pivot, x follows it so later comparisons still use the
                // pivot cell.
                if (i== x)  x = j;
                else if  (j== x)  x = i;
            }
            if (i <= j) {
                i++;
                j--;
            }
        }
        // Recurses into each side that still has more than one entry.
        if (l < j) sortCells(l,j,cells);
        if (i < r) sortCells(i,r,cells);
    }

    private void drawCells() {
        int tmp;
        if (bWaterFall)  tmp=0;
        else tmp = 1;
        int x,y;
        if(chart.getAxes().getDepth().getInverted()){
            iNextZCell=1;
            if(!drawValuesForward()){
                iNextXCell=1;
                for(x=iNumXValues-1;x>=1;x--)
                  for(y=1;y<=iNumZValues-tmp;y++)
                    drawCell(x,y);
            }else{
                iNextXCell=-1;
                for(x=2;x<=iNumXValues;x++)
                  for(y=1;y<=iNumZValues-tmp;y++)
                    drawCell(x,y);
            }
        }else{
          iNextZCell=-1;
          if(!drawValuesForward()){
              iNextXCell=1;
              for(x=iNumXValues-1;x>=1;x--)
                for(y=iNumZValues;y>=tmp+1;y--)
                  drawCell(x,y);
          }else{
              iNextXCell=-1;
              for(x=2;x<=iNumXValues;x++)
                for(y=iNumZValues;y>=tmp+1;y--)
                  drawCell(x,y);
          }
        }
    }
    
    /**
     * True only without full-rotation support, with perspective above 0 and with rotation at 0 or
     * 180 after modulo 360; for example 540 gives 180 and qualifies, while 90 does not.
     */
    private boolean perspectiveCorrection() {
    	boolean result = (chart.getGraphics3D().getSupportsFullRotation()==false && 
    			chart.getAspect().getPerspective() > 0);
        if (result){
            int tmp = chart.getAspect().getRotation() % 360;
            result = (tmp == 360 || tmp == 180 || tmp == 0);
        }
        return result;
    }

    /**
     * Builds one wall corner for grid column tmpRow and row t; bottom keeps top's x and takes the
     * given baseline y.
     */
    private SidePoint calcOnePoint(int tmpRow, int t, int tmpYOrigin) {
        int tmpIndex= getIndex(tmpRow, t);
        SidePoint p = new SidePoint();
        p.top = calcPointPos(tmpIndex);
        p.bottom	= new Point(p.top.x, tmpYOrigin);
        p.z=calcZPos(tmpIndex);
        return p;
    }

    private int calcOnePoint(int index,Point top, Point bottom) { //for subsequent bottom calculations
        // fills Point bottom and returns z
        int result = 0;
    	if (index != -1) {
            bottom.x = calcPointPos(index).x;
            bottom.y= tmpYOrigin;
            result = calcZPos(index);
    	}
    	return result;
    }
    
    private void drawSideCell(int row0, int t0, int row1, int t1,int tmpYOrigin,IGraphics3D g) {
        //calculate cell vertices and draw them directly
        SidePoint z0,z1;
        z0=calcOnePoint(row0,t0,tmpYOrigin);
        z1=calcOnePoint(row1,t1,tmpYOrigin);
        Point[] p={
            g.calc3DPoint(z0.top, z0.z),
            g.calc3DPoint(z0.bottom, z0.z),
            g.calc3DPoint(z1.bottom, z1.z),
            g.calc3DPoint(z1.top, z1.z)};
        if (Graphics3D.cull(p)) 
            g.polygon( p );
     }
    
    /**
     * Besides the bounds it sets iNextXCell and iNextZCell, so it must run before cells are drawn.
     * Counts are capped at gridIndex.size(). Example: 5 X and 4 Z values, not waterfall, forward
     * and not back-faced, give X 2 to 5 with neighbour x-1 and Z 4 down to 2.
     */
    public CellsOrientation cellsOrientation(){
        int tmp;
        CellsOrientation result=new CellsOrientation();
        
        if(getWaterFall()) tmp = 0;
        else tmp = 1;
        int tmpNumZValues=Math.min(iNumZValues, gridIndex.size());
        int tmpNumXValues=Math.min(iNumXValues, gridIndex.size());

        // Back-faced views walk Z upward from 1. Otherwise Z runs down from the last row and stops
        // before tmp, so waterfall mode also reaches row 1.
        if(backFaced()){
            iNextZCell=1;
            result.InitZ=1;
            result.EndZ=tmpNumZValues-tmp+1;
            result.IncZ=1;
        }else{
            iNextZCell=-1;
            result.InitZ=tmpNumZValues;
            result.EndZ=tmp+1-1;
            result.IncZ=-1;
        }
        // Forward walks X from 2, pairing each column with x-1; backward walks from numX-1 down to
        // 1, pairing with x+1; both cover numX-1 columns.
        if(drawValuesForward()){
            iNextXCell=-1;
            result.InitX=2;
            result.EndX=tmpNumXValues+1;
            result.IncX=1; 
        }else{
            iNextXCell=1;
            result.InitX=tmpNumXValues-1;
            result.EndX=0;
            result.IncX=-1;
        }
        return result;
    }    

    /**
     * Called twice per draw, with beforeCells true and then false; each wall test passes in
     * exactly one of the two calls, so every wall is drawn once.
     */
    private void drawSides(boolean beforeCells) {
    	int tmpRow;
    	boolean tmpLeft,tmpRight, tmpFront;
        IGraphics3D g=chart.getGraphics3D();
        g.setBrush(sideBrush);
        g.setPen(sideLines);
        // The baseline is the screen y of the lowest Y value, or of the highest when the vertical
        // axis is inverted.
        tmpYOrigin=calcYPosValue( getVertAxis().getInverted()?
				   vyValues.getMaximum():vyValues.getMinimum() );
        tmpLeft=chart.drawLeftWallFirst();
        tmpRight=chart.drawRightWallAfter();

        // Left Z wall: drawn after the cells if the chart draws its left wall first, otherwise
        // before; column 1, or the last when the horizontal axis is inverted.
        if(( tmpLeft && !beforeCells) || (!tmpLeft && beforeCells) ) { //assuming Triangles are to be culled,only z sides are drawn reversed
            if( getHorizAxis().getInverted()) tmpRow =iNumXValues; else tmpRow =1 ;
            drawZSide(tmpRow);
        }
        // Right Z wall: drawn after the cells if the chart draws its right wall after, otherwise
        // before; the columns are swapped relative to the left wall.
        if(( tmpRight && !beforeCells) || (!tmpRight && beforeCells) ) {
            if( getHorizAxis().getInverted()) tmpRow =1; else tmpRow =iNumXValues;
            drawZSide(tmpRow); 
        }
        
        // Back X wall at depth endZ: drawn before the cells when its test triangle culls, after
        // them otherwise.
        if( drawFrontSideFirst(endZ) ) tmpFront=false; else tmpFront=true;
        if((tmpFront && beforeCells) || (!tmpFront && !beforeCells) ) {
            if( chart.getAxes().getDepth().getInverted() )tmpRow =1; else tmpRow =iNumZValues ;
            drawXSide(tmpRow); 
        }
        // Front X wall at depth 0: drawn after the cells when its test triangle culls, before them
        // otherwise.
        if( drawFrontSideFirst(0) ) tmpFront=false; else tmpFront=true;
        if((tmpFront && !beforeCells) || (!tmpFront && beforeCells) ) {
            if( chart.getAxes().getDepth().getInverted() ) tmpRow =iNumZValues; else tmpRow =1 ;
            drawXSide(tmpRow);
            // Adds a vertical edge at the last X column of that row, from its data point down to
            // the baseline.
            SidePoint tmpZ =  calcOnePoint(iNumXValues,tmpRow,tmpYOrigin);
            g.verticalLine(tmpZ.top.x , tmpZ.top.y , tmpYOrigin, tmpZ.z ); /* unordered */
        }
    }
    
    /**
     * Projects three corners of the chart rectangle at depth ZPos, with the bottom lowered by the
     * bottom wall size. Returns true when Graphics3D.cull does not report them; the fourth point
     * stays at (0,0).
     */
    private boolean drawFrontSideFirst(int ZPos){
        boolean result;
        Point[] P={new Point(0,0), new Point(0,0), new Point(0,0), new Point(0,0)};
        IGraphics3D g=chart.getGraphics3D();
        Rectangle rect=chart.getChartRect();
        g.calc3DPos(P[0],rect.getRight(),rect.getTop(),ZPos);
        int tmpBottom=rect.getBottom()+chart.getWalls().calcWallSize(chart.getAxes().getBottom());
        g.calc3DPos(P[1],rect.getRight(),tmpBottom,ZPos);
        g.calc3DPos(P[2],rect.getLeft(),tmpBottom,ZPos);
        if (Graphics3D.cull( P)) result=false; else result=true;
        return result;
    }
    
    private void drawXSide(int tmpRow) {
        // draw front and back side => X sides
    	SidePoint z0, z1;
        // One quad per neighbouring pair of X columns on Z row tmpRow.
        for (int t =2; t<=iNumXValues; t++) {
            z0=calcOnePoint(t,tmpRow,tmpYOrigin);
            z1= calcOnePoint(t-1,tmpRow,tmpYOrigin);
            drawSidePortion(z0, z1);
        } 
    }

    protected void drawSidePortion(SidePoint z0, SidePoint z1) {
		// Quad order is top0, bottom0, bottom1, top1, at depths z0 and z1.
		Point[] P= {z0.top,z0.bottom, z1.bottom,z1.top};
        chart.getGraphics3D().planeFour3D(z0.z,z1.z,P);
    }

    private void drawZSide(int tmpRow) {
        SidePoint z0, z1;
        // One quad per neighbouring pair of Z rows on X column tmpRow, from the last row backward.
        for (int t =iNumZValues; t>=2; t--) {
            z0= calcOnePoint(tmpRow,t,tmpYOrigin);
            z1= calcOnePoint(tmpRow,t-1,tmpYOrigin);
            drawSidePortion(z0, z1);
        }
    }

    protected boolean fourGridIndex(int x,int z){
      boolean found;
      found=true;
      // On success, valueIndex0 to valueIndex3, read after existFourGridIndex, become screen
      // corners in points; on failure points is left as it was.
      if( existFourGridIndex(x, z)) {
          points[0]=calcPointPos(valueIndex0);
          points[1]=calcPointPos(valueIndex1);
          points[2]=calcPointPos(valueIndex2);
          points[3]=calcPointPos(valueIndex3);
      }else{
          found=false;
      }
      return found;
    }

    /**
     * Draws from points and the value indices left by drawCell; z0 is the depth of the first
     * corners and z1 of the last.
     */
    private void drawTheCell(int z0,int z1){
        IGraphics3D g=chart.getGraphics3D();
         if (bWaterFall){ /* non constant height, no depth */
             // Waterfall fills from the line between two points down to the vertical axis end
             // position with the pen hidden; wireframe mode skips the fill.
             int tmp=getVertAxis().iEndPos;
             if(!wireFrame)  {  //polygon inappropiate just for effect
                 g.getPen().setVisible(false);
                 g.plane(points[0],
                     points[1],
                     new Point(points[1].x,tmp),
                     new Point(points[0].x,tmp),
                     z0);
             }
             // The line uses the series pen again after the fill hid the graphics pen.
             g.setPen(getPen());
             g.line(points[0],points[1],z0);
             // Checked for null, since only getWaterLines creates this pen.
             if (waterLines!=null && waterLines.getVisible()) {
                g.setPen(waterLines);
                g.verticalLine(points[0].x,points[0].y,tmp,z0);
                g.verticalLine(points[1].x,points[1].y,tmp,z0);
             }
         }
         else
             if(dotFrame){
                // Dot frame: one pixel per corner in its own value color, the first two at z0 and
                // the last two at z1.
                g.setPixel(
                    points[0].x,
                    points[0].y,
                    z0,
                    getValueColor(valueIndex0));
                g.setPixel(
                    points[1].x,
                    points[1].y,
                    z0,
                    getValueColor(valueIndex1));
                g.setPixel(
                    points[2].x,
                    points[2].y,
                    z1,
                    getValueColor(valueIndex2));
                g.setPixel(
                    points[3].x,
                    points[3].y,
                    z1,
                    getValueColor(valueIndex3));
             }else{
                 g.planeFour3D(z0,z1,points);
             }
    }

   /*  Draw cell with current values and calculated position of its fourGrid corners */
    public void drawCell(int x, int z) {
        int z0,z1;
        z1=0;
        z0=0;
        boolean tmp=false;

        // Waterfall pairs (x, z) with column x+iNextXCell, so cellsOrientation must have run; both
        // indices must be above -1, and z1 stays 0.
        if (bWaterFall){
            valueIndex0 = getIndex(x, z);
            if (valueIndex0 > -1) {
                valueIndex1 = getIndex(iNextXCell + x, z);
                if (valueIndex1 > -1) {
                    points[0]=calcPointPos(valueIndex0);
                    points[1]=calcPointPos(valueIndex1);
                    tmp=true;
                }
            }
        }
        else
            if (fourGridIndex(x, z)) {
                z1 =calcZPos(valueIndex2);
                tmp=true;
            }
        if (tmp) {
                Color tmpColor;
                tmpColor=getValueColor(valueIndex0);
                // A null color at the first corner skips the whole cell.
                if (!tmpColor.isNull()) {
                    z0 = calcZPos(valueIndex0);
                    if( sameBrush){
                        // Smooth palette colors the cell by the mean Y of its four corners; for
                        // example 1, 2, 3 and 6 give 3.
                        if(smoothPalette)
                            tmpColor=getValueColorValue(
                                ((vyValues.value[valueIndex0]+
                                  vyValues.value[valueIndex1]+
                                  vyValues.value[valueIndex2]+
                                  vyValues.value[valueIndex3])*0.25));

                       /* draw the border with surface's pen, and fill with legend index color */ 
                        if (wireFrame ){
                            // A pen alpha below 255 carries over onto the value color; for example
                            // alpha 128 keeps the hue at 128.
                            if ( getPen().getColor().getAlpha()<255) 
                                tmpColor = Color.fromArgb(getPen().getColor().getAlpha() , tmpColor);
                            chart.getGraphics3D().getPen().setColor(tmpColor);
                        }else{
                            // Same alpha carry-over, taken from the brush for filled cells.
                            if ( getBrush().getColor().getAlpha()<255) 
                                tmpColor = Color.fromArgb(getBrush().getColor().getAlpha() , tmpColor);
                            chart.getGraphics3D().getBrush().setColor(tmpColor);
                        }
                    }else {
                        // Without sameBrush, only wireframe recolors: the brush is hidden and the
                        // pen takes the value color, while filled cells keep the brush from
                        // prepareCanvas.
                        if(wireFrame){
                          chart.getGraphics3D().getBrush().setVisible(false);
                          if ( getPen().getColor().getAlpha()<255) 
                              tmpColor = Color.fromArgb(getPen().getColor().getAlpha() , tmpColor);
                          chart.getGraphics3D().getPen().setColor(tmpColor);
                        }
                    }
                    
                    drawTheCell(z0,z1);
                }
        }
    }
}
