package com.talverex.teechart.styles;

import com.talverex.teechart.ChartException;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.SeriesMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Series TeeChart object that you need to add to the Series collection in
 * order to display the data points in a Polar Circle.
 */
public class CustomPolar extends Circular {

	/**
	 * A value of -1 means no point of this series is selected. doClick sets both fields, and
	 * doPointDraw reads them.
	 */
	public int gDim = -1;
	public int gIndex = -1;

	protected int iMaxValuesCount = 0;

	private final static int MINANGLE = 10;

	private boolean circleLabels = false;
	private boolean circleLabelsInside = false;
	private boolean circleLabelsRot = false;
	private boolean clockWiseLabels = false;
	private boolean closeCircle = true;

	protected TreatNullsStyle treatnulls = TreatNullsStyle.IGNORE;
	
	/**
	 * Holds the nearest squared click distance of each entry in the point map, in map iteration
	 * order, from the most recent doClick.
	 */
	public List gTempList = new ArrayList();

	/**
	 * The TeeChart Series Pointer object.
	 * 
	 * @see SeriesPointer
	 */
	protected SeriesPointer iPointer = new SeriesPointer(chart, this);

	private ChartFont circleLabelsFont = new ChartFont(chart);
	private ChartPen circlePen = new ChartPen(chart, Color.BLACK);

	private ChartFont font;

	private int oldX;

	private int oldY;

	private ChartPen pen;

	private transient PointerStyleResolver styleResolver;

	/**
	 * Creates a new CustomPolar Series TeeChart object..
	 * 
	 * @param c
	 *            The chart component that will contain this Series.
	 */
	public CustomPolar(IBaseChart c) {
		super(c);
	}

	/**
	 * Creates a new CustomPolar Series TeeChart object..
	 */
	public CustomPolar() {
		this(null);
	}

	/**
	 * Configures a Point Pointer style resolver .
	 * 
	 * @param resolver
	 *            Style resolver
	 */
	public void setPointerStyleResolver(PointerStyleResolver resolver) {
		this.styleResolver = resolver;
	}

	/**
	 * Removes a Point Pointer style resolver.
	 */
	public void removePointerStyleResolver() {
		styleResolver = null;
	}

	/**
	 * This property returns the ChartFont used for the circle labels.
	 * 
	 * @return The circle Labels Font
	 */
	public ChartFont getCircleLabelsFont() {
		return circleLabelsFont;
	}

	/**
	 * 
	 * @return The X,Y position of the circle center
	 */
	public Point getCircleCenter() {
		return new Point(getCircleXCenter(), getCircleYCenter());
	}

	/**
	 * 
	 * @param p
	 * @param tmp
	 * @param old
	 * @return Returns true if the point p is over the segment between tmp and
	 *         old (filled area when the brush is visible, or the line when the
	 *         pen is visible).
	 */
	protected boolean clickedSegment(Point p, Point tmp, Point old) {

		return (getBrush().getVisible() && Graphics3D.pointInTriangle(p, tmp.x,
				tmp.y, old.x, old.y))
				|| (getPen().getVisible() && Graphics3D.pointInLineTolerance(p,
						tmp, old, 0));
	}

	/**
	 * Gets the nearest index on a CustomPolar series to a specific point (x,y) on
	 * the screen.
	 * 
	 * @param x
	 *            The x horizontal coordinates in pixels.
	 * @param y
	 *            The y vertical coordinates in pixels.
	 * @return -1 if no point is found in the given x,y coordinates or the CustomPolar
	 *         series index if found.
	 */
	@Override
	public int clicked(int x, int y) {
		int result = super.clicked(x, y);

		if ((result == -1)&&(this.firstVisible>-1)&&(lastVisible>-1)) {
			Point p = new Point(x, y);
			Point tmp = new Point(0, 0);
			Point old = new Point(0, 0);

			if (chart != null) {
				// Segment tests use the position converted at the series start depth, while exact
				// and pointer hits compare the raw x and y.
				p = chart.getGraphics3D().calculate2DPosition(x, y, getStartZ());
			}
			 for (int t = this.firstVisible; t <= lastVisible; t++) {
				tmp.x = calcXPos(t);
				tmp.y = calcYPos(t);

				if (tmp.x == x && tmp.y == y) {
					return t;
				} else if (getPointer().getVisible()
						&& (getPointer().getStyle() != PointerStyle.NOTHING)) {

					if (Math.abs(tmp.x - x) < getPointer().getHorizSize()
							&& Math.abs(tmp.y - y) < getPointer().getVertSize()) {
						return t;
					}
				} else if (t > this.firstVisible) {
					// A hit on the segment that ends at t belongs to the point before it.
					if (clickedSegment(p, tmp, old)) {
							return t - 1;
					}
				}

				old = new Point(tmp.x, tmp.y);
			}

			// Tests the closing segment from the last visible point back to the first. tmp still
			// holds the last visible position from the loop.
			if (result == -1 && getCloseCircle() && lastVisible > this.firstVisible) {
				old.x = calcXPos(this.firstVisible);
				old.y = calcYPos(this.firstVisible);

				if (clickedSegment(p, tmp, old)) return lastVisible;
			}
		}

		return result;
	}

	/**
	 * Maps a point to the screen by scaling its radius linearly between the vertical axis minimum
	 * and maximum, and treating its X value as an angle in degrees. For example, with min 0, max
	 * 100, value 25 and radius 200, the point sits 50 pixels from the center. A zero axis range or
	 * a value below the minimum puts the point at the center.
	 */
	private Point calcXYPos(int valueIndex, double aRadius) {
		double tmp = getVertAxis().getMaximum() - getVertAxis().getMinimum();
		double tmpDif = vyValues.value[valueIndex]
				- getVertAxis().getMinimum();
		Point p = new Point();

		if ((tmp == 0.0) || (tmpDif < 0.0)) {
			p.x = getCircleXCenter();
			p.y = getCircleYCenter();
		} else {
			double tmpRadius = tmpDif * aRadius / tmp;

			p = angleToPos((Math.PI / 180) * getXValue(valueIndex), tmpRadius,
					tmpRadius);
		}

		return p;
	}

	private Color calcValueColor(int valueIndex) {
		Color result = getValueColor(valueIndex);

		// A null point drawn under IGNORE takes the default color when colorEach is set, otherwise
		// the series color.
		if (isNull(valueIndex) && treatnulls == TreatNullsStyle.IGNORE) {

			if (getColorEach()) {
				result = getDefaultColor(valueIndex);
			} else {
				result = getColor();
			}
		}

		return result;
	}

	protected double getXValue(int valueIndex) {
		return vxValues.value[valueIndex];
	}

	private void setGridCanvas(Axis axis) {
		IGraphics3D g = chart.getGraphics3D();

		g.getBrush().setVisible(false);
		g.setPen(axis.getGrid());

		// A grid pen with an empty color is drawn gray.
		if (g.getPen().getColor().isEmpty()) {
			g.getPen().setColor(Color.GRAY);
		}
	}

	private void drawYGrid() {

		if (getVertAxis().getGrid().getVisible()) {
			double tmpIncrement = getVertAxis().getCalcIncrement();

			if (tmpIncrement > 0) {

				setGridCanvas(getVertAxis());

				// Rings are drawn from the maximum downward in steps of the increment. The two
				// guards keep the int cast in range and cap the count at 10000 rings. For example,
				// with max 100, min 0 and increment 30, a rounded first label gives (int)3.33 * 30
				// = 90. Labels on the axis then draw rings at 90, 60, 30 and 0. Otherwise the ring
				// at the minimum, and any ring at the maximum, is left out.
				double tmpValue = getVertAxis().getMaximum() / tmpIncrement;

				if (Math.abs(tmpValue) < Integer.MAX_VALUE
						&& Math.abs((getVertAxis().getMaximum() - getVertAxis()
								.getMinimum())
								/ tmpIncrement) < 10000) {

					if (getVertAxis().getLabels().getRoundFirstLabel()) {
						tmpValue = ((int) tmpValue) * tmpIncrement;
					} else {
						tmpValue = getVertAxis().getMaximum();
					}

					if (getVertAxis().getLabels().getOnAxis()) {
						while (tmpValue > getVertAxis().getMaximum()) {
							tmpValue -= tmpIncrement;
						}

						while (tmpValue >= getVertAxis().getMinimum()) {
							drawRing(tmpValue, getEndZ());
							tmpValue -= tmpIncrement;
						}
					} else {
						while (tmpValue >= getVertAxis().getMaximum()) {
							tmpValue -= tmpIncrement;
						}

						while (tmpValue > getVertAxis().getMinimum()) {
							drawRing(tmpValue, getEndZ());
							tmpValue -= tmpIncrement;
						}
					}
				}
			}
		}
	}

	private void drawAngleLabel(double angle, int index) {
		IGraphics3D g = chart.getGraphics3D();
		g.setFont(circleLabelsFont);
		int tmpHeight = g.getFontHeight();

		if (angle >= 360) {
			angle -= 360;
		}

		String tmpSt = getCircleLabel(angle, index);
		int tmpXRad = getXRadius();
		int tmpYRad = getYRadius();

		if (getCircleLabelsInside()) {
			// Inside labels pull the radius in by the width of three spaces and by one text
			// height.
			tmpXRad -= Utils.round(g.textWidth("   "));
			tmpYRad -= Utils.round(g.textHeight(tmpSt));
		}

		Point p = angleToPos((Math.PI / 180) * angle, tmpXRad, tmpYRad);
		angle += getRotationAngle();
		double angleRad = angle * (Math.PI / 180);

		if (circleLabelsRot) { // rotated !

			// Labels on the left half are pushed half a font height out the other way. Further
			// down they also get an extra 180 degrees and far alignment, so rotated text stays
			// upright.
			if ((angle > 90) && (angle < 270)) {
				p.x = p.x
						+ (int) (0.5 * tmpHeight * Math.sin(Math.PI / 180
								* angle));
				p.y = p.y
						+ (int) (0.5 * tmpHeight * Math.cos(Math.PI / 180
								* angle));
			} else {
				p.x = p.x - (int) (0.5 * tmpHeight * Math.sin(angleRad));
				p.y = p.y
						- (int) (0.5 * tmpHeight * Math.cos(angleRad));
			}
		}

		if (angle >= 360) {
			angle -= 360;
		}

		if (circleLabelsRot) { // rotated !

			if ((angle > 90) && (angle < 270)) {
				g.setTextAlign(StringAlignment.FAR);
				angle += 180;
			} else {
				g.setTextAlign(StringAlignment.NEAR);
			}

			g.rotateLabel(p.x, p.y, getEndZ(), tmpSt, angle); 

		} else {

			// At 0 and 180 the label is centered vertically on the spoke end. Between 0 and 180 it
			// is raised by its full height, so it sits above the point.
			if ((angle == 0) || (angle == 180)) {
				p.y -= tmpHeight / 2;
			} else if ((angle > 0) && (angle < 180)) {
				p.y -= tmpHeight;
			}

			if ((angle == 90) || (angle == 270)) {
				g.setTextAlign(StringAlignment.CENTER);
			} else if (circleLabelsInside) {
				if ((angle > 90) && (angle < 270)) {
					g.setTextAlign(StringAlignment.NEAR);
				} else {
					g.setTextAlign(StringAlignment.FAR);
				}
			} else {
				if ((angle > 90) && (angle < 270)) {
					g.setTextAlign(StringAlignment.FAR);
				} else {
					g.setTextAlign(StringAlignment.NEAR);
				}
			}

			int tmpWidth = Utils.round(g.textWidth("0") / 2);

			if (angle == 0) {
				p.x += tmpWidth;
			} else if (angle == 180) {
				p.x -= tmpWidth;
			}

			g.textOut(p.x, p.y, getEndZ(), tmpSt);
		}
	}

	private void drawXGrid() {

		if (getHorizAxis().getGrid().getVisible() || circleLabels) {

			double tmpIncrement = getHorizAxis().getIncrement();

			// A zero or negative increment falls back to 10 degrees. The loop stops before 360, so
			// the 0 and 360 spoke is drawn once. tmpIndex counts spokes for getCircleLabel.
			if (tmpIncrement <= 0) {
				tmpIncrement = 10;
			}

			setGridCanvas(getHorizAxis());

			double tmpValue = 0;
			int tmpIndex = 0;

			while (tmpValue < 360) {
				if (circleLabels) {
					drawAngleLabel(tmpValue, tmpIndex);
				}

				if (getHorizAxis().getGrid().getVisible()) {

					Point p = angleToPos((Math.PI / 180) * tmpValue, getXRadius(),
							getYRadius());

					chart.getGraphics3D().line(this.getCircleCenter(), p,
							this.getEndZ());
				}

				tmpValue += tmpIncrement;
				tmpIndex++;
			}
		}
	}

	private void drawAxis() {

		drawXGrid();
		drawYGrid();

		int tmp;

		if (chart.getAxes().getVisible()) {

			if (chart.getAxes().getRight().getVisible()) {
				tmp = getCircleXCenter()
						+ chart.getAxes().getRight().getSizeTickAxis();

				// The right axis is drawn on a canvas rotated -22.5 degrees about the circle
				// center. save and restore keep that rotation from affecting later drawing.
				chart.getGraphics3D().getCanvas().save();
				chart.getGraphics3D()
						.getCanvas()
						.rotate(-22.5f, this.iCircleXCenter, this.iCircleYCenter);

				chart.getAxes().getRight().getAxisPen().setVisible(false);
				chart.getAxes()
						.getRight()
						.draw(tmp,
								tmp
										+ chart.getAxes().getRight()
												.getSizeLabels(),
								getCircleXCenter(), false,
								chart.getAxes().getLeft().getMinimum(),
								chart.getAxes().getLeft().getMaximum(),
								chart.getAxes().getLeft().getIncrement(),
								getCircleYCenter() - getYRadius(),
								getCircleYCenter());
				chart.getGraphics3D().getCanvas().restore();
			}

			if (iMaxValuesCount == 0) {
				Axis l = chart.getAxes().getLeft();

				if (l.getVisible()) {
					// The left and top axes are inverted only while they are drawn and are reset
					// immediately afterwards.
					l.internalSetInverted(true);
					tmp = getCircleXCenter()
							- l.getSizeTickAxis();

					l.draw(tmp,
							tmp
									- l.getSizeLabels(),
							getCircleXCenter(), false,
							getCircleYCenter(),
							getCircleYCenter() + getYRadius());
					l.internalSetInverted(false);
				}

				if (chart.getAxes().getTop().getVisible()) {
					chart.getAxes().getTop().internalSetInverted(true);
					tmp = getCircleYCenter()
							- chart.getAxes().getTop().getSizeTickAxis();

					chart.getAxes()
							.getTop()
							.draw(tmp,
									tmp
											- chart.getAxes().getTop()
													.getSizeLabels(),
									getCircleYCenter(), false,
									l.getMinimum(), l.getMaximum(),
									l.getIncrement(), getCircleXCenter()
											- getXRadius(), getCircleXCenter());
					chart.getAxes().getTop().internalSetInverted(false);
				}

				if (chart.getAxes().getBottom().getVisible()) {
					tmp = getCircleYCenter()
							+ chart.getAxes().getBottom().getSizeTickAxis();

					chart.getAxes()
							.getBottom()
							.draw(tmp,
									tmp
											+ chart.getAxes().getBottom()
													.getSizeLabels(),
									getCircleYCenter(), false,
									l.getMinimum(), l.getMaximum(),
									l.getIncrement(), getCircleXCenter(),
									getCircleXCenter() + getXRadius());
				}
			}
		}
	}

	private void fillTriangle(int aX, int aY, int bX, int bY, int z) {
		// The pen is hidden so the wedge from the two points to the center has no outline.
		// tryFillTriangle calls linePrepareCanvas afterwards to set the line pen again.
		DashStyle tmpStyle = chart.getGraphics3D().getPen().getStyle();
		chart.getGraphics3D().getPen().setVisible(false);
		chart
				.getGraphics3D()
				.triangle(new Point(aX, aY), new Point(bX, bY),
						new Point(getCircleXCenter(), getCircleYCenter()), z);
		chart.getGraphics3D().getPen().setStyle(tmpStyle);
	}

	/**
	 * Gets the General Axis Increment property.
	 * 
	 * @return The X Axis Increment property.
	 */
	public double getAngleIncrement() {
		// A zero increment and a missing chart both give MINANGLE, which is 10 degrees.
		if (chart == null) {
			return MINANGLE;
		}

		double result = getHorizAxis().getIncrement();

		if (result == 0) {
			result = MINANGLE;
		}

		return result;
	}

	/**
	 * Gets the List of Angle Axis values.
	 * 
	 * @return The X Axis values ValueList object.
	 */
	public ValueList getAngleValues() {
		return vxValues;
	}

	/**
	 * Gets the List of Radius Axis values.
	 * 
	 * @return The Y Axis values ValueList object.
	 */
	public ValueList getRadiusValues() {
		return vyValues;
	}

	@Override
	protected void doAfterDrawValues() {
		if (!chart.getAxes().getDrawBehind()) {

			boolean tmp = false;

			// Draws the axes only from the last CustomPolar series in the chart, so they appear
			// once and on top of every polar series. Unlike doBeforeDrawValues, this loop does not
			// check getActive.
			for (int t = chart.getSeriesIndexOf(this) + 1; t < chart
					.getSeriesCount(); t++) {
				if (chart.getSeries(t) instanceof CustomPolar) {
					tmp = true;
					break;
				}
			}

			if (!tmp) {
				drawAxis();
			}
		}

		super.doAfterDrawValues();
	}

	private void drawCircle() {
		IGraphics3D g = chart.getGraphics3D();

		if (getCircleBackColor().isEmpty() && calcCircleGradient() == null) {
			g.getBrush().setVisible(false);
		} else {
			g.getBrush().setVisible(true);
			g.getBrush().setSolid(true);
			g.getBrush().setColor(calcCircleBackColor());
			g.getBrush().setGradient(getCircleGradient());
		}

		g.setPen(getCirclePen());

		drawPolarCircle(getCircleWidth() / 2, getCircleHeight() / 2, getEndZ());
	}

	@Override
	protected void doBeforeDrawValues() {
		boolean first = false;
		int t;

		// Only the first active CustomPolar series shrinks the chart rectangle for outside circle
		// labels. It reserves the font height + 2 at the top and bottom, and the width of "360" at
		// the left and right. This happens before super.doBeforeDrawValues so that call sees the
		// reduced rectangle.
		for (t = 0; t < chart.getSeriesCount(); t++) {
			if (chart.getSeries(t).getActive()
					&& chart.getSeries(t) instanceof CustomPolar) {
				if (chart.getSeries(t) == this) {
					if (!first) {
						if (circleLabels && !circleLabelsInside) {
							chart.getGraphics3D().setFont(circleLabelsFont);

							// correct chartrect
							int tmp = chart.getGraphics3D().getFontHeight() + 2;

							Rectangle r = new Rectangle();
							r = chart.getChartRect();
							r.y += tmp;
							r.height -= tmp * 2;
							tmp = Utils.round(chart.getGraphics3D()
									.textWidth("360"));

							r.x += tmp;
							r.width -= tmp * 2;
							chart.setChartRect(r);
						}
					}
					break;
				}
				first = true;
			}
		}

		super.doBeforeDrawValues();

		first = false;

		// The first active CustomPolar series draws the circle background, and also the axes when
		// they are drawn behind the series.
		for (t = 0; t < chart.getSeriesCount(); t++) {
			if (chart.getSeries(t).getActive()
					&& chart.getSeries(t) instanceof CustomPolar) {
				if (chart.getSeries(t) == this) {

					if (!first) {
						drawCircle();
						if (chart.getAxes().getDrawBehind()) {
							drawAxis();
						}
					}
					break;
				} else {
					first = true;
				}
			}
		}
	}

	protected PointerStyle onGetPointerStyle(int valueIndex,
			PointerStyle style) {
		PointerStyle s = style;

		if (styleResolver != null) {
			s = styleResolver.getStyle(this, valueIndex, s);
		}

		return s;
	}

	/**
	 * For Radar series, finds the series and point nearest to the mouse and
	 * marks them as selected before firing the click event.
	 */
	@Override
	public void doClick(int valueIndex, FrameworkMouseEvent e) {
		// Only applies to Radar series. Distances are squared and never square-rooted, so they are
		// only good for comparisons. Each map entry adds its nearest squared distance to
		// gTempList. The entry holding the overall nearest point decides tIndex, and that point's
		// position in its list decides the dimension.
		int tIndex = 0;
		if(this instanceof Radar){
			HashMap<String, List<Point>> tMap = chart.GetCustomUserProperty().gRadarPointMap;
			List<String> tKeys = new ArrayList<>();

			double tListDist = 0.0;
			double tCompareDist = 0.0;
			int tDimen = 0;
			int tCount = 0;

			double tOutCompareDist = 0.0;
			int tCompareDim = 0;
			if(gTempList != null)
				gTempList.clear();

			for (Map.Entry<String, List<Point>> tEntry : tMap.entrySet()) {
				tKeys.add(tEntry.getKey());
				for (int i = 0; i < tEntry.getValue().size(); i++) {
					Point tPoint = tEntry.getValue().get(i);
					double tDist = (Utils.sqr(tPoint.x - e.getX()) + Utils.sqr(tPoint.y - e.getY()));

	                if(tCompareDist == 0.0 && tDimen == 0) {
                    	tCompareDist = tDist;
                	} else if(tDist <tCompareDist){
                		tCompareDist = tDist;
                		tDimen = i;
                	}

					if(tDist < tListDist || tListDist == 0.0) {
                    	tListDist = tDist;
                	}  
				}

				gTempList.add(tListDist);					
				tListDist = 0.0;

                if((tOutCompareDist == 0.0 && tCompareDim == 0) || tCompareDist < tOutCompareDist) {
                	tOutCompareDist = tCompareDist;
                	tCompareDim = tDimen;
                	tIndex = tCount;
                }
                tCount++;
			}

			valueIndex = tCompareDim;

				// The same dimension was clicked again on the already selected series. The first
				// series with an order entry other than 0 and a nearest distance within 1000 of
				// the winner is chosen. That 1000 is a difference of squared distances, not
				// pixels. A 0 in gRadarOrderList marks a series already visited, and the list is
				// rebuilt once the last series has been reached.
				if(((Radar) chart.getSeries(seriesIndexOfTitle(tKeys.get(tIndex)))).gDim == tCompareDim) {
					// same point clicked again: move on to the next series at about the same distance
					for (int i = 0; i < gTempList.size(); i++) {
						if(chart.GetCustomUserProperty().gCurrentSeries == gTempList.size() - 1)
							chart.GetCustomUserProperty().gRadarOrderList = new ArrayList(gTempList);			

						if(!chart.GetCustomUserProperty().gRadarOrderList.get(i).equals(0)) 
							if(Math.abs(tOutCompareDist - ((Double) gTempList.get(i)).doubleValue()) < 1000) {
								tIndex = i;
								chart.GetCustomUserProperty().gCurrentSeries = tIndex;
								chart.GetCustomUserProperty().gRadarOrderList.remove(i);
								chart.GetCustomUserProperty().gRadarOrderList.add(i, 0);
								break;
							}
					}
				} else {
					chart.GetCustomUserProperty().gRadarOrderList = new ArrayList(gTempList);
					chart.GetCustomUserProperty().gCurrentSeries = tIndex;
				}

				tIndex = seriesIndexOfTitle(tKeys.get(tIndex));
				((Radar) chart.getSeries(tIndex)).gDim = tCompareDim;
				((Radar) chart.getSeries(tIndex)).gIndex = tIndex;
				// Clears the selection on every other series, so only one series keeps a gDim and
				// gIndex other than -1. doPointDraw reads these to give the selected point a white
				// pointer border.
				for (int i = 0; i < chart.getSeriesCount(); i++) {
					if (i == tIndex || !(chart.getSeries(i) instanceof Radar))
						continue;
					((Radar) chart.getSeries(i)).gDim = -1;
					((Radar) chart.getSeries(i)).gIndex = -1;
				}
		}

		fireSeriesMouseEvent(new SeriesMouseEvent(this,
				982383862, valueIndex, e));

		chart.getParent().doInvalidate();
	}

	private int seriesIndexOfTitle(String title) {
		for (int t = 0; t < chart.getSeriesCount(); t++) {
			if (chart.getSeries(t) instanceof Radar
					&& chart.getSeries(t).getTitle().equals(title)) {
				return t;
			}
		}
		return -1;
	}

	/**
	 * Rotates the list so it starts at element pSelectDimenNum - 1, which is 1-based, and wraps
	 * the earlier elements to the end. For example, [a,b,c,d] with 2 becomes [b,c,d,a]. An empty
	 * list gives an empty result. A pSelectDimenNum outside 1..size fails on the first get.
	 */
	public List SortValueSectorPositive(List pList , int pSelectDimenNum) {
       List tSortValueList = new ArrayList(); 
       int tTempValue = 0;
       int tTempValueAfter = pSelectDimenNum - 1;
        
       for (int i = 0; i < pList.size(); i++) {
           if(i == 0) {
               tSortValueList.add(pList.get(pSelectDimenNum - 1));      
           } else if(tTempValueAfter < pList.size() - 1) {
               tTempValueAfter+=1;
               tSortValueList.add(pList.get(tTempValueAfter));
           }else if(tTempValue < pSelectDimenNum - 1) {
               tSortValueList.add(pList.get(tTempValue));
               tTempValue+=1;
           }
       }
        
       return tSortValueList;              
	}   

	private void doPointDraw(int pIndex, int pDimen, int pType) {
		Series tSeries;
		if (pIndex != -1 && pDimen != -1) {
			tSeries = chart.getSeries(pIndex);
			// The pointer is recreated for each draw, belonging to the selected series when one is
			// set, otherwise to the series at pType. Every point is drawn as a circle.
			iPointer = new SeriesPointer(chart, tSeries);
		} else {
			tSeries = chart.getSeries(pType);
			iPointer = new SeriesPointer(chart, tSeries);
		}

		if (tSeries instanceof Radar) {
			List<Point> tList = new ArrayList<>();
			for (int t = tSeries.firstVisible; t <= tSeries.lastVisible; t++) {
				if (((Radar) tSeries).treatnulls == TreatNullsStyle.IGNORE
						|| !isNull(t)) {
					Color tmpColor = calcValueColor(t);

					iPointer.setStyle(PointerStyle.CIRCLE);

					iPointer.prepareCanvas(chart.getGraphics3D(), tmpColor);

					// The selected dimension gets a white border, and every other point gets a
					// border in its own color.
					if (t == pDimen) {
						((Radar) tSeries).getPointer().getPen()
								.setColor(Color.WHITE);
						((Radar) tSeries).getPointer().getPen().setVisible(true);
					} else {
						((Radar) tSeries).getPointer().getPen()
								.setColor(tmpColor);
						((Radar) tSeries).getPointer().getPen().setVisible(true);
					}
					PointerStyle tmpStyle = onGetPointerStyle(t,
							iPointer.getStyle());
					int tXPos = calcXPos(t);
					int tYPos = calcYPos(t);
					iPointer.draw(tXPos, tYPos, tmpColor, tmpStyle);

					tList.add(new Point(tXPos, tYPos));

				}
			}
			// Records the drawn pointer positions under the series title, and doClick searches
			// them on the next click. Null points skipped above are absent, so list positions
			// match point indexes only when no point was skipped.
			chart.GetCustomUserProperty().gRadarPointMap
					.put(this.getTitle(), tList);
		}
	}

	@Override
	protected void draw() {
		super.draw();

		if (iPointer.getVisible()) {
			if (this instanceof Radar) {
				doPointDraw(gIndex,
						gDim,
						chart.getSeriesIndexOf(this));
			} else {
				for (int t = firstVisible; t <= lastVisible; t++) {
					if (treatnulls == TreatNullsStyle.IGNORE || !isNull(t)) {
						Color tmpColor = calcValueColor(t);

						iPointer.prepareCanvas(chart.getGraphics3D(), tmpColor);
						PointerStyle tmpStyle = onGetPointerStyle(t,
								iPointer.getStyle());

						iPointer.draw(calcXPos(t), calcYPos(t), tmpColor,
								tmpStyle);
					}
				}
			}
		}
	}

	@Override
	protected void drawLegendShape(IGraphics3D g, int valueIndex, Rectangle rect) {
		// The pen is drawn as a horizontal line through the vertical middle of the legend box. The
		// series' own shape is used only when neither the pen nor the pointer is visible.
		if (getPen().getVisible()) {
			this.linePrepareCanvas(valueIndex);
			g.horizontalLine(rect.x, rect.getRight(), (rect.y + rect
					.getBottom()) / 2);
		}

		if (iPointer.getVisible()) {
			Color color = (valueIndex == -1) ? getColor() : getValueColor(valueIndex);

			iPointer.drawLegendShape(g, color, rect, getPen().getVisible());
		} else if (!getPen().getVisible()) {
			super.drawLegendShape(g, valueIndex, rect);
		}
	}

	@Override
	protected void drawMark(int valueIndex, String s,
			SeriesMarksPosition position) {
		super.drawMark(valueIndex, s, getMarks().applyArrowLength(position));
	}

	private void drawPolarCircle(int halfWidth, int halfHeight, int z) {

		chart
				.getGraphics3D()
				.ellipse(getCircleXCenter() - halfWidth,
						getCircleYCenter() - halfHeight,
						getCircleXCenter() + halfWidth,
						getCircleYCenter() + halfHeight, z);
	}

	private void tryFillTriangle(int valueIndex, int x, int y) {
		if (getBrush().getVisible()) {
			chart.setBrushCanvas(getValueColor(valueIndex), getBrush(),
					getBrush().getColor());
			fillTriangle(oldX, oldY, x, y, getStartZ());
			linePrepareCanvas(valueIndex);
		}
	}

	private void doDraw(int valueIndex) {
		int X = calcXPos(valueIndex);
		int Y = calcYPos(valueIndex);

		linePrepareCanvas(valueIndex);
		internalDrawValue(valueIndex, X, Y);

		oldX = X;
		oldY = Y;
	}

	/**
	 * The first visible point only moves the pen. A later point that lands on the same pixel as
	 * the previous one draws neither a line nor a triangle. With closeCircle set, the last visible
	 * point also draws and fills the segment back to point 0. oldX and oldY are set to the last
	 * point first, so the closing triangle spans from last to first.
	 */
	protected void internalDrawValue(int valueIndex, int x, int y) {
		IGraphics3D gr = chart.getGraphics3D();

		if (valueIndex == firstVisible) {
			gr.moveTo(x, y, getStartZ());
		} else {
			if (x != oldX || y != oldY) {
				tryFillTriangle(valueIndex, x, y);
				gr.lineTo(x, y, getStartZ());
			}

			if (valueIndex == lastVisible && closeCircle) {
				if (getColorEach() && bBrush.getVisible()) {
					getPen().setColor(getValueColor(0)); // reset color ...
				}

				oldX = x;
				oldY = y;

				x = calcXPos(0);
				y = calcYPos(0);

				tryFillTriangle(valueIndex, x, y);
				gr.lineTo(x, y, getStartZ());
				x = oldX;
				y = oldY;

			}
		}
	}
	
	@Override
	public void drawValue(int valueIndex) {
		if (treatnulls == TreatNullsStyle.IGNORE) {
			doDraw(valueIndex);
		} else {
			if (isNull(valueIndex)) {
				if (treatnulls == TreatNullsStyle.DONOTPAINT) {
					// DONOTPAINT leaves a gap by moving the pen to the following point, wrapping
					// to 0 after the last one, so the next lineTo starts there. Null points under
					// any other non-IGNORE style are skipped without moving the pen.
					int tmp = valueIndex + 1;

					if (tmp == getCount()) {
						tmp = 0;
					}

					oldX = calcXPos(tmp);
					oldY = calcYPos(tmp);
					chart.getGraphics3D().moveTo(oldX, oldY, getStartZ());
				}
			} else {
				doDraw(valueIndex);
			}
		}
	}

	protected String getCircleLabel(double angle, int index) {
		double d;

		// Clockwise labels show 360 minus the angle, and 360 is folded back to 0. For example, 90
		// becomes "270.0" followed by the degree symbol, and 0 stays "0.0".
		if (clockWiseLabels) {
			d = (360.0 - angle);
		} else {
			d = angle;
		}

		if (d == 360.0) {
			d = 0;
		}

		return Double.toString(d) + Language.getString("POLAR_DEGREE_SYMBOL");
	}

	private void linePrepareCanvas(int valueIndex) {
		if (getPen().getVisible()) {
			Color tmpColor;

			if (valueIndex == -1) {
				tmpColor = getColor();
			} else if (getPen().getColor().isEmpty()) {
				tmpColor = getValueColor(valueIndex);
			} else {
				tmpColor = getPen().getColor();
			}

			chart.getGraphics3D().setPen(getPen());
			chart.getGraphics3D().getPen().setColor(tmpColor);
		} else {
			chart.getGraphics3D().getPen().setVisible(false);
		}
	}

	@Override
	public void prepareForGallery(boolean isEnabled) {
		super.prepareForGallery(isEnabled);
		this.setCircled(true);
		this.getHorizAxis().setIncrement(90);

		chart.getAspect().setChart3DPercent(5);
		chart.getAxes().getRight().getLabels().setVisible(false);
		chart.getAxes().getTop().getLabels().setVisible(false);

		chart.getAspect().setOrthogonal(false);
		chart.getAspect().setElevation(360);
		chart.getAspect().setZoom(90);
	}

	/**
	 * This property specifies the Chart component to use for this Series. Every
	 * Series must be associated with a chart component. A Series can only be
	 * associated with a single Chart component at the same time.
	 * 
	 * @param c
	 *            The TeeChart chart component to associate with this series.
	 */
	@Override
	public void setChart(IBaseChart c) {
		// Passes the chart on to the pointer, pens and fonts this series owns. The font and pen
		// are created lazily and may still be null. At design time the chart is switched to 2D.
		super.setChart(c);

		if (this.iPointer != null) {
			this.iPointer.setChart(chart);
		}

		if (chart != null && chart.isDesignTime()) {
			chart.getAspect().setView3D(false);
		}

		if (font != null) {
			font.setChart(chart);
		}

		if (pen != null) {
			pen.setChart(chart);
		}

		if (circlePen != null) {
			circlePen.setChart(chart);
		}

		if (circleLabelsFont != null) {
			circleLabelsFont.setChart(chart);
		}
	}

	/**
	 * Sets the Series color and also the Series Pen color.
	 * 
	 * @param c
	 *            The color of the series and its pen (border line).
	 */
	@Override
	public void setColor(Color c) {
		// Keeps the line pen color in step with the series color.
		super.setColor(c);
		getPen().setColor(c);
	}

	@Override
	public int calcXPos(int valueIndex) {
		return calcXYPos(valueIndex, getXRadius()).x;
	}

	@Override
	public int calcYPos(int valueIndex) {
		return calcXYPos(valueIndex, getYRadius()).y;
	}

	/**
	 * Call this method to draw a ring (oval) in any desired position. The ring
	 * will be drawn parallel to Chart values position. In other words, the ring
	 * is drawed facing the user.
	 * 
	 * @param min
	 *            The Y axis value to start the ring.
	 * @param max
	 *            The Y axis value to end the ring.
	 * @param z
	 *            The Z axis depth value to draw the ring.
	 */
	public void drawZone(double min, double max, int z) {
		// The outer ellipse at max is drawn with the current brush. The inner one at min is drawn
		// transparent, and only when iMaxValuesCount is 0. For example, min 0, max 100, a zone
		// from 20 to 60 and radius 200 give half widths of 40 and 120.
		double tmp = getVertAxis().getMaximum() - getVertAxis().getMinimum();

		if (tmp != 0.0) {
			tmp = (max - getVertAxis().getMinimum()) / tmp;
			drawPolarCircle(Utils.round(getXRadius() * tmp), Utils
					.round(getYRadius() * tmp), z);
		}

		tmp = getVertAxis().getMaximum() - getVertAxis().getMinimum();

		if (tmp != 0.0) {
			tmp = (min - getVertAxis().getMinimum()) / tmp;
			int halfWidth = Utils.round(getXRadius() * tmp);
			int halfHeight = Utils.round(getYRadius() * tmp);

			if (iMaxValuesCount == 0) {
				chart.getGraphics3D()
						.transparentEllipse(getCircleXCenter() - halfWidth,
								getCircleYCenter() - halfHeight,
								getCircleXCenter() + halfWidth,
								getCircleYCenter() + halfHeight, z);
			}
		}
	}

	/**
	 * Draws a ring (oval) parallel to the Series Y Axis values position. In other
	 * words, the ring is drawed facing the user, on top of existing chart
	 * contents.
	 * 
	 * @param value
	 *            The Y axis value. It is internally used to draw the ring into the
	 *            chart, and determine the ring size.
	 * @param z
	 *            The Z axis depth value to draw the ring.
	 */
	public void drawRing(double value, int z) {
		// Rings scale like points. For example, min 0, max 50, value 25 and radius 200 give a half
		// width of 100.
		double tmp = getVertAxis().getMaximum() - getVertAxis().getMinimum();

		if (tmp != 0) {
			tmp = (value - getVertAxis().getMinimum()) / tmp;
			drawPolarCircle(Utils.round(getXRadius() * tmp), Utils
					.round(getYRadius() * tmp), z);
		}
	}

	/**
	 * This method sets the Series Angle Axis Increment property.
	 * 
	 * @param value
	 *            The Angle Axis Increment in degrees.
	 */
	public void setAngleIncrement(double value) {
		if (chart != null) {

			if (getHorizAxis() == null) {
				recalcGetAxis();
			}

			getHorizAxis().setIncrement(value);
		}
	}

	@Override
	public ChartBrush getBrush() {
		return bBrush;
	}

	public boolean getCircleLabels() {
		return circleLabels;
	}

	public void setCircleLabels(boolean value) {
		circleLabels = setBooleanProperty(circleLabels, value);
	}

	/**
	 * Font of the Series.
	 * 
	 * @return The Series ChartFont object.
	 */
	public ChartFont getFont() {

		// Created on first use, bound to the chart current at that time.
		if (font == null) {
			font = new ChartFont(chart);
		}

		return font;
	}

	public boolean getCircleLabelsInside() {
		return circleLabelsInside;
	}

	public void setCircleLabelsInside(boolean value) {
		circleLabelsInside = setBooleanProperty(circleLabelsInside, value);
	}

	public boolean getCircleLabelsRotated() {
		return circleLabelsRot;
	}

	public void setCircleLabelsRotated(boolean value) {
		circleLabelsRot = setBooleanProperty(circleLabelsRot, value);
	}

	public ChartPen getCirclePen() {
		return circlePen;
	}

	public boolean getClockWiseLabels() {
		return clockWiseLabels;
	}

	public void setClockWiseLabels(boolean value) {
		clockWiseLabels = setBooleanProperty(clockWiseLabels, value);
	}

	public boolean getCloseCircle() {
		return closeCircle;
	}

	public void setCloseCircle(boolean value) {
		closeCircle = setBooleanProperty(closeCircle, value);
	}

	public ChartPen getPen() {

		if (pen == null) {
			pen = new ChartPen(chart, Color.BLACK);
		}

		return pen;
	}

	/**
	 * @return The Series Pointer object.
	 * @see SeriesPointer
	 */
	public SeriesPointer getPointer() {
		return iPointer;
	}

	/**
	 * Gets the Series Radius Axis Increment property. The Radius Axis
	 * determines the "distance" of every value from the center of the Series
	 * Circle.
	 * 
	 * @return The Radius Axis Increment property.
	 */
	public double getRadiusIncrement() {
		return (chart == null) ? 0 : getVertAxis().getIncrement();
	}

	/**
	 * Sets the Series Radius Axis Increment property.
	 * 
	 * @param value
	 *            The Radius Axis Increment property to set.
	 */
	public void setRadiusIncrement(double value) throws ChartException {
		if (chart != null) {
			getVertAxis().setIncrement(value);
		}
	}

	public int getTransparency() {
		return this.bBrush.getTransparency();
	}

	public void setTransparency(int value) {
		this.bBrush.setTransparency(value);
		this.invalidate();
	}

	/**
	 * Selects how Null values are treated in the Radar Series. Managing null values is
	 * distinct from missing values.
	 * <p>
	 * Possible values are : <li>TreatNullsStyle.DONOTPAINT</li>
	 * <li>TreatNullsStyle.ASZERO</li> <li>TreatNullsStyle.IGNORE</li>
	 * 
	 * @return TreatNulls The how to display null values style.
	 */
	public TreatNullsStyle getTreatNulls() {
		return treatnulls;
	}

	/**
	 * Selects how the null values are treated in the Radar Series.
	 * <p>
	 * "DONOTPAINT" leaves null points undrawn and moves on to the next point.
	 * 
	 * @param value
	 *            The how to display null points style.
	 */
	public void setTreatNulls(TreatNullsStyle value) {
		// Repaints only when the style actually changes.
		if (this.treatnulls != value) {
			this.treatnulls = value;
			repaint();
		}
	}
}
