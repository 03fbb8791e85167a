/*
 * Integer ids for the app's text strings, plus two sound ids outside the string range. The STR_
 * ids (and the four STG_TAKE ids among them) run without gaps from 0 to 92.
 */
package com.galsatix.hearts.free;

public interface Text_ID {
	int STR_NULL			= 0;
	int STR_LANG			= 1;
	int STR_UNKNOWN			= 2;
	int STR_PRIVACY_INFO	= 3;
	int STR_PRIVACY			= 4;
	int STR_ACCEPT			= 5;
	int STR_EXIT			= 6;
	int STR_BACK			= 7;
	int STR_NEW_GAME		= 8;
	int STR_INSTRUCTIONS	= 9;
	int STR_BEST_RESULTS	= 10;
	int STR_OPTIONS			= 11;
	int STR_LEAVE_REVIEW	= 12;
	int STR_CONTINUE		= 13;
	int STR_RULES			= 14;
	int STR_ABOUT			= 15;
	int STR_SOUND			= 16;
	int STR_DIFFICULTY		= 17;
	int STR_ON				= 18;
	int STR_OFF				= 19;
	int STR_NORMAL			= 20;
	int STR_HARD			= 21;
	int STR_PRO				= 22;
	int STR_RULES_SPADES	= 23;
	int STR_SPADES			= 24;
	int STR_ABOUT_VERSION	= 25;
	int STR_ABOUT_COPYRIGHT	= 26;
	int STR_ABOUT_COPYRIGHT2= 27;
	int STR_ABOUT_CONTACT	= 28;
	int STR_MENU			= 29;
	int STR_YES				= 30;
	int STR_NO				= 31;
	int STR_NEW_GAME_QUESTION= 32;
	int STR_SELECT			= 33;
	int STR_CARD_JACK		= 34;
	int STR_CARD_QUEEN		= 35;
	int STR_CARD_KING		= 36;
	int STR_CARD_ACE		= 37;
	int STR_PL_BOTTOM		= 38;
	int STR_PL_LEFT			= 39;
	int STR_PL_TOP			= 40;
	int STR_PL_RIGHT		= 41;
	int STR_BID				= 42;
	int STR_TRICKS			= 43;
	int STR_BID_SCORE		= 44;
	int STR_NIL_SCORE		= 45;
	int STR_BAGS			= 46;
	int STR_BAGS_TOTAL		= 47;
	int STR_PENALTY			= 48;
	int STR_HAND_SCORE		= 49;
	int STR_LAST_SCORE		= 50;
	int STR_SCORE			= 51;
	int STR_INFO_MAKE_BET	= 52;
	int STR_NIL				= 53;
	int STR_NIL_BID_QUESTION= 54;
	int STR_WE				= 55;
	int STR_THEM			= 56;
	int STR_OK				= 57;
	int STR_GAME_OVER		= 58;
	int STR_SCORE_WE		= 59;
	int STR_SCORE_THEM		= 60;
	int STR_SCORE_DIFFERENCE= 61;
	int STR_SCORE_LAST_TEXT	= 62;
	int STR_REVIEW_QUESTION_1= 63;
	int STR_REVIEW_QUESTION_2= 64;
	int STR_NO_THANKS		= 65;
	int STR_LATER			= 66;
	int STR_RESET			= 67;
	int STR_PRIVACY_INFO_ATT= 68;
	int STR_PRIVACY_INFO_ATT_2=69;
	int STR_ALLOW			= 70;
	int STR_FONT_LICENSE	= 71;
	int STR_SETTINGS_LANGUAGE=72;
	int STR_HEARTS			= 73;
	int STR_RULES_HEARTS	= 74;
	int STR_GAME_OVER_HEARTS= 75;
	int STR_PASSLEFT		= 76;
	int STR_PASSACROSS		= 77;
	int STR_PASSRIGHT		= 78;
	int STR_STARTWITH2C		= 79;
	int STR_TURN0			= 80;
	int STR_TURN1			= 81;
	int STR_TURN2			= 82;
	int STR_TURN3			= 83;
	int STG_TAKE0			= 84;
	int STG_TAKE1			= 85;
	int STG_TAKE2			= 86;
	int STG_TAKE3			= 87;
	int STR_THISROUND		= 88;
	int STR_PASS			= 89;
	int STR_TOTAL_SCORE		= 90;
	int STR_PLACE			= 91;
    int STR_CONSENT_TEXT    = 92;
    /**
     * STR_MAX is one more than the highest string id, 92. Inserting an id in the middle shifts
     * every later value, and this one with them.
     */
    int STR_MAX             = 93;

	/**
	 * The sound ids sit at 120 and 121, above STR_MAX, so they never collide with a string id.
	 */
	int SOUND_ON			= 120;
	int SOUND_OFF			= 121;
}
