/*
 * Gathers the numeric IDs the app uses for images, text, font data and sounds into one set of
 * named constants. Most are aliases of generated R.raw and R.drawable IDs, so other code can refer
 * to assets by role instead of by file name. A few entries hold -1 and the sound counters are
 * small plain integers, so not every constant here is a resource ID.
 */
package com.galsatix.hearts.free;

public class Resource {
	/**
	 * These three hold -1 rather than a resource ID.
	 */
	public static final int IM_CRICKET_LOGO = -1;
	public static final int IM_SIDEBAR = -1;
	public static final int IM_TITLEBAR = -1;

	/**
	 * MAX_SOUND, SND_START and SND_ROUND are a small count and indexes, not resource IDs like
	 * SND_INTRO and SND_CARDS below.
	 */
	public static final int MAX_SOUND = 3;
	public static final int SND_START = 0;
	public static final int SND_ROUND = 1;

	public static final int TXT_EN = R.raw.text_en;
	
	/**
	 * Font data is a raw binary resource paired with the drawable image in IM_FONT.
	 */
	public static final int BIN_FONT_INFO = R.raw.img_font_1_black_1;
	public static final int IM_FONT = R.drawable.img_font_1_black_1;
	
	public static final int IM_INTRO = R.drawable.intro_1;
	
	/**
	 * Logo and intro share one image ID.
	 */
	public static final int IM_LOGO = IM_INTRO;
	public static final int IM_BACKGROUND_MENU = R.drawable.fon_1;
	public static final int IM_BACKGROUND_GAME = R.drawable.background_1;
	public static final int IM_SOFTKEYBAR = R.drawable.panel_softbutton_1;
	public static final int IM_SOFTKEYBAR_RED = R.drawable.panel_softbutton_red_1;
	public static final int IM_SELECTOR = R.drawable.panel_menu_1;
	public static final int IM_SELECTOR_BACK = R.drawable.panel_menu_back_1;
	public static final int IM_ARROW_UP = R.drawable.arrow_up_1;
	public static final int IM_ARROW_DOWN = R.drawable.arrow_down_1;
	public static final int IM_ARROW_LEFT = R.drawable.arrow_left_1;
	public static final int IM_ARROW_RIGHT = R.drawable.arrow_right_1;

	public static final int IM_SUIT = R.drawable.light_1s_1;
	public static final int IM_SUIT_GRAY = R.drawable.dark_1s_1;
	public static final int IM_CARD = R.drawable.cards__1;
	public static final int IM_CARD_DISABLED = R.drawable.cards_no_use_1;
	public static final int IM_PANE_HOR = R.drawable.player_pd_1;
	public static final int IM_PANE_HOR_SELECTED = R.drawable.player_pd_select_1;
	public static final int IM_PANE_VERT = R.drawable.player_lr_1;
	public static final int IM_PANE_VERT_SELECTED = R.drawable.player_lr_select_1;
	public static final int IM_HEARTS = R.drawable.title_hearts_1;
	public static final int IM_SPADES = R.drawable.title_spades_1;
	public static final int IM_FRAME_LEFT = R.drawable.frame_left_1;
	public static final int IM_FRAME_RIGHT = R.drawable.frame_right_1;
	public static final int IM_FRAME_TOP = R.drawable.frame_top_1;
	public static final int IM_FRAME_BOTTOM = R.drawable.frame_bottom_1;
	public static final int IM_CORNER_LEFT_TOP = R.drawable.frame_corner1_1;
	public static final int IM_CORNER_RIGHT_TOP = R.drawable.frame_corner2_1;
	public static final int IM_CORNER_LEFT_BOTTOM = R.drawable.frame_corner3_1;
	public static final int IM_CORNER_RIGHT_BOTTOM = R.drawable.frame_corner4_1;
	
	/**
	 * Red variants of the frame and corner set above, one per piece.
	 */
	public static final int IM_FRAME_LEFT_RED = R.drawable.frame_left_red_1;
	public static final int IM_FRAME_RIGHT_RED = R.drawable.frame_right_red_1;
	public static final int IM_FRAME_TOP_RED = R.drawable.frame_top_red_1;
	public static final int IM_FRAME_BOTTOM_RED = R.drawable.frame_bottom_red_1;
	public static final int IM_CORNER_LEFT_TOP_RED = R.drawable.frame_corner1_red_1;
	public static final int IM_CORNER_RIGHT_TOP_RED = R.drawable.frame_corner2_red_1;
	public static final int IM_CORNER_LEFT_BOTTOM_RED = R.drawable.frame_corner3_red_1;
	public static final int IM_CORNER_RIGHT_BOTTOM_RED = R.drawable.frame_corner4_red_1;
	
	public static final int IM_SCROLL = R.drawable.scroll_1;
	public static final int IM_SCROLL_RED = R.drawable.scroll_red_1;
	public static final int IM_SCROLLFADE = R.drawable.scrollfade_1;
	public static final int IM_SCROLLFADE_RED = R.drawable.scrollfade_red_1;
	
	/**
	 * Raw sound resources, unlike the plain-number sound constants above.
	 */
	public static final int SND_INTRO = R.raw.intro;
	public static final int SND_CARDS = R.raw.sound_a;
}
