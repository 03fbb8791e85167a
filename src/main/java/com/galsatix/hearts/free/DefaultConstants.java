package com.galsatix.hearts.free;

public class DefaultConstants {
	static final int MAX_FPS = 25;

	/**
	 * The landscape display size, set by MainActivity at start.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	/**
	 * Layout of BaseClass.data: 0 sound flag, 4 game count, 8 published score, 12 never-review
	 * flag, 16..23 best-result places, 48..55 best scores, DATA_SPADES difficulty, then the
	 * team-score table of the team mode.
	 */
	static final int MAX_SCORES_SAVED = 8;
	/**
	 * Must stay past byte 55, the last best score in the layout above.
	 */
	static final int DATA_SPADES = 56;
	static final int DATA_TEAM_SCORES = DATA_SPADES + 4;
	/**
	 * 60 + 4 * 8 = 92 bytes, four for each of the MAX_SCORES_SAVED team scores.
	 */
	static final int DATA_SIZE = DATA_TEAM_SCORES + 4 * MAX_SCORES_SAVED;

	/**
	 * Device key tables for each game action; null where the device has none.
	 */
	static final int[] KEY_FIRE = null;
	static final int[] KEY_LEFT = null;
	static final int[] KEY_RIGHT = null;
	static final int[] KEY_UP = null;
	static final int[] KEY_DOWN = null;
}
