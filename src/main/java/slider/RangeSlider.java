/*
 * Lets the user drag six markers along one horizontal track, each holding a float value between
 * minLimit and maxLimit, and draws them with gray bars for value pairs passed to setHeads. Each
 * marker is kept twice, as a pixel x (the *Grip fields) and as a value (the *Knob fields);
 * gripToValue and valueToGrip convert between the two for the current width, and reshape rescales
 * pixels from values when the width changes. A press picks at most one marker by hit test, drags
 * move it while clamping it between its neighbours, and a release ends the drag. Drags and
 * setBounds call the empty valuesUpdated hook, and repaint draws straight to the component's
 * Graphics instead of scheduling a paint.
 */
package slider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public class RangeSlider extends JComponent implements MouseListener, MouseMotionListener
{
	/**
	 * Height reported by all three size getters by default; paint clears and underlines only this
	 * many rows, while the track and grips use GRIP_HEIGHT rows.
	 */
	public static final int SLIDER_PREF_HEIGHT = 13;
	public static final int SLIDER_PREF_WIDTH = 300;
	/**
	 * Also the margin at each end: a grip's pixel x runs from GRIP_WIDTH to width minus
	 * GRIP_WIDTH, which gripToValue and valueToGrip map to minLimit and maxLimit.
	 */
	public static final int GRIP_WIDTH = 8;  // pixels
	public static final int GRIP_HEIGHT = 26;  // pixels
	public static final int GRIP_TOP_Y = 0;
	public static final int GRIP_BOTTOM_Y = GRIP_TOP_Y + GRIP_HEIGHT;
	/**
	 * Equals 13; the track line sits on this row and grip outlines end here, so only the upper
	 * half of GRIP_HEIGHT is drawn.
	 */
	public static final int GRIP_MIDDLE_Y = GRIP_TOP_Y + (GRIP_HEIGHT / 2);
	public static final int SLIDER_LINE_HEIGHT = GRIP_HEIGHT + 2;
	public static final int SLIDER_LINE_WIDTH = 2;  // 2 lines next to min & max values
	public static final int FONT_HEIGHT = 15;
	public static final int FONT_TOP_Y = 27;
	public static final int FONT_BOTTOM_Y = 40;
	/**
	 * Current values of the six markers in the units between minLimit and maxLimit; these initial
	 * numbers and the grip pixels below are replaced by resetValues in the constructor.
	 */
	float svKnob=0;
	float vdoKnob=100;
	float ppKnobOne=100;
	float ppKnobTwo=100;
	float ppKnobThree=100;
	float ppKnobFour=100;
	/**
	 * Value limits mapped to the two ends of the usable track; set only by resetValues.
	 */
	float minLimit=0;
	float maxLimit=1;
	/**
	 * Pixel x of each marker's centre line, around which its hit box and outline sit. Kept in step
	 * with the matching *Knob value by drag handling, setValues, resetValues and reshape.
	 */
	private int svGrip=GRIP_WIDTH;
	private int vdoGrip=150;
	private int ppGripOne=SLIDER_PREF_WIDTH-GRIP_WIDTH;
	private int ppGripTwo=SLIDER_PREF_WIDTH-GRIP_WIDTH;
	private int ppGripThree=SLIDER_PREF_WIDTH-GRIP_WIDTH;
	private int ppGripFour=SLIDER_PREF_WIDTH-GRIP_WIDTH;
	/**
	 * Which marker the current drag moves; mousePressed sets at most one, mouseReleased clears
	 * all.
	 */
	private boolean svSlide=false;
	private boolean vdoSlide=false;
	private boolean ppSlideOne=false;
	private boolean ppSlideTwo=false;
	private boolean ppSlideThree=false;
	private boolean ppSlideFour=false;
	/**
	 * Set when a marker moves or must be redrawn (drag, setValues when its pixel changes,
	 * resetValues, paint) and cleared at the end of paintMinimum.
	 */
	protected boolean svSlideMoved=false;
	protected boolean vdoSlideMoved=false;
	protected boolean ppSlideOneMoved=false;
	protected boolean ppSlideTwoMoved=false;
	protected boolean ppSlideThreeMoved=false;
	protected boolean ppSlideFourMoved=false;
	private float lastMinLimit=0;
	private float lastMaxLimit=0;
	private String lastCurStr="";
	/**
	 * Cached size hints; null means the getter builds its default on the next call.
	 */
	Dimension minSize=null;
	Dimension prefSize=null;
	Dimension maxSize=null;
	/**
	 * Flat list of start/end value pairs drawn as gray bars; an odd trailing element is skipped
	 * and an empty array draws none.
	 */
	protected int[] headArray=new int[0];
	private int oldX;

	
	//***************
	//* Constructor *
	//***************	
	public RangeSlider(String pmName, float pmLowerVal, float pmUpperVal)
	{
		// Runs before layout, so getSize().width is 0 here: sv sits at pixel 8 and the other five
		// at -8, and gripToValue gives sv minLimit and the rest (max-min)*(-16)/(-16)+min =
		// maxLimit. reshape later rescales these pixels from the values.
		resetValues(pmLowerVal, pmUpperVal);
		addMouseListener(this);
		addMouseMotionListener(this);

	}
	
	//******************
	//* containedIn(x,y)
	//******************
	private boolean containedIn(int cpX, int cpY, int cpLeftX, int cpLeftY, int cpRightX, int cpRightY)
	{
		// The last two arguments are the rectangle's width and height, not a corner.
		// Rectangle.contains includes the left edge and excludes the right, so a box starting at
		// grip-4 with width 8 covers x from grip-4 to grip+3.
		return ((new Rectangle(cpLeftX, cpLeftY, cpRightX, cpRightY)).contains(cpX, cpY));
	}
	
	//***************
	//* getAllValues
	//***************
	public float[] getAllValues()
	{
		// Builds a new array on each call, ordered sv, vdo, ppOne to ppFour, so callers may change
		// it without affecting the slider.
		float[] retFloats = {svKnob, vdoKnob, ppKnobOne, ppKnobTwo, ppKnobThree, ppKnobFour};
		return retFloats;
	}
	
	//******************
	//* getMaximumSize()
	//******************
	public Dimension getMaximumSize()
	{
		// Each getter returns the cached Dimension itself, so a caller that changes the returned
		// object changes the stored hint.
		if (maxSize==null)
		{
			maxSize=new Dimension(Integer.MAX_VALUE, SLIDER_PREF_HEIGHT);
		}
		return (maxSize);
	}
	
	//******************
	//* getMinimumSize()
	//******************
	public Dimension getMinimumSize()
	{
		if (minSize==null)
		{
			minSize=new Dimension(0, SLIDER_PREF_HEIGHT);
		}
		return (minSize);
	}
	
	//*******************
	//* getPreferredSize()
	//*******************
	public Dimension getPreferredSize()
	{
		if (prefSize==null)
		{
			// The default 300 pixels leaves 300 - 2*8 = 284 pixels of travel between the margins.
			prefSize=new Dimension(SLIDER_PREF_WIDTH, SLIDER_PREF_HEIGHT);
		}
		return (prefSize);
	}
	
	//************************
	//* gripToValue(pmGripPos)
	//************************
	private float gripToValue(int pmGripPos, int pmXTotalSize)
	{
		// Linear map from pixel to value; the float factor makes the division floating point.
		// Example width 316, limits 0 and 100: pixel 8 gives 0, pixel 158 gives 100*150/300 = 50,
		// pixel 308 gives 100. A width of 16 makes the divisor zero, giving a non-finite float
		// instead of an exception.
		float retFloat=((maxLimit-minLimit)*(pmGripPos-GRIP_WIDTH)/(pmXTotalSize-(2*GRIP_WIDTH)))+minLimit;
		return retFloat;
	}

	//**************************
	//* mouseClicked(MouseEvent)
	//**************************
	public void mouseClicked(MouseEvent e)
	{
		// Do nothing
	}
	
	//**************************
	//* mouseDragged(MouseEvent)
	//**************************
	public void mouseDragged(MouseEvent evt)
	{
		int iX;
		int iXMax;
		
		// Read on every event so the mapping follows the current width.
		iXMax=getSize().width;  // Width
		// The pointer x becomes the grip centre directly, so the grip jumps to centre under the
		// pointer even if the press landed off-centre.
		iX=evt.getX();  // Slide grip center x position
		
		// Only the marker chosen in mousePressed moves; each branch clamps the new x against its
		// neighbours (one pixel apart) or the margin, converts it to a value, flags it moved,
		// calls the hook and redraws.
		if (svSlide)
		{
			// sv is bounded on the left by the margin and on the right only by vdo-1.
			if (iX < GRIP_WIDTH)
			{
				svGrip=GRIP_WIDTH;
			} else
			{
				if (iX >= vdoGrip)
				{
					svGrip=vdoGrip-1;
				} else
				{
					svGrip=iX;
				}
			}
			svKnob=gripToValue(svGrip, iXMax);
			svSlideMoved=true;
			valuesUpdated();
			repaint();
		} else if (vdoSlide)
		{
			// Past the right margin vdo stops at the margin or one pixel left of ppOne, whichever
			// is smaller. Example width 316, ppOne at 308: dragging to 320 gives min(308, 307) =
			// 307.
			if (iX > iXMax-GRIP_WIDTH)
			{
				vdoGrip=Math.min(iXMax-GRIP_WIDTH, ppGripOne-1);
			} else
			{
				// Inside the track vdo stays strictly between sv and ppOne.
				if (iX <= svGrip)
				{
					vdoGrip=svGrip+1;
				} else
				{
					if (iX >= ppGripOne)
					{
						vdoGrip=ppGripOne-1;
					} else
					{
						vdoGrip=iX;
					}
				}
			}
			vdoKnob=gripToValue(vdoGrip, iXMax);
			vdoSlideMoved=true;
			valuesUpdated();
			repaint();
		} else if (ppSlideOne)
		{
			// ppOne, ppTwo and ppThree check no margin; each is held strictly between its two
			// neighbours.
			if (iX <= vdoGrip)
			{
				ppGripOne=vdoGrip+1;
			} else
			{
				if (iX >= ppGripTwo)
				{
					ppGripOne= ppGripTwo-1;
				} else
				{
					ppGripOne=iX;
				}
			}
			ppKnobOne=gripToValue(ppGripOne, iXMax);
			ppSlideOneMoved=true;
			valuesUpdated();
			repaint();
		} else if (ppSlideTwo)
		{
			if (iX <= ppGripOne)
			{
				ppGripTwo=ppGripOne+1;
			} else
			{
				if (iX >= ppGripThree)
				{
					ppGripTwo= ppGripThree-1;
				} else
				{
					ppGripTwo=iX;
				}
			}
			ppKnobTwo=gripToValue(ppGripTwo, iXMax);
			ppSlideTwoMoved=true;
			valuesUpdated();
			repaint();
		} else if (ppSlideThree)
		{
			if (iX <= ppGripTwo)
			{
				ppGripThree=ppGripTwo+1;
			} else
			{
				if (iX >= ppGripFour)
				{
					ppGripThree= ppGripFour-1;
				} else
				{
					ppGripThree=iX;
				}
			}
			ppKnobThree=gripToValue(ppGripThree, iXMax);
			ppSlideThreeMoved=true;
			valuesUpdated();
			repaint();
		} else if (ppSlideFour)
		{
			// ppFour alone has its own right-margin bound; its left bound is ppThree+1.
			if (iX > iXMax-GRIP_WIDTH)
			{
				ppGripFour=iXMax-GRIP_WIDTH;
			} else
			{
				if (iX <= ppGripThree)
				{
					ppGripFour=ppGripThree+1;
				} else
				{
					ppGripFour=iX;
				}
			}
			ppKnobFour=gripToValue(ppGripFour, iXMax);
			ppSlideFourMoved=true;
			valuesUpdated();
			repaint();
		}
		oldX = iX;
	}
	
	//**********************
	//* mouseEntered(Mouse)
	//**********************
	public void mouseEntered(MouseEvent e)
	{
		// Do nothing
	}
	
	//*********************
	//* mouseExited(Mouse)
	//*********************
	public void mouseExited(MouseEvent e)
	{
		// Do nothing
	}
	
	//**********************
	//* mouseMoved(MouseEvent)
	//**********************
	public void mouseMoved(MouseEvent e)
	{
		// Do nothing
	}

	//*************************
	//* mousePressed(MouseEvent)
	//*************************
	public void mousePressed(MouseEvent evt)
	{
		int iX;
		int iY;
		
		iX=evt.getX();  // Slide grip center x position
		iY=evt.getY();  // Slide grip center y position
		
		// Grip width is divided by two so the hit area is centered on the grip.
		oldX=iX;
		// The tests run in this fixed order and stop at the first hit, so where markers overlap
		// (vdo and all four pp markers share one pixel after resetValues) sv wins, then vdo, then
		// ppOne to ppFour.
		if (containedIn(iX, iY, svGrip-GRIP_WIDTH/2, 0, GRIP_WIDTH, GRIP_HEIGHT))
		{
			svSlide=true;
		} else if (containedIn(iX, iY, vdoGrip-GRIP_WIDTH/2, 0, GRIP_WIDTH, GRIP_HEIGHT))
		{
				vdoSlide=true;
		} else if (containedIn(iX, iY, ppGripOne-GRIP_WIDTH/2, 0, GRIP_WIDTH, GRIP_HEIGHT))
		{
				ppSlideOne=true;
		} else if (containedIn(iX, iY, ppGripTwo-GRIP_WIDTH/2, 0, GRIP_WIDTH, GRIP_HEIGHT))
		{
			ppSlideTwo=true;
		} else if (containedIn(iX, iY, ppGripThree-GRIP_WIDTH/2, 0, GRIP_WIDTH, GRIP_HEIGHT))
		{
			ppSlideThree=true;
		} else if (containedIn(iX, iY, ppGripFour-GRIP_WIDTH/2, 0, GRIP_WIDTH, GRIP_HEIGHT))
		{
			ppSlideFour=true;
		}
	}
	
	//**********************
	//* mouseReleased(mouse)
	//**********************
	public void mouseReleased(MouseEvent e)
	{
		// Clears every flag, not just the active one, so the next drag needs a new press on a
		// grip.
		svSlide=false;  // since their mouse button has released
		vdoSlide=false;
		ppSlideOne=false;
		ppSlideTwo=false;
		ppSlideThree=false;
		ppSlideFour=false;
		// Redraws through the direct-painting repaint below.
		repaint();
	}
	
	//*****************************
	//* numOfSlidersAtPoint(iXPos)
	//*****************************
	private int numOfSlidersAtPoint(float iXPos)
	{
		// Counts markers, sv included, whose pixel equals the given x; the int fields are widened
		// to float for the comparison. paintMinimum uses the count to stack outlines.
		int iSliderCount;
		
		iSliderCount=0;
		if (svGrip==iXPos) {iSliderCount++;}
		if (vdoGrip==iXPos) {iSliderCount++;}
		if (ppGripOne==iXPos) {iSliderCount++;}
		if (ppGripTwo==iXPos) {iSliderCount++;}
		if (ppGripThree==iXPos) {iSliderCount++;}
		if (ppGripFour==iXPos) {iSliderCount++;}
		
		return iSliderCount;
	}

	//****************
	//* paint(Graphics)
	//****************
	public void paint(Graphics gAll)
	{
		// Clears and frames a SLIDER_PREF_HEIGHT strip, then hands off to paintMinimum for track,
		// heads and grips. It replaces JComponent.paint without calling super, so no border,
		// children or paintComponent are painted.
		int iX1;
		
		iX1 = getSize().width;

		// Clear space for new text and lines
		gAll.setColor(Color.white);
		gAll.fillRect(0, 0, iX1, SLIDER_PREF_HEIGHT);

		// Paints black lines along the middle, right and left flanks
		iX1 -= 1;
		// iX1 now holds the last visible column, so the right flank lands inside the component
		// width.
		gAll.setColor(Color.black);
		gAll.drawLine(0, SLIDER_PREF_HEIGHT, iX1, SLIDER_PREF_HEIGHT);  // Middle
		gAll.drawLine(0, -4, 0, SLIDER_LINE_HEIGHT);  // Left (long part)
		gAll.drawLine(0, -4, SLIDER_LINE_WIDTH, -4);  // Left top (short part)
		gAll.drawLine(0, SLIDER_LINE_HEIGHT, SLIDER_LINE_WIDTH, SLIDER_LINE_HEIGHT);  // Left bottom (short part)
		gAll.drawLine(iX1, -4, iX1, SLIDER_LINE_HEIGHT);  // Right (long part)
		gAll.drawLine(iX1, -4, iX1 - SLIDER_LINE_WIDTH, -4);  // Right top (short part)
		gAll.drawLine(iX1, SLIDER_LINE_HEIGHT, iX1 - SLIDER_LINE_WIDTH, SLIDER_LINE_HEIGHT);  // Right bottom (short part)

		// Paints sliding grips & headware
		svSlideMoved=true;
		// Marks every marker for redraw; paintMinimum draws them all and clears the marks again.
		vdoSlideMoved=true;
		ppSlideOneMoved=true;
		ppSlideTwoMoved=true;
		ppSlideThreeMoved=true;
		ppSlideFourMoved=true;
		paintMinimum(gAll);
	}
	/**
	 * Draws one gray bar 2 pixels tall on the top edge for the value span s1..s2. Both ends are
	 * shifted down one value before valueToGrip, then inset by 2 pixels at the start and 3 at the
	 * end. Example width 316, limits 0 and 100, head (11, 21): 10 and 20 map to pixels 38 and 68,
	 * giving a bar from 40 that is 65-40 = 25 wide.
	 */
	public void paintHead(Graphics g1, int s1, int s2)
	{
		int sX2;  // Starting x position
		int eX2;  // Ending x position
		int eX1 = getSize().width;  // Eventually to be endX2
		
		sX2 = valueToGrip(s1-1, eX1);
		eX2 = valueToGrip(s2-1, eX1);
		
		if (g1!=null) {
			g1.setColor(Color.gray);

			int sY2 = 0;  // Placing paint area into output
			int eY2 = 2;  // Max possible amnt for slider area
			
			// Since two lines will be drawn for the actual track... We 
			//  move grips over 2 to center on precise track pos
			sX2 += GRIP_WIDTH/2-2;
			eX2 -= GRIP_WIDTH/2-1;
			g1.fillRect(sX2, sY2, eX2-sX2, eY2);
		}
	}
	
	/**
	 * Clears the 26-pixel grip band from x 2, draws the track line, paints the heads pair by pair,
	 * then the grip outlines, and finally clears every moved flag. repaint calls it alone, so the
	 * frame drawn by paint is left untouched.
	 */
	private void paintMinimum(Graphics gAll) {

		int eX1 = getSize().width;// Max possible amnt for slider area
		
		// Clear space for tracking line
		gAll.setColor(Color.white);
		gAll.fillRect(GRIP_WIDTH/4, GRIP_TOP_Y, eX1-GRIP_WIDTH/4-1, GRIP_HEIGHT);
		
		// Print tracking line
		gAll.setColor(Color.black);
		// GRIP_HEIGHT>>1 is 13, the same row as GRIP_MIDDLE_Y.
		gAll.drawLine(GRIP_WIDTH/4, GRIP_HEIGHT>>1, eX1, GRIP_HEIGHT>>1);

		// Paint data on the track
		for (int lp1=0; (lp1+1)<headArray.length; lp1+=2)
			paintHead(gAll, headArray[lp1], headArray[lp1+1]);
		
		// Each marker other than sv is outlined once per marker sharing its pixel, each copy 2
		// pixels further right, so stacked markers show as a fan. Example: vdo and ppOne both at
		// 100 give a count of 2 for each, so both draw outlines at 100 and 102.
		int iSliderBlockCount, iSliderBlockX, lp2;
		// Below assures 3d affect for grips... 
		//  Since multiple grips may wind up over top of each other
		gAll.setColor(Color.black);

		// Paint vdo slider grip
		iSliderBlockCount=numOfSlidersAtPoint(vdoGrip);
		iSliderBlockX=vdoGrip;
		for (lp2=0; lp2<iSliderBlockCount; lp2++) {
			// Pentagon pointing up: apex at (x, 0), shoulders at y 6 (13-6-1) at x+5 and x-4, base
			// on row 13 from x-4 to x+5, one pixel wider on the right.
			int[] drawX = {iSliderBlockX, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX-GRIP_WIDTH/2, 
					iSliderBlockX-GRIP_WIDTH/2};
			int[] drawY = {GRIP_TOP_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1};
			gAll.drawPolygon(drawX, drawY, 5);
			iSliderBlockX+=2;
		}
		
		// Paint ppOne slider grip
		iSliderBlockCount=numOfSlidersAtPoint(ppGripOne);
		iSliderBlockX=ppGripOne;
		for (lp2=0; lp2<iSliderBlockCount; lp2++) {
			int[] drawX = {iSliderBlockX, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX-GRIP_WIDTH/2, 
					iSliderBlockX-GRIP_WIDTH/2};
			int[] drawY = {GRIP_TOP_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1};
			gAll.drawPolygon(drawX, drawY, 5);
			iSliderBlockX+=2;
		}		
		
		// Paint ppTwo slider grip
		iSliderBlockCount=numOfSlidersAtPoint(ppGripTwo);
		iSliderBlockX=ppGripTwo;
		for (lp2=0; lp2<iSliderBlockCount; lp2++) {
			int[] drawX = {iSliderBlockX, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX-GRIP_WIDTH/2, 
					iSliderBlockX-GRIP_WIDTH/2};
			int[] drawY = {GRIP_TOP_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1};
			gAll.drawPolygon(drawX, drawY, 5);
			iSliderBlockX+=2;
		}
		
		// Paint ppThree slider grip
		iSliderBlockCount=numOfSlidersAtPoint(ppGripThree);
		iSliderBlockX=ppGripThree;
		for (lp2=0; lp2<iSliderBlockCount; lp2++) {
			int[] drawX = {iSliderBlockX, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX-GRIP_WIDTH/2, 
					iSliderBlockX-GRIP_WIDTH/2};
			int[] drawY = {GRIP_TOP_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1};
			gAll.drawPolygon(drawX, drawY, 5);
			iSliderBlockX+=2;
		}
		
		// Paint ppFour slider grip
		iSliderBlockCount=numOfSlidersAtPoint(ppGripFour);
		iSliderBlockX=ppGripFour;
		for (lp2=0; lp2<iSliderBlockCount; lp2++) {
			int[] drawX = {iSliderBlockX, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX+GRIP_WIDTH/2+1, 
					iSliderBlockX-GRIP_WIDTH/2, 
					iSliderBlockX-GRIP_WIDTH/2};
			int[] drawY = {GRIP_TOP_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y-GRIP_HEIGHT/4-1};
			gAll.drawPolygon(drawX, drawY, 5);
			iSliderBlockX+=2;
		}
		
		// Paint sv slider grip last so it is drawn on top
		{
			// sv is drawn once without the stacking loop, though numOfSlidersAtPoint still counts
			// it when another marker shares its pixel.
			int[] drawX = {svGrip, 
					svGrip + GRIP_WIDTH / 2 + 1, 
					svGrip + GRIP_WIDTH / 2 + 1, 
					svGrip - GRIP_WIDTH / 2, 
					svGrip - GRIP_WIDTH / 2};
			int[] drawY = {GRIP_TOP_Y,
					GRIP_MIDDLE_Y - (GRIP_HEIGHT / 4) - 1,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y,
					GRIP_MIDDLE_Y - (GRIP_HEIGHT / 4) - 1};
			gAll.drawPolygon(drawX, drawY, 5);
			}

		// Pairs with the marks set by paint, drag handling, setValues and resetValues.
		svSlideMoved = false;
		vdoSlideMoved = false;
		ppSlideOneMoved = false;
		ppSlideTwoMoved = false;
		ppSlideThreeMoved = false;
		ppSlideFourMoved = false;
	}
		
	//***********
	//* repaint()
	//***********
	public void repaint()
	{
		// Draws at once instead of scheduling: getGraphics is null while the component is not
		// displayable, so nothing is drawn before the slider is shown. The Graphics is disposed
		// because it was obtained here, and only paintMinimum runs, not the frame from paint.
		Graphics gAll=getGraphics();
		if (gAll!=null)
		{
			paintMinimum(gAll);
			gAll.dispose();
		}
	}
	
	//****************************
	//* resetValues(pmLow, pmHigh)
	//****************************
	void resetValues(float pmLow, float pmHigh)
	{
		//Initialize values
		minLimit=pmLow;
		maxLimit=pmHigh;
		
		// Grips
		svGrip=GRIP_WIDTH;
		// sv goes to the left margin and the other five to the right margin, so after a reset vdo
		// and the four pp markers share one pixel.
		vdoGrip=getSize().width-GRIP_WIDTH;
		ppGripOne=getSize().width-GRIP_WIDTH;
		ppGripTwo=getSize().width-GRIP_WIDTH;
		ppGripThree=getSize().width-GRIP_WIDTH;
		ppGripFour=getSize().width-GRIP_WIDTH;
		
		// Ends any drag in progress.
		svSlide=false;
		vdoSlide=false;
		ppSlideOne=false;
		ppSlideTwo=false;
		ppSlideThree=false;
		ppSlideFour=false;
	
		svSlideMoved=true;
		vdoSlideMoved=true;
		ppSlideOneMoved=true;
		ppSlideTwoMoved=true;
		ppSlideThreeMoved=true;
		ppSlideFourMoved=true;
		
		// Values are derived from the reset pixels, so on a laid-out track wider than 16 sv reads
		// minLimit and the rest maxLimit; example width 316: pixel 308 gives (max-min)*300/300+min
		// = maxLimit.
		int iXMax=getSize().width;
		svKnob=gripToValue(svGrip, iXMax);
		vdoKnob=gripToValue(vdoGrip, iXMax);
		ppKnobOne=gripToValue(ppGripOne, iXMax);
		ppKnobTwo=gripToValue(ppGripTwo, iXMax);
		ppKnobThree=gripToValue(ppGripThree, iXMax);
		ppKnobFour=gripToValue(ppGripFour, iXMax);
	}
	
	//**************************************
	//* reshape(pmX, pmY, pmWidth, pmHeight)
	//**************************************
	public void reshape(int pmX, int pmY, int pmWidth, int pmHeight)
	{
		int iOldWidth;
	
		// Width is read before super.reshape changes it. AWT routes setBounds(int, int, int, int)
		// from layout managers through reshape, so width changes arrive here.
		iOldWidth=getSize().width;
		super.reshape(pmX, pmY, pmWidth, pmHeight);
		// Only a width change rescales; pixels are recomputed from stored values, so values
		// survive a resize. Example: value 50 with limits 0 and 100 sits at pixel 158 at width 316
		// and 108 at width 216.
		if (iOldWidth!=pmWidth)
		{
			// convert values to new grip positions for a new reshaped slider
			svGrip=valueToGrip(svKnob, pmWidth);
			vdoGrip=valueToGrip(vdoKnob, pmWidth);
			ppGripOne=valueToGrip(ppKnobOne, pmWidth);
			ppGripTwo=valueToGrip(ppKnobTwo, pmWidth);
			ppGripThree=valueToGrip(ppKnobThree, pmWidth);
			ppGripFour=valueToGrip(ppKnobFour, pmWidth);
		}
	}
	
	//**********************************
	//* setBounds(float low, float high)
	//**********************************
	public void setBounds(float low, float high)
	{
		// Unlike the int setBounds used for layout, this overload replaces the value limits,
		// resets every marker and calls the hook before redrawing.
		resetValues(low,high);
		valuesUpdated();
		repaint();
	}
	
	public void setHeads(int[] pmHeads) {
		// Keeps the caller's array itself, so later changes to it show on the next draw; nothing
		// is redrawn here. paintMinimum reads its length, so null is not accepted.
		headArray=pmHeads;
	}
	
	//**************************************
	//* setMaximumSize(Dimension newMaxSize)
	//**************************************
	public void setMaximumSize(Dimension newMaxSize)
	{
		// Overrides JComponent's setter without calling super, so the value lives only in maxSize;
		// null restores the default on the next getMaximumSize.
		maxSize=newMaxSize;
	}
	
	//**************************************
	//* setMinimumSize(Dimension newMinSize)
	//**************************************
	public void setMinimumSize(Dimension newMinSize)
	{
		// Same pattern as setMaximumSize, for minSize.
		minSize=newMinSize;
	}
	
	//*************************************************
	//* setPreferredSize(Dimension newPreferredSize)
	//*************************************************
	public void setPreferredSize(Dimension newPrefSize)
	{
		// Same pattern as setMaximumSize, for prefSize.
		prefSize=newPrefSize;
	}

	//*************************************************************
	//* setValues (sv, vdo, ppOne, ppTwo, ppThree, ppFour)
	//*************************************************************
	public void setValues(float svValue, float vdoValue,
			float ppOneValue, float ppTwoValue,
			float ppThreeValue, float ppFourValue) {
		// Stores each value as given and recomputes its pixel; values are neither clamped to the
		// limits nor ordered, unlike drags. A marker is flagged moved only when its pixel changes,
		// and valuesUpdated is not called, only repaint.
		int iXMax = getSize().width;
		
		svKnob = svValue;
		{
			int oldSVGrip = svGrip;
			
			svGrip=valueToGrip(svKnob, iXMax);
			if (oldSVGrip!=svGrip)
				svSlideMoved=true;
		}

		vdoKnob = vdoValue;
		{
			int vdoGripOld = vdoGrip;
			vdoGrip=valueToGrip(vdoKnob, iXMax);
			
			if (vdoGripOld != vdoGrip)
				vdoSlideMoved = true;
		}
		
		ppKnobOne = ppOneValue;
		{
			int ppGripOneOld = ppGripOne;
			ppGripOne=valueToGrip(ppKnobOne, iXMax);
			if (ppGripOneOld != ppGripOne)
				ppSlideOneMoved = true;
		}
		
		ppKnobTwo = ppTwoValue;
		{
			int ppGripTwoOld = ppGripTwo;
			ppGripTwo=valueToGrip(ppKnobTwo, iXMax);
			if (ppGripTwoOld != ppGripTwo)
				ppSlideTwoMoved = true;
		}
		
		ppKnobThree = ppThreeValue;
		{
			int ppGripThreeOld = ppGripThree;
			ppGripThree=valueToGrip(ppKnobThree, iXMax);
			if (ppGripThreeOld != ppGripThree)
				ppSlideThreeMoved = true;
		}
		
		ppKnobFour = ppFourValue;
		{
			int ppGripFourOld = ppGripFour;
			ppGripFour=valueToGrip(ppKnobFour, iXMax);
			if (ppGripFourOld != ppGripFour)
				ppSlideFourMoved = true;
		}
	
		repaint();
	}
	
	//*************************************
	//* valueToGrip(float accValue, iXMax)
	//*************************************
	// Whole numbers only. Rounds half away from zero.
	private int valueToGrip(float floatVal, int iXMax)
	{
	float retVal;
	
		// Inverse of gripToValue over the current limits. Example width 316, limits 0 and 100,
		// value 33.3: 33.3*300/100 = 99.9, plus 0.5 is 100.4, truncated to 100, plus 8 gives pixel
		// 108. Negative results take -0.5 so the truncating cast rounds them away from zero too.
		retVal=(floatVal-minLimit)*(iXMax-(2*GRIP_WIDTH))/(maxLimit-minLimit);
		if (retVal<0)
		{
			retVal-=.5f;
		} else
		{
			retVal+=.5f;
		}
		// The margin is added after rounding so pixel GRIP_WIDTH stands for minLimit.
		return (int)retVal+GRIP_WIDTH;
	}
	
	/**
	 * Empty hook a subclass may override; it runs after every drag step and after setBounds, but
	 * not after setValues or reshape.
	 */
	public void valuesUpdated()
	{
		// Nothing to do by default
	}


}
