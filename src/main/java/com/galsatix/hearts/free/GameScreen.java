/*
 * Runs the game loop and input for the screen. init loads resources, starts state 1 and sizes the
 * play area. Each turn() runs the current screen's logic, clears the one-shot input flags,
 * switches screens when BaseClass.nextGameState is set, and repaints while the canvas is shown.
 * All state is shared through BaseClass statics: game state, key and pointer flags, and screen
 * sizes. Pointer events store positions and light the soft key under the finger, and a release
 * over a soft key becomes a key press. Painting draws the current screen first and the soft keys
 * on top of it.
 */
package com.galsatix.hearts.free;

import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class GameScreen extends MyCanvas {

	/**
	 * Together with Application.paused, this gates both the screen logic and the repaint in
	 * turn().
	 */
	public static boolean shown;
	static public boolean repaintFinished;

	
	public static long timeLogic;
	/**
	 * Holds a Game in state 4 and an Interface in any other state; initGameState closes the old
	 * one before replacing it.
	 */
	public static BaseClass currentScreen;

	public static final int KEY_BACK = -7;
	public static final int KEY_OK = -6;
	public static Image screenBuffer;
	public static boolean bufferUpdated;
	public static Graphics screenBufferGraphics;

	public static final int fontSoftKeys = BaseClass.SIZE_BIG;

    /**
     * Setting nextGameState to 1 makes initGameState build the first screen as an Interface, since
     * 1 is not 4. The play height is the full height minus the taller of the soft key bar frame
     * and the ad. For example, a 60 px bar and a 90 px ad take 90 px off.
     */
    public void init() {
    	setFullScreenMode(true);
		BaseClass.load();
		BaseClass.nextGameState = 1;
		initGameState();
		if(Constants.SCREEN_HEIGHT > 0) {
			int h = BaseClass.getFrameHeight(Resource.IM_SOFTKEYBAR);
			if(Constants.adHeight > h) h = Constants.adHeight;
			BaseClass.screenHeight = BaseClass.fullScreenHeight-h;
		}
    }

    /**
     * Copies the source into a mutable bitmap and redraws the copy onto itself through a
     * LightingColorFilter. The filter multiplies each channel by the matching channel of
     * colorFilter and adds color 1, so 0xFFFFFF keeps the colours and 0xFF0000 keeps only red. The
     * source bitmap is not drawn on.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int colorFilter) {
        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(),true);
        Paint paint = new Paint();
        android.graphics.ColorFilter filter = new LightingColorFilter(colorFilter, 1);
        paint.setColorFilter(filter);

        android.graphics.Canvas canvas = new android.graphics.Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Input and the tick counter are reset on every call. State 12 stops sounds and flags the exit
     * without touching gameState or currentScreen. Any other state closes the old screen, commits
     * the new state, and puts nextGameState back to -1 so turn() does not switch again.
     */
    public void initGameState() {
		releaseKeys();
		BaseClass.ticksCounter = 0;
		// state 12: exit the application
		if(BaseClass.nextGameState == 12) {
			BaseClass.stopSounds();
			Application.exiting = true;
			return;
		}
		if(currentScreen != null) {
			currentScreen.close();
		}
		BaseClass.gameState = BaseClass.nextGameState;
		BaseClass.nextGameState = -1;
		// state 4: in-game screen
		if(BaseClass.gameState == 4) {
			currentScreen = new Game();
		}
		else {
			currentScreen = new Interface();
		}
		currentScreen.init();
	}

    public void turn()
{
		BaseClass.ticksCounter++;
		// Because && binds tighter than ||, state 4 runs its logic even while paused or hidden.
		if(!Application.paused && shown || BaseClass.gameState == 4) currentScreen.turn();
		// One-shot input is cleared after the logic, so each press or tap is seen by exactly one
		// turn.
		BaseClass.keyPress = 0;
		BaseClass.mouseReleased = false;
		BaseClass.mousePressed = false;
		// The switch comes after the logic, so the screen that asked for it finishes its own tick
		// first.
		if(BaseClass.nextGameState >= 0) {
			initGameState();
		}
		if(!Application.paused && shown) {
			repaint();
			// Forces the repaint to finish within this turn.
			serviceRepaints();
		}
	}

	/**
	 * Any exception thrown while drawing is caught and discarded, so that frame simply ends where
	 * it failed.
	 */
	@Override
	public void paint(Graphics g) {	
		try{
			update(g);
		}catch (Exception e) {}
	}

	public void update(Graphics g)
  	{
		
		
		// Sizes are recomputed when the view height differs from the stored full height, but not
		// during the first two ticks (counter 0 or 1).
		if(BaseClass.fullScreenHeight != getHeight()) {
			if(BaseClass.ticksCounter <= 1) return;
			try {
				if (!(Constants.SCREEN_HEIGHT == getHeight() && BaseClass.fullScreenHeight == getHeight())) {
					
					int rawHeight = getHeight();
					int rawWidth = getWidth();
					// The longer side becomes the width. A 480x800 view gives width 800 and height
					// 480, which is kept only when 800 exceeds Constants.SCREEN_HEIGHT.
					if (rawWidth < rawHeight) {
						int t = rawWidth;rawWidth = rawHeight;rawHeight = t;
					}
					if (rawHeight > 0 && rawWidth > Constants.SCREEN_HEIGHT) {
						BaseClass.fullScreenHeight = rawHeight;
						BaseClass.screenWidth = rawWidth;
					}
				}
				int h = BaseClass.getFrameHeight(Resource.IM_SOFTKEYBAR);
				if(Constants.adHeight > h) h = Constants.adHeight;
				BaseClass.screenHeight = BaseClass.fullScreenHeight-h;
	    	} catch (Exception e) { }
		}
	
		g.setColor(0x000000);
		
		if(currentScreen != null) currentScreen.paint(g);
		updateSoftButtons(g);
  	}

    /**
     * Each label is placed at its DX offset. It is anchored to the edge when the offset is below
     * 10 and centred on the offset otherwise. The right label is never drawn on TV.
     */
    public void updateSoftButtons(Graphics g) {
		g.setColor(0xFFFFFF);
		BaseClass.setColor(BaseClass.FontColor.WHITE);
		if(BaseClass.currentLabels != null && BaseClass.currentLabels[0] != null) {
			drawSoftKey(g, ""+BaseClass.currentLabels[0], Constants.LEFT_SOFTKEY_DX, Graphics.TOP | (Constants.LEFT_SOFTKEY_DX < 10 ? Graphics.LEFT : Graphics.HCENTER));
		}
		if(BaseClass.currentLabels != null && BaseClass.currentLabels[1] != null && !MainActivity.isTV) {
			drawSoftKey(g, ""+BaseClass.currentLabels[1], BaseClass.screenWidth-Constants.RIGHT_SOFTKEY_DX, Graphics.TOP | (Constants.RIGHT_SOFTKEY_DX < 10 ? Graphics.RIGHT : Graphics.HCENTER));
		}
    }

	/**
	 * The bar sits at the bottom of the full screen. It is as wide as the text plus 35, but no
	 * narrower than SOFTKEY_MIN_WIDTH. The red image is used when the pressed flag matches the
	 * half of the screen that x lies in, so an x of exactly screenWidth/2 never turns red.
	 */
	public void drawSoftKey(Graphics g, String text, int x, int anchor) {
		int h = BaseClass.getFrameHeight(Resource.IM_SOFTKEYBAR);
		int y = BaseClass.fullScreenHeight-h;
		int w = BaseClass.stringWidth(text, fontSoftKeys)+35;
		if(w < Constants.SOFTKEY_MIN_WIDTH) w = Constants.SOFTKEY_MIN_WIDTH;
		boolean isRed = (x < BaseClass.screenWidth/2 && BaseClass.mousePressButtonLeft) || (x > BaseClass.screenWidth/2 && BaseClass.mousePressButtonRight);
		Image image = isRed ? BaseClass.getImage(Resource.IM_SOFTKEYBAR_RED) : BaseClass.getImage(Resource.IM_SOFTKEYBAR);
		// With w 300 and a 200 px image, the plain image ends at x 100 and the mirrored image
		// covers 100 to 300.
		if((anchor & Graphics.LEFT) != 0) {
			if(w > image.getWidth()) g.drawImage(image, w - image.getWidth(), y, Graphics.TOP | Graphics.RIGHT);
			drawFlippedImage(g, image, Math.max(0, w - image.getWidth()), y, Math.min(w, image.getWidth()), image.getHeight());
		}
		if((anchor & Graphics.RIGHT) != 0) {
			// The plain image fills the rightmost part when the key is wider than the image, and
			// the leftmost 200 px start at screenWidth - w.
			if(w > image.getWidth()) g.drawImage(image, BaseClass.screenWidth, y, Graphics.TOP | Graphics.RIGHT);
			g.drawImage(image, BaseClass.screenWidth - w, y, Graphics.TOP | Graphics.LEFT);
		}
		if((anchor & Graphics.HCENTER) != 0) {
			// Centred keys get another 35, the width the hit tests also use. The mirrored half
			// lies right of x, and the clipped plain half lies left of it.
			w += 35;
			drawFlippedImage(g, image, x, y, w/2, image.getHeight());
			g.canvas.save();
			g.clipRect(x - w/2, y, w/2, image.getHeight());
			g.drawImage(image, x - w/2, y, Graphics.TOP | Graphics.LEFT);
			g.canvas.restore();
		}
		// Centres the text vertically in the bar, then moves it 10 px down.
		BaseClass.drawString(g, text, x, y + (BaseClass.getFrameHeight(Resource.IM_SOFTKEYBAR) - BaseClass.getFontHeight(fontSoftKeys)) / 2 + 10, anchor, fontSoftKeys);
	}

	/**
	 * Mirrors the leftmost w columns of the image at full image height and draws them with their
	 * top-left at x, y.
	 */
	public static void drawFlippedImage(Graphics g, Image image, int x, int y, int w, int h) {
		// transform 2: horizontal mirror
		g.drawRegion(image, 0, 0, w, image.getHeight(), Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
	}

	 /**
	  * Later rules override earlier ones: first the game action, then digits, '*' and '#', then
	  * the keypad directions, then the configured Constants tables. A table that does not contain
	  * the key clears that action. For example, 50 maps to UP, but if KEY_UP is set and lacks 50,
	  * kvcode drops to 0 and the raw 50 is returned. Key 8 with no mapping returns 0.
	  */
	 public int convertKey(int keyvalue) {
	        int kvcode = 0;
	        try {
	            // If getGameAction throws, kvcode stays 0.
	            kvcode = this.getGameAction(keyvalue);
			} catch (Exception e) {}
		 	// digits, '#' and '*' keep their own codes
		 	if(keyvalue >= 48 && keyvalue <= 57) kvcode = keyvalue;
		 	if(keyvalue == 42) kvcode = 42;
		 	if(keyvalue == 35) kvcode = 35;

	        // keypad 2/8/4/6/5 map to up/down/left/right/fire game actions
	        if (keyvalue == 50) {
	            kvcode = UP;
	        }
	        if (keyvalue == 56) {
	            kvcode = DOWN;
	        }
	        if (keyvalue == 52) {
	            kvcode = LEFT;
	        }
	        if (keyvalue == 54) {
	            kvcode = RIGHT;
	        }
	        if (keyvalue == 53 || keyvalue == KEY_OK) {
	            kvcode = FIRE;
	        }
	        if (keyvalue != 0 && (keyvalue == KEY_BACK || keyvalue == 0)) {
	            kvcode = KEY_BACK;
	        }
			final int[] gaKey = {FIRE, LEFT, RIGHT, UP, DOWN};
			final int[][] keys = {
					Constants.KEY_FIRE, Constants.KEY_LEFT, Constants.KEY_RIGHT, Constants.KEY_UP,Constants.KEY_DOWN
			};
			for(int i = 0; i < 5; i++) {
				boolean pressed = false;
				if(keys[i] != null) {
					for (int j = 0; j < keys[i].length; j++) {
						if (keyvalue == keys[i][j]) {
							pressed = true;
							break;
						}
					}
					if (pressed) kvcode = gaKey[i];
					else if (kvcode == gaKey[i]) kvcode = 0;
				}
			}
			if(kvcode == 0 && keyvalue == 8) return 0;
			if(kvcode != 0) return kvcode;
			return keyvalue;
	    }

	@Override
	public void keyPressed(int keyCode) {
	}

	@Override
	public void sizeChanged(int width, int height)
  	{
		
  	}

	@Override
	public void keyReleased(int keyCode) {
		if(keyCode == 54564564) keyPressed(keyCode);
		// Any release clears the held key.
		BaseClass.key = 0;
	}

	/**
	 * Clearing these flags on a state change or a hide stops stale input from reaching the next
	 * screen.
	 */
	public static void releaseKeys() {
	  BaseClass.mousePressed=false;
	  BaseClass.mouseIsPressed=false;
	  BaseClass.mouseReleased=false;
    BaseClass.key=0;
  	}


	@Override
	public void showNotify()
  	{
    	Application.paused=false;
  	}

	/**
	 * Pausing also drops input and stops sounds. In state 4 the game is told through Game.onCall.
	 */
	@Override
	public void hideNotify()
  	{
    	Application.paused = true;
		BaseClass.stopSounds();
    	releaseKeys();
		if(BaseClass.gameState==4) Game.onCall();
  	}

	@Override
	public void pointerPressed(int x, int y)
  	{
		BaseClass.mouseIsPressed=true;
		BaseClass.mousePressed = true;
    	// Drag deltas restart at each press.
    	BaseClass.mouseX=x; BaseClass.mouseY=y; BaseClass.mouseDX=0; BaseClass.mouseDY=0;
		checkPointerOnSoftKeys(x, y);
  	}

	@Override
	public void pointerDragged(int x, int y)
  	{
		// Deltas add up from the press: pressing at x 100 and dragging to 110 and then 105 gives
		// mouseDX 5.
		BaseClass.mouseDX+=x-BaseClass.mouseX;
		BaseClass.mouseDY+=y-BaseClass.mouseY;
		BaseClass.mouseX=x;
		BaseClass.mouseY=y;
		checkPointerOnSoftKeys(x, y);
  	}

	@Override
	public void pointerReleased(int x, int y)
  	{
		// A release on a soft key becomes keyPress (fire or KEY_BACK) and sets no mouseReleased,
		// so the screen does not also see a tap; either way the pointer is no longer held.
		BaseClass.mouseIsPressed = false;
		if(!processPointerOnSoftKeys(x, y)) {
			BaseClass.mouseReleased = true;
			BaseClass.mouseX = x;
			BaseClass.mouseY = y;
			BaseClass.mouseDX = 0;
			BaseClass.mouseDY = 0;
		}
		// Any highlight ends with the release.
		BaseClass.mousePressButtonRight = false;
		BaseClass.mousePressButtonLeft = false;
  	}

	/**
	 * Hits only the bottom bar band, using the centred width from drawSoftKey. The left key is
	 * tested first, so a point in both areas counts as left. With a 100 px label (if the minimum
	 * is smaller), w is 170, so a key centred at 200 takes x from 115 to 285.
	 */
	public boolean processPointerOnSoftKeys(int x, int y) {
		int h = BaseClass.getFrameHeight(Resource.IM_SOFTKEYBAR);
		if (y >= BaseClass.fullScreenHeight - h) {
			if (BaseClass.currentLabels != null && BaseClass.currentLabels[0] != null) {
				int w = BaseClass.stringWidth("" + BaseClass.currentLabels[0], fontSoftKeys) + 35;
				if (w < Constants.SOFTKEY_MIN_WIDTH) w = Constants.SOFTKEY_MIN_WIDTH;
				w += 35;
				if ((Constants.LEFT_SOFTKEY_DX < 10 && x < Constants.LEFT_SOFTKEY_DX + w) || (Constants.LEFT_SOFTKEY_DX >= 10 && Math.abs(x - Constants.LEFT_SOFTKEY_DX) <= w/2)) {
					// left soft key acts as fire
					BaseClass.keyPress = FIRE;
					return true;
				}

			}
			if (BaseClass.currentLabels != null && BaseClass.currentLabels[1] != null) {
				int w = BaseClass.stringWidth("" + BaseClass.currentLabels[1], fontSoftKeys) + 35;
				if (w < Constants.SOFTKEY_MIN_WIDTH) w = Constants.SOFTKEY_MIN_WIDTH;
				w += 35;
				if ((Constants.RIGHT_SOFTKEY_DX < 10 && x > BaseClass.screenWidth - w - Constants.RIGHT_SOFTKEY_DX) || (Constants.RIGHT_SOFTKEY_DX >= 10 && Math.abs(x - BaseClass.screenWidth + Constants.RIGHT_SOFTKEY_DX) <= w/2)) {
					BaseClass.keyPress = KEY_BACK;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs the same hit tests as processPointerOnSoftKeys but only lights one key for drawSoftKey.
	 * If the two tests diverge, the lit key and the key that fires can differ.
	 */
	public boolean checkPointerOnSoftKeys(int x, int y)
	{
		int h = BaseClass.getFrameHeight(Resource.IM_SOFTKEYBAR);
		if(y >= BaseClass.fullScreenHeight-h) {
			if(BaseClass.currentLabels != null && BaseClass.currentLabels[0] != null) {
				int w = BaseClass.stringWidth(""+BaseClass.currentLabels[0], fontSoftKeys)+35;
				if(w < Constants.SOFTKEY_MIN_WIDTH) w = Constants.SOFTKEY_MIN_WIDTH;
				w += 35;
				if((Constants.LEFT_SOFTKEY_DX < 10 && x < Constants.LEFT_SOFTKEY_DX+w) || (Constants.LEFT_SOFTKEY_DX >= 10 && Math.abs(x-Constants.LEFT_SOFTKEY_DX)  <= w/2)) {
					BaseClass.mousePressButtonLeft = true;
					BaseClass.mousePressButtonRight = false;
					return true;
				}

			}
			if(BaseClass.currentLabels != null && BaseClass.currentLabels[1] != null) {
				int w = BaseClass.stringWidth(""+BaseClass.currentLabels[1], fontSoftKeys)+35;
				if(w < Constants.SOFTKEY_MIN_WIDTH) w = Constants.SOFTKEY_MIN_WIDTH;
				w += 35;
				if((Constants.RIGHT_SOFTKEY_DX < 10 && x > BaseClass.screenWidth - w - Constants.RIGHT_SOFTKEY_DX) || (Constants.RIGHT_SOFTKEY_DX >= 10 && Math.abs(x - BaseClass.screenWidth + Constants.RIGHT_SOFTKEY_DX) <= w/2)) {
					BaseClass.mousePressButtonRight = true;
					BaseClass.mousePressButtonLeft = false;
					return true;
				}
			}
		}
		BaseClass.mousePressButtonRight = false;
		BaseClass.mousePressButtonLeft = false;
		return false;
	}


}
