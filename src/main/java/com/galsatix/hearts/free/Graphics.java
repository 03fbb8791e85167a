/*
 * Implements a MIDP-style Graphics API on an Android Canvas, with one shared Paint holding the
 * colour. Shape and text calls set the paint style and then draw. drawImage and drawRegion turn
 * RIGHT, HCENTER, BOTTOM and VCENTER anchors into top-left offsets, while drawString maps anchors
 * onto text alignment and a baseline shift. Several members only print "Not implemented" and
 * return defaults. getGraphics wraps an Image's bitmap so later calls draw into that image.
 */
package com.galsatix.hearts.free;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Graphics
{

  /**
   * Left package-visible so GameScreen can save and restore the canvas around a clip.
   */
  android.graphics.Canvas canvas;
  /**
   * Shared by every call, so the colour persists between calls and the style is set on each one.
   */
  private Paint paint;
  public static final int SOLID=0;
  public static final int DOTTED=1;
  public int getStrokeStyle() {
    return 0;
  }

  Graphics(android.graphics.Canvas c) {
    canvas=c;
    paint=new Paint();
  }

	public void translate(int dx,int dy) {
		canvas.translate(dx,dy);
	}

	public int getTranslateX()
  	{
    	System.out.println("Not implemented getTranslateX");
    	return 0;
  	}

	public int getTranslateY()
  	{
    	System.out.println("Not implemented getTranslateY");
    	return 0;
  	}


	public int getColor()
  	{
    	// Drops the alpha: 0xFF336699 gives 0x336699.
    	return paint.getColor()&0xffffff;
  	}

	public int getRedComponent()
	{
		return (paint.getColor()>>0x10)&0xff;
	}

	public int getGreenComponent()
	{
		return (paint.getColor()>>0x08)&0xff;
	}

	public int getBlueComponent()
	{
		return paint.getColor()&0xff;
	}

	public int getGrayScale()
	{
		// Integer mean, so (255, 0, 0) gives 85.
		return (getRedComponent()+getGreenComponent()+getBlueComponent())/3;
	}

	public void setColor(int red, int green, int blue)
	{
		paint.setARGB(0xff,red,green,blue);
	}

	public void setColor(int RGB)
	{
		// Any alpha bits in RGB are overwritten to opaque.
		paint.setColor((0xff<<0x18)|RGB);
	}

	public void setGrayScale(int value)
	{
		setColor(value,value,value);
	}

	public Font getFont()
  	{
    	System.out.println("Not implemented getFont");
    	return null;
  	}

	public void setStrokeStyle(int style)
  	{
    	System.out.println("Not implemented setStrokeStyle");
  	}

	public void setFont(Font f)
  	{
    	System.out.println("Not implemented setFont");
  	}

	public int getDisplayColor(int color)
  	{
    	return color;
  	}

	public int getClipX()
  	{
		return canvas.getClipBounds().left;
  	}

	public int getClipY()
  	{
		return canvas.getClipBounds().top;
  	}

	public int getClipWidth()
  	{
	    	return canvas.getClipBounds().width();
  	}

	public int getClipHeight()
  	{
    	return canvas.getClipBounds().height();
  	}

	public void clipRect(int x,int y,int w,int h)
  	{
		// Canvas.clipRect intersects the new rectangle with the current clip, so it can only
		// shrink the clip. This is why GameScreen wraps it in save and restore.
		canvas.clipRect(x,y,x+w,y+h);
  	}

	 public static final int TOP=0x10;
	 public static final int LEFT=4;
	 public static final int HCENTER=1;
	 public static final int VCENTER = 2;
	 public static final int RIGHT=8;
	 public static final int BOTTOM=32;
	 public static final int BASELINE=64;

	public void drawLine(int x0, int y0, int x1, int y1)
  	{
    	canvas.drawLine(x0,y0,x1,y1,paint);
  	}

	public void fillRect(int x,int y,int w,int h)
  	{
    paint.setStyle(Paint.Style.FILL);  
		canvas.drawRect(x,y,x+w,y+h,paint);
  	}

	public void drawRect(int x,int y,int w,int h)
  	{
    	paint.setStyle(Paint.Style.STROKE);
    	canvas.drawRect(x,y,x+w,y+h,paint);
  	}

	public void drawRoundRect(int x,int y,int w,int h,int arcWidth,int arcHeight)
  	{
    	paint.setStyle(Paint.Style.STROKE);
    	canvas.drawRoundRect(new RectF(x,y,x+w,y+h),arcWidth,arcHeight,paint);
  	}

	public void fillRoundRect(int x,int y,int w,int h,int arcWidth,int arcHeight)
  	{
    	paint.setStyle(Paint.Style.FILL);
    	canvas.drawRoundRect(new RectF(x,y,x+w,y+h),arcWidth,arcHeight,paint);
  	}

	public void fillArc(int x,int y,int w,int h,int startAngle,int arcAngle)
  	{
    	paint.setStyle(Paint.Style.FILL);
    	// MIDP angles run counterclockwise from 3 o'clock and Android angles run clockwise, so the
    	// sweep starts at -(start+arc). A start of 0 with an arc of 90 becomes -90 with a sweep of
    	// 90, the top-right quarter in both systems.
    	canvas.drawArc(new RectF(x,y,x+w,y+h),-startAngle-arcAngle,arcAngle,true,paint);
  	}

	public void drawArc(int x,int y,int w,int h,int startAngle,int arcAngle)
  	{
    	paint.setStyle(Paint.Style.STROKE);
    	canvas.drawArc(new RectF(x,y,x+w,y+h),-startAngle-arcAngle,arcAngle,false,paint);
  	}

	public void drawString(String str,int x,int y,int anchor)
  	{
    	// Text is filled, and the anchor picks the side and the line that x and y mark: the top
    	// unless BASELINE or BOTTOM is given, as MIDP reads anchor 0 as TOP|LEFT.
    	paint.setStyle(Paint.Style.FILL);
    	paint.setTextAlign((anchor & RIGHT) != 0 ? Paint.Align.RIGHT : (anchor & HCENTER) != 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
    	Paint.FontMetrics m=paint.getFontMetrics();
    	canvas.drawText(str,x,y-((anchor & BOTTOM) != 0 ? m.descent : (anchor & BASELINE) != 0 ? 0 : m.ascent),paint);
  	}

	public void drawSubstring(String str,int offset,int len,int x,int y,int anchor)
  	{
    	// The end index is offset+len.
    	drawString(str.substring(offset,len+offset),x,y,anchor);
  	}

	public void drawChar(char character,int x,int y,int anchor)
  	{
    	drawString(""+character,x,y,anchor);
  	}

	public void drawChars(char[] data,int offset,int length,int x,int y,int anchor)
  	{
    	drawString(new String(data,offset,length),x,y,anchor);
  	}

	/**
	 * RIGHT is tested before HCENTER, so an anchor with both acts as RIGHT. A 100 px image drawn
	 * RIGHT at x 480 starts at 380. Drawing with a null paint means the current colour never tints
	 * the image.
	 */
	public void drawImage(Image image,int x,int y,int anchor)
  	{
		if((anchor & RIGHT) != 0) {
			x -= image.getWidth();
			anchor &= ~RIGHT;
			anchor |= LEFT;
		}
		if((anchor & HCENTER) != 0) {
			x -= image.getWidth()/2;
			anchor &= ~HCENTER;
			anchor |= LEFT;
		}
		if((anchor & BOTTOM) != 0) {
			y -= image.getHeight();
			anchor &= ~BOTTOM;
			anchor |= TOP;
		}
		if((anchor & VCENTER) != 0) {
			y -= image.getHeight()/2;
		}
    	canvas.drawBitmap(image.bitmap,x,y,null);
  	}

	public void drawRegion(Image image,int xSrc,int ySrc,int width,int height,int transform,int xDest,int yDest,int anchor)
  	{

    	// Builds a new bitmap of the transformed region on every call. The anchor offsets then use
    	// its size after the matrix.
    	Matrix m=Sprite.getMatrix(transform);
    	Bitmap b=Bitmap.createBitmap(image.bitmap,xSrc,ySrc,width,height,m,false);

		if((anchor & RIGHT) != 0) {
			xDest -= b.getWidth();
			anchor &= ~RIGHT;
			anchor |= LEFT;
		}
		if((anchor & HCENTER) != 0) {
			xDest -= b.getWidth()/2;
			anchor &= ~HCENTER;
			anchor |= LEFT;
		}
		if((anchor & BOTTOM) != 0) {
			yDest -= b.getHeight();
			anchor &= ~BOTTOM;
			anchor |= TOP;
		}
		if((anchor & VCENTER) != 0) {
			yDest -= b.getHeight()/2;
		}
    	canvas.drawBitmap(b,xDest,yDest,null);
  	}

	public void copyArea(int xSrc,int ySrc,int width,int height,int xDest,int yDest,int anchor)
  	{
    	System.out.println("Not implemented copyArea");
  	}

	public void fillTriangle(int p0x,int p0y,int p1x,int p1y,int p2x,int p2y)
  	{
    paint.setStyle(Paint.Style.FILL);
    Path p=new Path();
    p.moveTo(p0x,p0y);
    p.lineTo(p1x,p1y);
    p.lineTo(p2x,p2y);
    p.close();
    canvas.drawPath(p,paint);
  	}

	public void drawRGB(int[] rgb,int offset,int scanlength,int x,int y,int width,int height,boolean processAlpha)
  	{
    	// Alpha is kept only when processAlpha is set; otherwise RGB_565 discards it.
    	canvas.drawBitmap(Bitmap.createBitmap(rgb,offset,scanlength,width,height,
      										(processAlpha?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565)),x,y,null);

  	}

	/**
	 * Android requires a mutable bitmap here, or the Canvas constructor throws.
	 */
	static Graphics getGraphics(Image image)
  	{
    	return new Graphics(new android.graphics.Canvas(image.bitmap));
  	}
}
