/*
 * Draws a tick-marked, labelled numeric axis on a Swing label, either along the bottom of a plot
 * or down its side. initialize registers a listener on an AxisLimits object, and each limits
 * change copies the x or y range into axisMinVal and axisMaxVal and requests a repaint.
 * paintComponent draws into an off-screen image, calls drawAxis to derive the value per pixel and
 * tick spacing from the current size and margins, then copies the image to the screen. Until the
 * first limits change the range stays 0 to 0.
 */
package plotPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;

/**
 * This class is used to draw axis on JLabel.
 */
public  class Axis extends JLabel  {

	
	private Color plotBackgroundColor = Color.WHITE;
	private Color plotForeGroundColor = Color.BLACK;
	private Color marginsBackgroundColor = Color.LIGHT_GRAY;
	
    
	private int minorTickLength = 5;
    private int majorTickLength= 10;
    private int minorTick = 5;
    private int majorTick = 50;
    private int fontSize = 8;

	
	private double axisMinVal;
    private double axisMaxVal;
    private double axisStep;
    
    private Image imgBuffer;
    private Graphics2D g2DBuffer; 
    private Rectangle r;   
    
    /**
     * The two-argument constructor replaces this with its argument; the default constructor
     * listens on this instance.
     */
    AxisLimits axisLimits = new AxisLimits();
    
    /**
     * Values for the orientation argument: true gives a horizontal axis, false a vertical one.
     */
    public static boolean HORIZONTAL = Boolean.TRUE;
    public static boolean VERTICAL = Boolean.FALSE;
    
    private boolean isHorizontal = HORIZONTAL;
    
    AffineTransform rotateVertical = new AffineTransform();
       
	public Axis() {
		initialize();
	}
	
	/**
	 * Both fields are set before initialize, which registers on axisLimits and picks the minimum
	 * size by isHorizontal.
	 */
	public Axis( boolean orientation, AxisLimits axisLimits) {
		 isHorizontal = orientation;
		 this.axisLimits = axisLimits;
		 initialize();
	}
	
	private void initialize() {
		
		axisLimits.addAxisLimitsChangedListener(new AxisLimitsChangedListener(){
			@Override
			public void axisLimitsChanged(AxisLimitsChangedEvent e) {
				System.out.println("Testing event");
				AxisLimits newAxisLimits = (AxisLimits)e.getSource();
				System.out.println("Event triggered");
				// A horizontal axis tracks the x range and a vertical one the y range; the other
				// pair is ignored.
				if(isHorizontal) {
					axisMinVal = newAxisLimits.getxMin();
					axisMaxVal = newAxisLimits.getxMax();
				} else {
					axisMinVal = newAxisLimits.getyMin();
					axisMaxVal = newAxisLimits.getyMax();
				}
				repaint();
				System.out.println(newAxisLimits);
				System.out.println(newAxisLimits.getyMax());
			}
		});
		if(isHorizontal) 
			this.setMinimumSize(new Dimension(200, axisLimits.getAxisMargins()));
		else 
			this.setMinimumSize(new Dimension(axisLimits.getAxisMargins(), 200));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D)g;
		
		r = new Rectangle(getSize());
		// Converts points to pixels: 8 points at 96 dpi gives round(10.67)=11. drawAxis reads the
		// field, so its label offsets use 8.
		int fontSize = (int) Math.round (this.fontSize*  Toolkit.getDefaultToolkit().getScreenResolution() / 72.0);
		Font font = new Font("Arial", Font.PLAIN, fontSize);		
		// Drawn off screen at the component's size, then copied to the component in one step.
		imgBuffer = this.createImage(r.width, r.height);
		g2DBuffer = (Graphics2D) imgBuffer.getGraphics();
		g2DBuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		
		
		g2DBuffer.setFont(font);
		g2DBuffer.setColor(this.plotBackgroundColor);
    	g2DBuffer.fillRect(r.x, r.y, r.width, r.height);
    	g2DBuffer.setColor(this.plotForeGroundColor);
    	g2DBuffer.drawRect(r.x, r.y, r.width - 1,r.height - 1);
    	
    	// r and g2DBuffer must be set before this call, since drawAxis draws through both; the
    	// buffer is disposed only afterwards.
    	drawAxis();
    	g2DBuffer.dispose();
    	
		g2D.drawImage(imgBuffer, 0, 0, this);
		
	}

	private void drawAxis(){
		if(isHorizontal) {
			// Value per pixel, over the width right of the margin where the ticks start. A range of
			// 0 to 10 over 500 pixels gives 0.02, so there is a minor tick every 50 pixels and a
			// major one every 500. minorTick is kept between 1 and the width so the loops advance.
			axisStep = ((axisMaxVal - axisMinVal) / (getWidth() - axisLimits.getAxisMargins()));
			minorTick = (int) Math.max(1, Math.min(getWidth(), Math.round(1.0 / axisStep))); 
			majorTick = 10 * minorTick;
			
			for(int i=r.x; i < r.width; i += minorTick) { // minor ticks.
				g2DBuffer.drawLine(axisLimits.getAxisMargins() + r.x + i, r.y, axisLimits.getAxisMargins() + r.x + i, r.y + minorTickLength);
			}
			for(int i=r.x; i < r.width; i += majorTick) { // major ticks.
				g2DBuffer.drawLine(axisLimits.getAxisMargins() + r.x + i, r.y, axisLimits.getAxisMargins() + r.x + i, r.y + majorTickLength);
				String axisString = String.format("%1.2f", (axisStep * i) + axisMinVal);
				// Shifts the label left by about a third of the font size per character after the
				// first so it sits near its tick.
				g2DBuffer.drawString(axisString, axisLimits.getAxisTextMargin() + r.x + i - Math.round ( (( axisString.length() - 1)* fontSize / 3) ) , r.height-2);
			}
		} else {
			// The vertical span excludes a margin at both top and bottom. With height 480, margin
			// 40 and range 0 to 4, the step is 0.01, minor ticks fall every 100 pixels and the
			// major spacing is 1000, so only one major tick is drawn, at the bottom margin,
			// labelled 0.00.
			axisStep = ((axisMaxVal - axisMinVal) / (getHeight() - 2*axisLimits.getAxisMargins()));
			// at least 1 and at most the height, so the loops advance
			minorTick = (int) Math.max(1, Math.min(getHeight(), Math.round(1.0 / axisStep)));
			majorTick = 10 * minorTick;
			// Minor ticks run upward from the bottom margin to the top one along the right edge.
			for(int i=r.height - axisLimits.getAxisMargins(); i>r.y+axisLimits.getAxisMargins(); i -= minorTick) { // minor ticks.
				g2DBuffer.drawLine(r.width, r.y + i, r.width - minorTickLength, r.y + i);
			}
			for(int i=r.y + axisLimits.getAxisMargins(); i<=r.height-axisLimits.getAxisMargins(); i += majorTick) { // major ticks.
				g2DBuffer.drawLine(r.width, r.height - i , r.width - majorTickLength, r.height -i);
				String axisString = String.format("%1.2f", axisMinVal +( (axisStep * (i- axisLimits.getAxisMargins()))));
				// Right-aligned by roughly fontSize pixels per character, with the baseline half a
				// font size below the tick.
				g2DBuffer.drawString(axisString , r.width - axisString.length() * fontSize , r.height -i +fontSize/2);
				
			}
		}
	}
	
	
	public int getMinorTickLength() {
		return minorTickLength;
	}

	public void setMinorTickLength(int minorTickLength) {
		this.minorTickLength = minorTickLength;
	}

	public int getMajorTickLength() {
		return majorTickLength;
	}

	public void setMajorTickLength(int majorTickLength) {
		this.majorTickLength = majorTickLength;
	}

	public int getMinorTick() {
		return minorTick;
	}

	/**
	 * drawAxis recomputes minorTick, majorTick and axisStep on every paint, so values set here
	 * last only until the next repaint.
	 */
	public void setMinorTick(int minorTick) {
		this.minorTick = minorTick;
	}

	public int getMajorTick() {
		return majorTick;
	}

	public void setMajorTick(int majorTick) {
		this.majorTick = majorTick;
	}
		
	public double getAxisMinVal() {
		return axisMinVal;
	}

	/**
	 * Does not repaint, and the next limits event overwrites it.
	 */
	public void setAxisMinVal(double axisMinVal) {
		this.axisMinVal = axisMinVal;
	}

	public double getAxisMaxVal() {
		return axisMaxVal;
	}

	public void setAxisMaxVal(double axisMaxVal) {
		this.axisMaxVal = axisMaxVal;
	}

	public double getAxisStep() {
		return axisStep;
	}

	public void setAxisStep(double axisStep) {
		this.axisStep = axisStep;
	}

}
