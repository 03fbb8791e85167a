/*
 * Wraps an Android Bitmap behind factory methods for blank, copied, decoded, scaled and
 * pixel-array images; getGraphics hands out a Graphics that draws into the bitmap through a new
 * Canvas.
 */
package com.galsatix.hearts.free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.InputStream;

public class Image {
	Bitmap bitmap;
	
	Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public static Image createImage(int width, int height) {
		//create mutable
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}
	
	public static Image createImage(Image image) {
		return new Image(Bitmap.createBitmap(image.bitmap));
	}
	
	public static Image createImage(String resource) throws Exception {
		System.out.println("Not implemented createImage");
		return null;
	}
	
	public static Image createImage(byte[] imageData, int imageOffset, int imageLength) {
		// BitmapFactory decodes only the given slice; it returns null for undecodable data, which
		// is then wrapped as is.
		return new Image(BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength));
	}
	
	/**
	 * Each side is multiplied and then truncated by the int cast, so 100 times 0.333 gives 33.
	 */
	public static Image createImageScale(Image image, float scaleTo, boolean filter) {
		return new Image(Bitmap.createScaledBitmap(image.bitmap,
				(int) (image.bitmap.getWidth() * scaleTo),
				(int) (image.bitmap.getHeight()* scaleTo),
				filter));
	}
	public static Image createImageScale(Image image, int width, int height, boolean filter) {
		return new Image(Bitmap.createScaledBitmap(image.bitmap, width, height, filter));
	}
	public static Image createImage(Image Src, int x, int y, int width, int h, int transform ) {
		System.out.println("Not implemented: createImage");
		return null;
	}
	
	public static Image createImage(InputStream stream) throws Exception {
		return new Image(BitmapFactory.decodeStream(stream));
	}
	
	public static Image createRGBImage(int[] rgb, int width, int height, boolean alpha) {
		// Without alpha, the pixels are stored as RGB_565.
		return new Image(Bitmap.createBitmap(rgb, width, height,
				alpha ? android.graphics.Bitmap.Config.ARGB_8888 : android.graphics.Bitmap.Config.RGB_565));
	}
	
	/**
	 * Canvas needs a mutable bitmap, such as one from createImage(width, height); decoded bitmaps
	 * are immutable by default.
	 */
	public Graphics getGraphics() {
		return new Graphics(new Canvas(bitmap));
	}
	
	
	public int getWidth() {
		return bitmap.getWidth();
	}
	
	public int getHeight() {
		return bitmap.getHeight();
	}
	
	public boolean isMutable() {
		return bitmap.isMutable();
	}
}
