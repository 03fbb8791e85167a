package com.galsatix.hearts.free;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Hearts card table (game state 4). The game in progress lives in static fields, so it goes on
 * when the menu makes a new Game for Continue; HeartsAI reads it from here. Players sit 0 bottom
 * (the user), 1 left, 2 top, 3 right, and play in that order.
 */
public class Game extends BaseClass {
	/**
	 * Ticks a computer player waits before it plays, and ticks a finished trick stays on the table.
	 */
	static final int AI_DELAY = 10;
	static final int TRICK_DELAY = 20;

	/**
	 * One of HeartsAI's state constants; 0 means no game.
	 */
	public static int state;
	public static int game = HeartsAI.HEARTS;
	/**
	 * Rounds pass left, right, across, then none, and again.
	 */
	public static int round;
	public static int[] score = new int[4];
	public static int[] curScore = new int[4];
	public static int[][] cards = new int[4][13];
	/**
	 * Indexed by card number; true once the card has been played this round.
	 */
	public static boolean[] out = new boolean[HeartsAI.MAX_CARDS];
	public static boolean[][] hasSuit = new boolean[4][4];
	/**
	 * The card each player has put in the current trick, -1 before it plays.
	 */
	public static int[] table = {-1, -1, -1, -1};
	public static int[] bid = new int[4];
	/**
	 * The order of the suits in a hand: clubs, diamonds, spades, hearts.
	 */
	public static int[] suitOrder = {HeartsAI.CLUBS, HeartsAI.DIAMONDS, HeartsAI.SPADES, HeartsAI.HEARTS};
	/**
	 * Tricks taken in this round.
	 */
	public static int step;
	/**
	 * curPlayer moves round the table from leadsTrick; the turn coming back to leadsTrick means
	 * the trick is full.
	 */
	public static int curPlayer;
	public static int leadsTrick;
	/**
	 * Set by the first heart played and cleared only by deal.
	 */
	public static boolean suitOpen;
	public static boolean firstTrick;
	/**
	 * The user's cards picked to pass, and after the pass the cards received.
	 */
	public static boolean[] picked = new boolean[13];

	public static int GameAILevel;
	public static int GameCount;
	public static int GameCount_Purchase;
	public static boolean NeverReview;
	public static boolean NeedReview;
	public static boolean NeedFullScreenAd;
	public static int[] LeaderboardPlaces = new int[Constants.MAX_SCORES_SAVED];
	public static int PublishedScore;

	/**
	 * The user's card under the keys (-1 for none), and the tick at which a wait ends.
	 */
	static int selected;
	static int waitTick;

	/**
	 * Round 0 passes left.
	 */
	public static void startNewGame() {
		score = new int[4];
		round = 0;
		deal();
	}

	static void deal() {
		int[] deck = new int[HeartsAI.MAX_CARDS];
		for (int i = 0; i < HeartsAI.MAX_CARDS; i++) deck[i] = i;
		// Fisher-Yates shuffle from the top down. Each position i swaps with one at or below it,
		// and position 0 needs no swap.
		for (int i = 51; i > 0; i--) {
			int j = random(i + 1);
			int t = deck[i]; deck[i] = deck[j]; deck[j] = t;
		}
		for (int p = 0; p < 4; p++) {
			// Player p gets deck positions p * 13 to p * 13 + 12.
			System.arraycopy(deck, p * 13, cards[p], 0, 13);
			sortHand(cards[p]);
			table[p] = -1;
			curScore[p] = 0;
			for (int s = 0; s < 4; s++) hasSuit[p][s] = true;
		}
		// New arrays, so no played card or pick carries over from the last round.
		out = new boolean[HeartsAI.MAX_CARDS];
		picked = new boolean[13];
		firstTrick = true;
		suitOpen = false;
		step = 0;
		state = HeartsAI.PASS_CARDS;
		// Rounds 3, 7, 11 and so on have no pass and go straight to play.
		if (round % 4 == 3) startPlay();
	}

	/**
	 * Groups a hand by suitOrder, ascending within a suit.
	 */
	static void sortHand(int[] hand) {
		// Insertion sort. It is stable, and a hand is only 13 cards.
		for (int i = 1; i < hand.length; i++)
			for (int j = i; j > 0 && sortKey(hand[j]) < sortKey(hand[j - 1]); j--) {
				int t = hand[j]; hand[j] = hand[j - 1]; hand[j - 1] = t;
			}
	}

	private static int sortKey(int card) {
		// Ends because suitOrder lists all four suits.
		int s = 0;
		while (suitOrder[s] != HeartsAI.suit(card)) s++;
		// Example: the fourth suit in suitOrder with value 12 gives 3 * 13 + 12 = 51 and sorts
		// last.
		return s * 13 + HeartsAI.value(card);
	}

	/**
	 * The holder of the two of clubs leads the first trick.
	 */
	static void startPlay() {
		// Card 13 is in one hand only, so exactly one match sets the leader.
		for (int p = 0; p < 4; p++)
			for (int i = 0; i < 13; i++)
				if (cards[p][i] == 13) leadsTrick = curPlayer = p;
		// The received cards were marked in picked. Cleared here so paint no longer raises them
		// during play.
		picked = new boolean[13];
		state = HeartsAI.THINKING;
		waitTick = ticksCounter + AI_DELAY;
	}

	/**
	 * Each player gives the cards it picked to the player on its left, right or across; the
	 * computer players give their three best HeartsAI.getAIvalueToDiscard cards.
	 */
	void passCards() {
		// Player p gives to (p + dir) % 4. round % 4 is only 0 to 2 here, because deal skips the
		// pass in round 3, which would index past this array.
		final int dir = new int[] {1, 3, 2}[round % 4];
		int[][] given = new int[4][3];
		int[][] hands = new int[4][];
		for (int p = 0; p < 4; p++) {
			// turnPass calls this only with three picked, and given has room for exactly three per
			// player.
			boolean[] pick = p == 0 ? picked : aiPicks(p);
			for (int i = 0, k = 0; i < 13; i++)
				if (pick[i]) given[p][k++] = i;
			// Receivers write into copies, so every given card is still read from the hands as
			// they were before the pass.
			hands[p] = cards[p].clone();
		}
		// The player who gives to the user. Example: round 1 has dir 3, so from = (4 - 3) % 4 = 1,
		// the left player.
		int from = (4 - dir) % 4;
		int[] got = new int[3];
		for (int k = 0; k < 3; k++)
			got[k] = cards[from][given[from][k]];
		for (int p = 0; p < 4; p++) {
			int r = (p + dir) % 4;
			for (int k = 0; k < 3; k++)
				hands[r][given[r][k]] = cards[p][given[p][k]];
		}
		for (int p = 0; p < 4; p++) {
			cards[p] = hands[p];
			sortHand(cards[p]);
		}
		// Sorting moved the received cards, so they are found again by card number to be shown
		// raised.
		for (int i = 0; i < 13; i++) {
			picked[i] = false;
			for (int k = 0; k < 3; k++)
				if (cards[0][i] == got[k]) picked[i] = true;
		}
		state = HeartsAI.PASSED_CARDS;
	}

	/**
	 * Greedy pick: three times it takes the unpicked slot with the highest discard value. The >=
	 * sends ties to the later slot.
	 */
	private boolean[] aiPicks(int p) {
		HeartsAI ai = new HeartsAI(this);
		ai.curPlayer = p;
		boolean[] pick = new boolean[13];
		for (int k = 0; k < 3; k++) {
			int best = -1;
			for (int i = 0; i < 13; i++)
				if (!pick[i] && (best < 0 || ai.getAIvalueToDiscard(i, null) >= ai.getAIvalueToDiscard(best, null)))
					best = i;
			pick[best] = true;
		}
		return pick;
	}

	static int pickedCount() {
		int n = 0;
		for (int i = 0; i < 13; i++)
			if (picked[i]) n++;
		return n;
	}

	/**
	 * Plays the current player's card at slot and passes the turn on; the fourth card ends the
	 * trick.
	 */
	static void play(int slot) {
		// slot must hold a card. The user's slot has already passed isValid.
		int card = cards[curPlayer][slot];
		// While the leader plays, its own table entry is still -1, so no void is recorded.
		int led = table[leadsTrick];
		if (led >= 0 && HeartsAI.suit(card) != HeartsAI.suit(led))
			hasSuit[curPlayer][HeartsAI.suit(led)] = false;
		if (HeartsAI.suit(card) == HeartsAI.HEARTS)
			suitOpen = true;
		table[curPlayer] = card;
		out[card] = true;
		// The slot stays in the hand as -1, and cardsInHand and the layout skip it.
		cards[curPlayer][slot] = -1;
		playSound(Resource.SND_CARDS);
		selected = -1;
		curPlayer = (curPlayer + 1) % 4;
		// The turn is back at the leader, so all four cards are down.
		if (curPlayer == leadsTrick) {
			state = HeartsAI.SLIDE_TRICK;
			waitTick = ticksCounter + TRICK_DELAY;
		} else {
			waitTick = ticksCounter + AI_DELAY;
		}
	}

	/**
	 * The highest card of the led suit takes the trick.
	 */
	static int trickTaker() {
		// Only cards of the led suit can win. Called only while all four cards lie on the table.
		int taker = leadsTrick;
		for (int q = 0; q < 4; q++)
			if (HeartsAI.suit(table[q]) == HeartsAI.suit(table[leadsTrick])
					&& HeartsAI.value(table[q]) > HeartsAI.value(table[taker]))
				taker = q;
		return taker;
	}

	/**
	 * The taker scores the trick's points and leads the next trick. After the thirteenth trick the
	 * round is scored.
	 */
	void endTrick() {
		HeartsAI ai = new HeartsAI(this);
		int taker = trickTaker();
		for (int q = 0; q < 4; q++) {
			curScore[taker] += ai.heartsPoints(table[q]);
			table[q] = -1;
		}
		leadsTrick = curPlayer = taker;
		firstTrick = false;
		step++;
		if (step < 13) {
			state = HeartsAI.THINKING;
			waitTick = ticksCounter + AI_DELAY;
			return;
		}
		ai = new HeartsAI(this);
		// calcScore works on the HeartsAI's own arrays. The totals go in first, and totals and
		// round points come back.
		System.arraycopy(score, 0, ai.score, 0, 4);
		ai.calcScore();
		System.arraycopy(ai.score, 0, score, 0, 4);
		System.arraycopy(ai.curScore, 0, curScore, 0, 4);
		state = HeartsAI.SCORE;
		playSound(R.raw.round);
	}

	/**
	 * Any total at or above MAX_SCORE_HEARTS sends the app to game state 11. Otherwise the next
	 * round deals with the next pass direction.
	 */
	void endRound() {
		for (int p = 0; p < 4; p++)
			if (score[p] >= HeartsAI.MAX_SCORE_HEARTS) {
				nextGameState = 11;
				return;
			}
		round++;
		deal();
	}

	@Override
	public void init() {
		// Resets only the key selection and the wait. The deal stays, so Continue resumes it.
		selected = -1;
		waitTick = 0;
	}

	@Override
	public void turn() {
		// Back leaves for game state 3 before any input reaches the table.
		if (keyPress == GameScreen.KEY_BACK) {
			nextGameState = 3;
			return;
		}
		// A tap anywhere counts as a confirm.
		boolean confirm = keyPress == Canvas.FIRE || mouseReleased;
		switch (state) {
			case HeartsAI.PASS_CARDS:
				turnPass();
				break;
			case HeartsAI.PASSED_CARDS:
				if (confirm) startPlay();
				break;
			case HeartsAI.THINKING:
				turnPlay();
				break;
			case HeartsAI.SLIDE_TRICK:
				if (ticksCounter >= waitTick) endTrick();
				break;
			case HeartsAI.SCORE:
				if (confirm) endRound();
				break;
		}
		// The first command is Pass only with three cards picked, OK after the pass and on the
		// score table, and otherwise none (-1). The second is always Menu.
		setCommands(state == HeartsAI.PASS_CARDS ? (pickedCount() == 3 ? Text_ID.STR_PASS : -1)
				: state == HeartsAI.PASSED_CARDS || state == HeartsAI.SCORE ? Text_ID.STR_OK : -1, Text_ID.STR_MENU);
	}

	/**
	 * A tap picks a card or drops a picked one; left and right move the key selection and OK picks
	 * or drops the selected card. With three picked, OK (or the Pass soft key) passes them.
	 */
	void turnPass() {
		int slot = mouseReleased ? cardAt(mouseX, mouseY) : -1;
		if (keyPress == Canvas.LEFT || keyPress == Canvas.RIGHT)
			selected = (selected + 13 + (keyPress == Canvas.RIGHT ? 1 : -1)) % 13;
		if (keyPress == Canvas.FIRE) {
			if (pickedCount() == 3) passCards();
			else slot = selected;
		}
		// A picked card can always be dropped, but a fourth can never be picked.
		if (slot >= 0 && (picked[slot] || pickedCount() < 3))
			picked[slot] = !picked[slot];
	}

	void turnPlay() {
		if (curPlayer != 0) {
			if (ticksCounter >= waitTick) play(new HeartsAI(this).turnGameAI());
			return;
		}
		HeartsAI ai = new HeartsAI(this);
		int slot = mouseReleased ? cardAt(mouseX, mouseY) : -1;
		if (keyPress == Canvas.LEFT || keyPress == Canvas.RIGHT) {
			// With nothing selected, RIGHT starts from slot 12 and LEFT from slot 0.
			ai.selected = selected >= 0 ? selected : keyPress == Canvas.RIGHT ? 12 : 0;
			ai.findValid(keyPress == Canvas.RIGHT ? 1 : -1);
			selected = ai.selected;
		}
		if (keyPress == Canvas.FIRE) slot = selected;
		// Cards that may not be played are ignored, taps on them included.
		if (slot >= 0 && ai.isValid(slot)) play(slot);
	}

	static int cardsInHand() {
		int n = 0;
		for (int i = 0; i < 13; i++)
			if (cards[0][i] >= 0) n++;
		return n;
	}

	/**
	 * Where the user's hand lies: the top of a card that is not raised, the left edge of the k-th
	 * of n cards shown, and the step between cards.
	 */
	static int handY() {
		return screenHeight - Constants.CardH - Constants.Game_CardDY_valid;
	}

	/**
	 * Twelve steps plus one whole card fit the width less the panes and margins, so 13 cards fit.
	 * The step is never wider than a card.
	 */
	static int handDX() {
		return Math.min(Constants.CardW, (screenWidth - 4 * Constants.PANE_OFFSET_X - 2 * Constants.panelHeight - Constants.CardW) / 12);
	}

	static int handX(int k, int n) {
		// Centres n cards spanning (n - 1) steps plus one card. Example: width 1280, card 100,
		// step 60, n 13 gives a first card at (1280 - 720 - 100) / 2 = 230.
		return (screenWidth - (n - 1) * handDX() - Constants.CardW) / 2 + k * handDX();
	}

	/**
	 * The slot of the user's card shown at (x, y), or -1; a card lying over another wins.
	 */
	static int cardAt(int x, int y) {
		int n = cardsInHand();
		// Only a lower bound on y: the top of a selected card that may be played.
		if (y < handY() + Constants.Game_CardDY_valid - Constants.Game_CardDY) return -1;
		// Scans from the right because later cards are drawn over earlier ones. k is the shown
		// position among the slots still holding cards.
		for (int i = 12, k = n - 1; i >= 0; i--) {
			if (cards[0][i] < 0) continue;
			if (x >= handX(k, n) && x < handX(k, n) + Constants.CardW) return i;
			k--;
		}
		return -1;
	}

	/**
	 * Null after the pass and on the score table, so no message box is drawn there. Relies on
	 * STR_TURN0 and STG_TAKE0 starting runs of four ids in player order.
	 */
	static String message() {
		switch (state) {
			case HeartsAI.PASS_CARDS:
				return getString(new int[] {Text_ID.STR_PASSLEFT, Text_ID.STR_PASSRIGHT, Text_ID.STR_PASSACROSS}[round % 4]);
			case HeartsAI.THINKING:
				return getString(firstTrick && curPlayer == 0 && leadsTrick == 0 ? Text_ID.STR_STARTWITH2C : Text_ID.STR_TURN0 + curPlayer);
			case HeartsAI.SLIDE_TRICK:
				return getString(Text_ID.STG_TAKE0 + trickTaker());
		}
		return null;
	}

	@Override
	public void paint(Graphics g) {
		drawFrame(g, Resource.IM_BACKGROUND_GAME, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int p = 0; p < 4; p++) paintPane(g, p);
		// During the user's turn, cards are offset by whether they may be played. At other times
		// picked cards are raised instead.
		HeartsAI ai = state == HeartsAI.THINKING && curPlayer == 0 ? new HeartsAI(this) : null;
		int n = cardsInHand();
		for (int i = 0, k = 0; i < 13; i++) {
			if (cards[0][i] < 0) continue;
			int y = handY();
			boolean valid = ai == null || ai.isValid(i);
			if (ai != null) y += valid ? Constants.Game_CardDY_valid : Constants.Game_CardDY_notvalid;
			else if (picked[i]) y += Constants.Game_CardDY_valid;
			if (i == selected) y -= Constants.Game_CardDY;
			paintCard(g, cards[0][i], handX(k++, n), y, !valid);
		}
		int cx = screenWidth / 2 - Constants.CardW / 2;
		// The trick sits halfway between the bottom of the top pane and the hand.
		int cy = (Constants.PANE_OFFSET_Y + Constants.panelWidth + handY() + Constants.Game_CardDY_valid) / 2 - Constants.CardH / 2;
		final int[] dx = {0, -160, 0, 160};
		final int[] dy = {20, 0, -20, 0};
		// Drawn from the leader on, so later cards lie over earlier ones. Each seat's card is
		// offset toward that player.
		for (int q = leadsTrick, k = 0; k < 4; k++, q = (q + 1) % 4)
			if (table[q] >= 0) paintCard(g, table[q], cx + dx[q], cy + dy[q], false);
		String msg = message();
		if (msg != null) {
			int w = stringWidth(msg, SIZE_MEDIUM) + 20;
			int x = Constants.PANE_OFFSET_X + getFrameWidth(Resource.IM_FRAME_TOP);
			int y = Constants.PANE_OFFSET_Y + getFrameHeight(Resource.IM_FRAME_TOP);
			drawBox(g, x, y, w, getFontHeight(SIZE_MEDIUM) + 1);
			setColor(FontColor.WHITE);
			drawString(g, msg, x + w / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
		}
		if (state == HeartsAI.SCORE) paintScore(g);
	}

	static void paintCard(Graphics g, int card, int x, int y, boolean dark) {
		int suit = HeartsAI.suit(card);
		// Values 0 to 8 print as 2 to 10.
		int value = HeartsAI.value(card);
		// Three frames per suit; the first of each three is drawn.
		drawFrame(g, (dark ? Resource.IM_SUIT_GRAY : Resource.IM_SUIT) + 3 * suit, x, y, Graphics.TOP | Graphics.LEFT);
		setColor(suit == HeartsAI.DIAMONDS || suit == HeartsAI.HEARTS ? FontColor.RED : FontColor.BLACK);
		// STR_CARD_JACK to STR_CARD_ACE: jack, queen, king, ace
		drawString(g, value < 9 ? "" + (value + 2) : getString(Text_ID.STR_CARD_JACK + value - 9), x + 10, y + 8, Graphics.TOP | Graphics.LEFT, SIZE_SMALL);
	}

	/**
	 * A pane shows the player's name, total score and this round's points; the player to move
	 * has the selected pane.
	 */
	static void paintPane(Graphics g, int p) {
		boolean side = p == 1 || p == 3;
		boolean moving = p == curPlayer && state == HeartsAI.THINKING;
		int w = side ? Constants.panelWidth : Constants.panelHeight;
		int h = side ? Constants.panelHeight : Constants.panelWidth;
		int x = p == 3 ? screenWidth - Constants.PANE_OFFSET_X - w : p == 2 ? (screenWidth - w) / 2 : Constants.PANE_OFFSET_X;
		int y = p == 2 ? Constants.PANE_OFFSET_Y : p == 0 ? fullScreenHeight - Constants.PaneY_Bottom
				: screenHeight / 2 + Constants.PaneY_DCenter - h / 2;
		if (side) drawFrame(g, moving ? Resource.IM_PANE_VERT_SELECTED : Resource.IM_PANE_VERT, x, y, Graphics.TOP | Graphics.LEFT);
		else drawFrame(g, moving ? Resource.IM_PANE_HOR_SELECTED : Resource.IM_PANE_HOR, x, y, Graphics.TOP | Graphics.LEFT);
		int lineH = getFontHeight(SIZE_MEDIUM) + 1;
		setColor(FontColor.WHITE);
		drawString(g, getString(Text_ID.STR_PL_BOTTOM + p), x + w / 2, y + Constants.PaneY_DTop, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
		drawString(g, "" + score[p], x + w / 2, y + Constants.PaneY_DTop + lineH, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
		setColor(FontColor.GREEN);
		drawString(g, "+" + curScore[p], x + w / 2, y + Constants.PaneY_DTop + 2 * lineH, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
	}

	/**
	 * The round table: each player's points this round (STR_THISROUND) and in total
	 * (STR_TOTAL_SCORE).
	 */
	static void paintScore(Graphics g) {
		// Five rows: the headings, then one per player. Example: width 1280 gives a box 640 wide
		// at x 320, with columns centred at 720 and 880.
		int h = getFontHeight(SIZE_MEDIUM) + 1;
		int w = screenWidth / 2;
		int x = (screenWidth - w) / 2;
		int y = (screenHeight - 5 * h) / 2;
		drawBox(g, x, y, w, 5 * h);
		setColor(FontColor.WHITE);
		drawString(g, getString(Text_ID.STR_THISROUND), x + w * 5 / 8, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
		drawString(g, getString(Text_ID.STR_TOTAL_SCORE), x + w * 7 / 8, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
		for (int p = 0; p < 4; p++) {
			y += h;
			drawString(g, getString(Text_ID.STR_PL_BOTTOM + p), x + 10, y, Graphics.TOP | Graphics.LEFT, SIZE_MEDIUM);
			drawString(g, "" + curScore[p], x + w * 5 / 8, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
			drawString(g, "" + score[p], x + w * 7 / 8, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
		}
	}

	/**
	 * The app goes to the background: the game is kept.
	 */
	public static void onCall() {
		// save fills data and dataHistory before saveData stores them.
		save();
		saveData();
	}

	/**
	 * Writes the game in progress to dataHistory, and the difficulty, the game count, the review
	 * choice, the published score and the best results' places to data.
	 */
	public static void save() {
		// Layout: 8 header bytes, 22 per player, then MAX_CARDS out flags and 13 picked flags.
		// load reads in the same order, so both must change together.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(bytes);
			o.writeByte(state);
			o.writeByte(game);
			o.writeByte(round);
			o.writeByte(step);
			o.writeByte(curPlayer);
			o.writeByte(leadsTrick);
			o.writeBoolean(suitOpen);
			o.writeBoolean(firstTrick);
			for (int p = 0; p < 4; p++) {
				// Shorts keep totals up to 32767. The -1 of empty table and hand slots survives as
				// a signed byte.
				o.writeShort(score[p]);
				o.writeShort(curScore[p]);
				o.writeByte(table[p]);
				for (int i = 0; i < 13; i++) o.writeByte(cards[p][i]);
				for (int s = 0; s < 4; s++) o.writeBoolean(hasSuit[p][s]);
			}
			for (int i = 0; i < HeartsAI.MAX_CARDS; i++) o.writeBoolean(out[i]);
			for (int i = 0; i < 13; i++) o.writeBoolean(picked[i]);
			byte[] b = bytes.toByteArray();
			// dataHistory must be at least 8 + 4 * 22 + MAX_CARDS + 13 bytes long.
			System.arraycopy(b, 0, dataHistory, 0, b.length);
		} catch (IOException e) {
		}
		data[Constants.DATA_SPADES] = (byte) GameAILevel;
		saveIntToData(GameCount, 4);
		saveIntToData(PublishedScore, 8);
		data[12] = (byte) (NeverReview ? 1 : 0);
		// Bytes 16 to 23. Places above 127 come back negative from load.
		for (int i = 0; i < LeaderboardPlaces.length; i++)
			data[16 + i] = (byte) LeaderboardPlaces[i];
	}

	/**
	 * Fills the existing arrays in save's order. An all-zero history reads as state 0, no game.
	 */
	public static void load() {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(dataHistory));
			state = in.readByte();
			game = in.readByte();
			round = in.readByte();
			step = in.readByte();
			curPlayer = in.readByte();
			leadsTrick = in.readByte();
			suitOpen = in.readBoolean();
			firstTrick = in.readBoolean();
			for (int p = 0; p < 4; p++) {
				score[p] = in.readShort();
				curScore[p] = in.readShort();
				table[p] = in.readByte();
				for (int i = 0; i < 13; i++) cards[p][i] = in.readByte();
				for (int s = 0; s < 4; s++) hasSuit[p][s] = in.readBoolean();
			}
			for (int i = 0; i < HeartsAI.MAX_CARDS; i++) out[i] = in.readBoolean();
			for (int i = 0; i < 13; i++) picked[i] = in.readBoolean();
		} catch (IOException e) {
		}
		GameAILevel = data[Constants.DATA_SPADES];
		GameCount = getIntFromData(4);
		PublishedScore = getIntFromData(8);
		NeverReview = data[12] != 0;
		for (int i = 0; i < LeaderboardPlaces.length; i++)
			LeaderboardPlaces[i] = data[16 + i];
	}
}
