/*
 * Checks the Hearts rules and storage directly through the static state of Game, HeartsAI,
 * Interface, RecordStore and GameScreen, with no taps and no running loop. create builds
 * MainActivity before each test; hands, slot, valid and play then set up a deal and play or judge
 * one card at a time. Hand-built positions and seeded Random deals keep each outcome fixed.
 */
package com.galsatix.hearts.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Random;

/**
 * The rules the jobs rest on, through Game, HeartsAI, Interface, RecordStore and GameScreen, with
 * MainActivity created but its loop not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    /**
     * Card numbers in the card() encoding: card(1, 2) = 13, card(0, 12) = 10 and card(0, 14) = 12.
     */
    static final int TWO_CLUBS = 13, QUEEN_SPADES = 10, ACE_SPADES = 12;

    static int card(int suit, int rank) {
        // Ranks run from 2 to 14, so each suit takes 13 numbers; card(3, 9) = 39 + 9 − 2 = 46.
        return suit * 13 + rank - 2;
    }

    @Before
    public void create() {
        // A zeroed 512-byte history is set before the activity is created, and sound is switched
        // off after it.
        BaseClass.dataHistory = new byte[512];
        Robolectric.buildActivity(MainActivity.class).create();
        BaseClass.data[0] = 0;
    }

    /**
     * Gives each player the listed cards, the rest of the slots played, and starts the play.
     */
    static void hands(int[]... hands) {
        // Game.game = 3 and startNewGame give a fresh game; the lines below then replace every
        // hand.
        Game.game = 3;
        Game.startNewGame();
        Arrays.fill(Game.out, true);
        for (int p = 0; p < 4; p++) {
            // Slots after the listed cards hold -1 like played cards, and every card not listed is
            // marked out.
            Arrays.fill(Game.cards[p], -1);
            for (int i = 0; i < hands[p].length; i++) {
                Game.cards[p][i] = hands[p][i];
                Game.out[hands[p][i]] = false;
            }
        }
        Game.startPlay();
    }

    static int slot(int c) {
        for (int i = 0; i < 13; i++)
            if (Game.cards[Game.curPlayer][i] == c) return i;
        throw new AssertionError("not in hand: " + c);
    }

    static boolean valid(int c) {
        // A HeartsAI built on a fresh Game judges the current position, as in the UI tests.
        return new HeartsAI(new Game()).isValid(slot(c));
    }

    static void play(int c) {
        Game.play(slot(c));
    }

    @Test
    public void cardsPassLeftRightAcrossThenNone() {
        // A fixed seed gives the same deals on every run.
        BaseClass.rand = new Random(7);
        // Whose hand the user's passed cards must reach in rounds 0 to 2: player 1, then 3, then
        // 2; in round 3 there is no pass.
        final int[] receiver = {1, 3, 2};
        for (int round = 0; round < 4; round++) {
            Game.round = round;
            Game.deal();
            if (round == 3) {
                assertEquals(HeartsAI.THINKING, Game.state);
                break;
            }
            assertEquals(HeartsAI.PASS_CARDS, Game.state);
            int[] passed = {Game.cards[0][2], Game.cards[0][7], Game.cards[0][11]};
            Game.picked[2] = Game.picked[7] = Game.picked[11] = true;
            new Game().passCards();
            // Each of the 52 cards may appear in only one slot, and each hand must be sorted by
            // sortKey with no equal keys.
            boolean[] seen = new boolean[52];
            for (int p = 0; p < 4; p++) {
                for (int i = 0; i < 13; i++) {
                    assertFalse(seen[Game.cards[p][i]]);
                    seen[Game.cards[p][i]] = true;
                    if (i > 0) assertTrue("grouped and ascending", sortKey(Game.cards[p][i - 1]) < sortKey(Game.cards[p][i]));
                }
            }
            for (int c : passed)
                assertTrue(Arrays.stream(Game.cards[receiver[round]]).anyMatch(x -> x == c));
            // Three cards stay marked as picked after the pass.
            assertEquals(3, Game.pickedCount());
        }
    }

    static int sortKey(int c) {
        // Ranks suits in the order 1, 2, 0, 3, then by value within a suit, so every card of suit
        // 1 sorts before any card of suit 2.
        return Arrays.asList(1, 2, 0, 3).indexOf(HeartsAI.suit(c)) * 13 + HeartsAI.value(c);
    }

    @Test
    public void twoOfClubsLeadsAndTheFirstTrickLimits() {
        hands(new int[] {QUEEN_SPADES, card(2, 5), card(3, 9)},
                new int[] {card(1, 9), card(3, 4)},
                new int[] {TWO_CLUBS, card(1, 3)},
                new int[] {card(3, 2), card(3, 3)});
        // Player 2 holds the two of clubs, so player 2 leads and the others follow in turn 3, 0,
        // 1.
        assertEquals(2, Game.leadsTrick);
        assertEquals("North's turn", Game.message());
        // Only the two of clubs may open the first trick.
        assertFalse(valid(card(1, 3)));
        play(TWO_CLUBS);
        assertTrue("a heart from a hand of hearts only", valid(card(3, 2)));
        play(card(3, 2));
        // The user has no card of the led suit but still may not throw points on the first trick,
        // so only card(2, 5) is valid.
        assertFalse("the queen of spades on the first trick", valid(QUEEN_SPADES));
        assertFalse("a heart on the first trick", valid(card(3, 9)));
        assertTrue(valid(card(2, 5)));
        play(card(2, 5));
        // Player 1 holds a club, so it must follow suit.
        assertFalse("a heart while holding the led suit", valid(card(3, 4)));
        assertTrue(valid(card(1, 9)));
    }

    @Test
    public void heartsLeadOnlyOnceOpenAndTheHighestOfTheLedSuitTakesThePoints() {
        hands(new int[] {card(3, 10), card(2, 5)},
                new int[] {ACE_SPADES},
                new int[] {QUEEN_SPADES},
                new int[] {card(2, 9), card(3, 2)});
        Game.firstTrick = false;
        Game.curPlayer = Game.leadsTrick = 0;
        // A heart may not be led until suitOpen is set.
        assertFalse(valid(card(3, 10)));
        Game.suitOpen = true;
        assertTrue(valid(card(3, 10)));
        Game.suitOpen = false;
        play(card(2, 5));
        play(ACE_SPADES);
        play(QUEEN_SPADES);
        // Discarding the queen on a suit-2 lead marks player 2 as having no card of that suit.
        assertFalse(Game.hasSuit[2][HeartsAI.DIAMONDS]);
        play(card(3, 2));
        // The heart played on this trick sets suitOpen.
        assertTrue(Game.suitOpen);
        assertEquals(HeartsAI.SLIDE_TRICK, Game.state);
        assertEquals("You take the trick", Game.message());
        new Game().endTrick();
        // Only the user played the led suit, so the user takes the queen (13) and one heart (1)
        // for 14 and leads next.
        assertArrayEquals(new int[] {14, 0, 0, 0}, Game.curScore);
        assertEquals(0, Game.leadsTrick);
        assertEquals(HeartsAI.THINKING, Game.state);
    }

    @Test
    public void shootingTheMoonGivesTheOthers26AndAHundredEndsTheGame() {
        hands(new int[] {}, new int[] {}, new int[] {}, new int[] {});
        Game.step = 12;
        Game.score = new int[] {10, 80, 0, 5};
        Game.curScore = new int[] {0, 26, 0, 0};
        // The last trick holds no points, so the 26 points player 1 already has are the whole
        // round, a moon shot.
        Game.table = new int[] {card(1, 2), card(1, 3), card(1, 4), card(1, 5)};
        Game.leadsTrick = 0;
        new Game().endTrick();
        // The shooter's 26 go to each other player instead, and the round points are added to the
        // totals: 10+26 = 36, 80+0, 0+26, 5+26 = 31.
        assertArrayEquals(new int[] {26, 0, 26, 26}, Game.curScore);
        assertArrayEquals(new int[] {36, 80, 26, 31}, Game.score);
        BaseClass.nextGameState = -1;
        // With no total at 100, endRound leaves nextGameState alone and goes on to round 1.
        new Game().endRound();
        assertEquals(-1, BaseClass.nextGameState);
        assertEquals(1, Game.round);
        Game.score[1] = 100;
        new Game().endRound();
        // A total of 100 ends the game and sends it to the game-over form, state 11.
        assertEquals(11, BaseClass.nextGameState);
    }

    @Test
    public void aSavedGameResumesMidTrick() {
        BaseClass.rand = new Random(3);
        Game.game = 3;
        Game.startNewGame();
        Game.round = 5;
        Game.startPlay();
        // Two AI plays leave the save in the middle of a trick, with cards on the table.
        Game.play(new HeartsAI(new Game()).turnGameAI());
        Game.play(new HeartsAI(new Game()).turnGameAI());
        Game.score = new int[] {40, 12, 66, 3};
        Game.GameAILevel = 1;
        int[][] cards = {Game.cards[0].clone(), Game.cards[1].clone(), Game.cards[2].clone(), Game.cards[3].clone()};
        int[] table = Game.table.clone();
        boolean[] out = Game.out.clone();
        int curPlayer = Game.curPlayer;
        Game.save();
        // startNewGame and a changed AI level clear the state, so the assertions can only pass if
        // load restores it.
        Game.startNewGame();
        Game.GameAILevel = 0;
        Game.load();
        assertArrayEquals(cards, Game.cards);
        assertArrayEquals(table, Game.table);
        assertArrayEquals(out, Game.out);
        assertArrayEquals(new int[] {40, 12, 66, 3}, Game.score);
        assertEquals(curPlayer, Game.curPlayer);
        assertEquals(5, Game.round);
        assertEquals(HeartsAI.THINKING, Game.state);
        assertEquals(1, Game.GameAILevel);
    }

    @Test
    public void bestResultsKeepAscendingOrderWithTheirPlaces() {
        // Eight best results, held as bytes from data[48] in ascending order, with the finishing
        // place of each.
        byte[] best = {11, 31, 51, 61, 71, 81, 91, 101};
        System.arraycopy(best, 0, BaseClass.data, 48, 8);
        int[] places = {1, 2, 3, 4, 1, 2, 3, 4};
        System.arraycopy(places, 0, Game.LeaderboardPlaces, 0, 8);
        Game.game = 3;
        Game.score = new int[] {40, 20, 50, 30};
        BaseClass.gameState = 11;
        Interface.initForms();
        // The user's 40 is stored as 41 between 31 and 51, and the last entry, 101, drops off the
        // list.
        assertArrayEquals(new byte[] {11, 31, 41, 51, 61, 71, 81, 91}, Arrays.copyOfRange(BaseClass.data, 48, 56));
        // The user finished third of 20, 30, 40 and 50, so a 3 is inserted at the same index.
        assertArrayEquals(new int[] {1, 2, 3, 3, 4, 1, 2, 3}, Game.LeaderboardPlaces);
        // Selection points at the new entry and OK leads to state 15; a score of 120 would be
        // stored as 121, above every remaining entry, so it gets no place, no selection and OK
        // goes to state 3.
        assertEquals(2, Interface.selection);
        assertEquals(15, Interface.formPositiveAction);
        Game.score = new int[] {120, 20, 50, 30};
        Interface.initForms();
        assertEquals(-1, Interface.selection);
        assertEquals(3, Interface.formPositiveAction);
    }

    @Test
    public void recordStoreKeepsRecordsAcrossOpenings() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Test", true);
        // addRecord stores only bytes 1 to 3 of the array and returns ids 1 and 2 in order.
        assertEquals(1, store.addRecord(new byte[] {9, 1, 2, 3}, 1, 3));
        assertEquals(2, store.addRecord(new byte[] {4}, 0, 1));
        store.setRecord(2, new byte[] {5, 6}, 0, 2);
        store.closeRecordStore();
        RecordStore again = RecordStore.openRecordStore("Test", false);
        assertEquals(2, again.getNumRecords());
        assertArrayEquals(new byte[] {1, 2, 3}, again.getRecord(1));
        assertArrayEquals(new byte[] {5, 6}, again.getRecord(2));
        again.deleteRecord(1);
        // Deleting record 1 moves the remaining record to id 1.
        assertArrayEquals(new byte[] {5, 6}, again.getRecord(1));
        try (java.io.OutputStream cut = MainActivity.activity.openFileOutput("Test", 0)) {
            cut.write(new byte[] {0, 0, 0, 2, 0, 0, 0, 3, 1, 2}); // two records, the first cut short
        }
        // A cut-short file opens as an empty store instead of failing.
        assertEquals(0, RecordStore.openRecordStore("Test", false).getNumRecords());
        try {
            // Opening a store that doesn't exist without the create flag must throw
            // RecordStoreNotFoundException.
            RecordStore.openRecordStore("Missing", false);
            throw new AssertionError("opened a missing store");
        } catch (RecordStoreNotFoundException expected) {
        }
    }

    @Test
    public void keysConvertToGameActions() {
        GameScreen screen = Application.screen;
        // Back is first mapped to a MIDP key and then to KEY_BACK.
        assertEquals(GameScreen.KEY_BACK, screen.convertKey(MyCanvas.toMidpKey(android.view.KeyEvent.KEYCODE_BACK, null)));
        assertEquals(8, screen.convertKey(GameScreen.KEY_OK));
        assertEquals(1, screen.convertKey(Canvas.KEY_UP_ARROW));
        assertEquals(6, screen.convertKey(Canvas.KEY_DOWN_ARROW));
        assertEquals(2, screen.convertKey(Canvas.KEY_LEFT_ARROW));
        assertEquals(5, screen.convertKey(Canvas.KEY_RIGHT_ARROW));
        // The keypad digits '2' and '5' give the same codes as up and OK, and keys with no mapping
        // such as '#' come back unchanged.
        assertEquals(1, screen.convertKey('2'));
        assertEquals(8, screen.convertKey('5'));
        assertEquals('#', screen.convertKey('#'));
    }
}
