/*
 * Drives the running program with taps and key presses and checks a whole round, play by TV keys,
 * Continue after Back and a restart, pausing, game over and the review prompt. Each test reaches
 * the menu through the AppTestBase helpers and then waits on static fields of Game, BaseClass and
 * Interface until they reach the expected state. Tests raise Application.targetFPS to 500 once
 * play begins. continueLastTrick saves a position with one trick left, so the game-over tests
 * reach the end after a single tap.
 */
package com.galsatix.hearts.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jobs 5 to 9, 12, 13 and 15: new game, play, game over, Continue, best results, the review prompt,
 * the full-screen ad and pausing.
 */
public class GameTest extends AppTestBase {
    /**
     * Screen point tapped both to confirm the three passed cards and to go on from the game-over
     * form.
     */
    static final int[] LEFT_KEY_ROW = {140, 680};

    /**
     * Taps the card in slot i of the user's hand where the table shows it.
     */
    void tapCard(int slot) {
        // The table lays out only the cards still held, so the slot index is turned into k, its
        // place among non-empty slots; with slot 2 already played (-1), tapping slot 4 gives k =
        // 3.
        int k = 0;
        for (int i = 0; i < slot; i++)
            if (Game.cards[0][i] >= 0) k++;
        // The 10 and 20 pixel offsets put the tap inside the card's area instead of on its edge.
        tap(Game.handX(k, Game.cardsInHand()) + 10, Game.handY() + 20);
    }

    void newGame() {
        toMenu();
        // Row 0 of the four top rows starts a new game, which leads to state 4.
        tap(640, rowY(0, 4, false));
        waitState(4);
        Application.targetFPS = 500;
    }

    @Test
    public void aRoundPlayedByTaps() {
        // Every sound reports a length of 50, and the create listener collects each player's
        // shadow, so the loop below can check the most recent one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        newGame();
        assertEquals(HeartsAI.PASS_CARDS, Game.state);
        assertEquals("Pass three cards to the left", Game.message());
        int[] passed = {Game.cards[0][0], Game.cards[0][5], Game.cards[0][12]};
        // Tapping slot 5 twice more unpicks it and picks it again, so the count still ends at
        // three.
        for (int slot : new int[] {0, 5, 12, 5, 5}) tapCard(slot);
        assertEquals(3, Game.pickedCount());
        tap(LEFT_KEY_ROW[0], LEFT_KEY_ROW[1]);
        waitFor("the received cards", () -> Game.state == HeartsAI.PASSED_CARDS);
        // Passing to the left puts the user's three cards in player 1's hand.
        for (int c : passed) assertTrue(Arrays.stream(Game.cards[1]).anyMatch(x -> x == c));
        // Three cards are still marked as picked after the pass.
        assertEquals(3, Game.pickedCount());
        tap(640, 300);
        while (true) {
            // Loops until the round ends, so the number of plays is not fixed; the wait ends
            // either on the user's turn or on the score table.
            waitFor("the user's turn", () -> Game.state == HeartsAI.SCORE || Game.state == HeartsAI.THINKING && Game.curPlayer == 0);
            if (Game.state == HeartsAI.SCORE) break;
            // A HeartsAI built on a fresh Game judges the current position, and the first valid
            // slot is the one tapped.
            HeartsAI ai = new HeartsAI(new Game());
            int slot = 0;
            while (!ai.isValid(slot)) slot++;
            int left = Game.cardsInHand();
            tapCard(slot);
            waitFor("the card to be played", () -> Game.cardsInHand() == left - 1);
            // Only the first card of the round is checked for the card sound, by looking at the
            // newest media player.
            if (left == 13) waitFor("the card sound to start", () -> BaseClass.soundPlaying == R.raw.sound_a
                    && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        }
        waitFor("the round sound", () -> BaseClass.soundPlaying == R.raw.round);
        int total = Arrays.stream(Game.curScore).sum();
        // A moon shot gives 26 to each of the three other players, 3 × 26 = 78; otherwise the
        // hearts and the queen add up to 26.
        assertTrue("26 points, or 78 after a moon shot", total == 26 || total == 78);
        // After the first round the game totals started at zero, so they must equal the round's
        // points.
        assertArrayEquals(Game.curScore, Game.score);
        key(KeyEvent.KEYCODE_ENTER);
        waitFor("the next deal", () -> Game.round == 1 && Game.state == HeartsAI.PASS_CARDS);
        assertEquals("Pass three cards to the right", Game.message());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
    public void tvKeysPassAndPlay() {
        toMenu();
        // On a TV the first menu row starts selected, so the centre key starts a new game.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitState(4);
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
            key(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        // The three right-then-centre pairs pick slots 0 to 2.
        assertTrue(Game.picked[0] && Game.picked[1] && Game.picked[2]);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the received cards", () -> Game.state == HeartsAI.PASSED_CARDS);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        Application.targetFPS = 500;
        waitFor("the user's turn", () -> Game.state == HeartsAI.THINKING && Game.curPlayer == 0);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves the selection onto a card the rules allow.
        assertTrue(new HeartsAI(new Game()).isValid(Game.selected));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the card to be played", () -> Game.cardsInHand() == 12);
    }

    @Test
    public void backKeepsTheGameWhichContinuesAfterARestartAndNewGameAsksFirst() {
        newGame();
        int[] hand = Game.cards[0].clone();
        key(KeyEvent.KEYCODE_BACK);
        waitState(3);
        // Back leaves the game in the menu as a Continue row on top, and the row is still there
        // after a restart.
        assertEquals("Continue", Interface.curMenu[0]);
        restart();
        waitState(3);
        assertEquals("Continue", Interface.curMenu[0]);
        // Row 0 of five continues the saved game with the same hand.
        tap(640, rowY(0, 5, false));
        waitState(4);
        assertArrayEquals(hand, Game.cards[0]);
        key(KeyEvent.KEYCODE_BACK);
        waitState(3);
        // Row 1 of five, New game, goes to state 14 instead of dealing at once, and only Enter
        // then deals a new hand.
        tap(640, rowY(1, 5, false));
        waitState(14);
        key(KeyEvent.KEYCODE_ENTER);
        waitState(4);
        assertFalse(Arrays.equals(hand, Game.cards[0]));
    }

    @Test
    public void pausingSavesTheRunningGame() throws Exception {
        newGame();
        controller.pause();
        assertTrue(Application.paused);
        // Pausing writes the running game to record 1 of the GameHistory store, whose first byte
        // is the game state.
        assertEquals(HeartsAI.PASS_CARDS, RecordStore.openRecordStore("GameHistory", false).getRecord(1)[0]);
        int ticks = BaseClass.ticksCounter;
        sleep(200);
        // The tick counter must not move while paused; resume must start it again.
        assertEquals(ticks, BaseClass.ticksCounter);
        controller.resume();
        waitFor("the loop to go on", () -> BaseClass.ticksCounter > ticks);
    }

    /**
     * Saves a game whose last trick the user leads with the ace of spades, East then reaching 105
     * points, and continues it after a restart.
     */
    void continueLastTrick(int gameCount) {
        // Game.game = 3 and startNewGame give a fresh game, which the lines below overwrite card
        // by card.
        toMenu();
        Game.game = 3;
        Game.startNewGame();
        for (int p = 0; p < 4; p++) Arrays.fill(Game.cards[p], -1);
        Arrays.fill(Game.out, true);
        // Each player keeps one card, the user the ace of spades (12) and the others cards 39 to
        // 41; every other card is marked out.
        int[] last = {12, 39, 40, 41};
        for (int p = 0; p < 4; p++) {
            Game.cards[p][0] = last[p];
            Game.out[last[p]] = false;
        }
        // The user's ace wins the trick and its three other cards add 3 to the user's round
        // points, so the totals become 90+3 = 93, 95+10 = 105, 20+5 = 25 and 30+8 = 38, and 105
        // ends the game.
        Game.score = new int[] {90, 95, 20, 30};
        Game.curScore = new int[] {0, 10, 5, 8};
        Game.state = HeartsAI.THINKING;
        // Step 12 marks the thirteenth and last trick, led by the user.
        Game.step = 12;
        Game.curPlayer = Game.leadsTrick = 0;
        Game.firstTrick = false;
        Game.suitOpen = true;
        Game.GameCount = gameCount;
        // Both the game and BaseClass data are saved so that the restart below reads them back.
        Game.save();
        BaseClass.saveData();
        restart();
        waitState(3);
        tap(640, rowY(0, 5, false));
        waitState(4);
        Application.targetFPS = 500;
        tapCard(0);
        waitFor("the round table", () -> Game.state == HeartsAI.SCORE);
        assertArrayEquals(new int[] {93, 105, 25, 38}, Game.score);
        tap(640, 300);
        waitState(11);
        // 93 is third lowest of 25, 38, 93 and 105.
        assertEquals("You finished in place 3 with 93 points.", String.join(" ", Interface.formStrings));
        tap(LEFT_KEY_ROW[0], LEFT_KEY_ROW[1]);
        waitState(15);
        // The best result is stored as one more than the score, 93 as 94, with the finishing place
        // kept beside it.
        assertEquals(94, BaseClass.data[48]);
        assertEquals(3, Game.LeaderboardPlaces[0]);
        key(KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void gameOverRecordsTheBestResultThenShowsTheFullScreenAd() {
        // The count of full-screen ads shown before the game, so the test can check that exactly
        // one more is shown.
        int shown = InterstitialAd.shown;
        continueLastTrick(0);
        waitState(3);
        waitFor("the full-screen ad", () -> InterstitialAd.shown == shown + 1);
        // The finished game is gone, so the menu offers New game instead of Continue.
        assertEquals("New game", Interface.curMenu[0]);
        restart();
        waitState(3);
        assertEquals(94, BaseClass.data[48]);
        assertEquals(3, Game.LeaderboardPlaces[0]);
        // With gameCount 0 passed in, the finished game raises the count to 1, and it is kept
        // across the restart.
        assertEquals(1, Game.GameCount);
    }

    @Test
    public void thirdGameAsksForAReview() {
        int shown = InterstitialAd.shown;
        // A count of 2 makes this the third finished game, which shows the review prompt (state
        // 19) instead of the ad.
        continueLastTrick(2);
        waitState(19);
        int h = BaseClass.getFontHeight(2) + 1;
        // Repeats the centred layout of the prompt's three selector rows, so that top + 20 lands
        // inside its first row.
        int top = (BaseClass.fullScreenHeight - 3 * BaseClass.getFrameHeight(Resource.IM_SELECTOR) + 2 * h + 2 * (2 * h + 1)) / 2;
        tap(640, top + 20);
        Intent review = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.galsatix.hearts.free", review.getDataString());
        waitState(3);
        assertTrue(Game.NeverReview);
        // Accepting the review sets NeverReview and shows no full-screen ad.
        assertEquals(shown, InterstitialAd.shown);
    }
}
