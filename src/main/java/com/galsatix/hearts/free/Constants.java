/*
 * Layout and build settings for a touchscreen display: font sizes, card, button, pane and softkey
 * dimensions, asset size strings and scaling switches, added to those inherited from
 * DefaultConstants. Values declared final are fixed at compile time; the others are plain statics
 * that other code can reassign at runtime.
 */
package com.galsatix.hearts.free;

public class Constants extends DefaultConstants {

	static final boolean TOUCHSCREEN = true;
	static final int KEY_CLEAR = -8;
	
	static final int SUIT_SIZE_0 = 88;
	static final int SUIT_SIZE_1 = 0;
	static final int SUIT_SIZE_2 = 0;
	static final int SUIT_SIZE_3 = 0;
	static final int SUIT_FRAMES = 1;
	
	static final int SOFTKEY_BORDER = 35;
	static final int SOFTKEY_DY = 10;
	static final String ICON_SIZE = "52x52";
	static final String PANES_SIZE = "300x175";
	static int SOFTKEY_MIN_WIDTH = 120;
	static final int MAX_MENU_COLUMNS = 1;

	/**
	 * CoolFont adds this value to a font's resource id, so each value selects a different font
	 * data resource.
	 */
	static public int ScreenSize;

	static final boolean PAINT_VIA_BUFFER = false;
	static final int SMALL_FONT = 20;
	static final int MEDIUM_FONT = 28;
	static final int BIG_FONT = 30;

	static final String VERSION = "1.1.4";

	static final boolean USE_PROGUARD = false;

	static final boolean MESSAGES_ON_TABLE = false;
	
	static final int MIN_MEMORY = 0;
	
	static final String LANGUAGE = "TO";

	static final String CARDS_SIZE = "113x144";
	static final String INTRO_SIZE = "1024x600_touch";
	static final boolean MANIFEST_CAN_CHANGE = true;
	
	//CARDS GRAPHICS CONSTANTS
	public static int SpadesScoreExtra = 3;
	/**
	 * From here on every field is non-final, so a reader sees whatever value was last assigned
	 * rather than an inlined constant.
	 */
	public static int DrawTableMessagesExtra = 4;
	public static int RIGHT_SOFTKEY_DX = 140;
	public static int LEFT_SOFTKEY_DX = 140;
	/**
	 * At 1.0f this scale leaves sizes unchanged; it is a separate field from CoolFont.Scale, which
	 * is what the font code reads.
	 */
	public static float globalScale = 1.0f;
	public static int buttonWidth = 304;
	public static int buttonHeight = 88;
	public static int adHeight = 100;
	public static int adWidth = 640;
	public static int softkeyheight = 80;

	public static int CardW = 152;
	public static int CardH = 196;
	static int CAPTION_Y = -37;
	public static int PANE_OFFSET_Y = 10;
	public static int PANE_OFFSET_X = 11;
	public static int SideButtonOffset = 75;
	public static int SideButtonSize = 125;
	public static int logoWidth = 99;
	public static int logoHeight = 56;
	static int CAPTION_DY = 0;
	public static int panelHeight = 240;
	public static int panelWidth = 140;
	public static int CARD_OFFSET = 22;
	public static int PaneY_DCenter = -30;
	public static int PaneY_DTop = 15;
	public static int PaneY_Bottom = 240;

	public static int Game_CardDY = 10;
	public static int Game_CardDY_valid = -30;
	public static int Game_CardDY_notvalid = -10;
	public static int Game_MaxDist = 60;

	public static boolean scale = false;
	public static boolean scaleLogo = false;
	public static boolean scaleButton = false;
	public static boolean scaleOnlyIntro = false;
	public static int GetCardXExtra = 0;
}
