/*
 * Picks which card index the current player should play in a trick-taking card game, and adds up
 * round scores for Hearts or for partnership bidding. A constructor copies in a snapshot of the
 * table state: played cards, every hand, the table, suit knowledge and scores. turnGameAI then
 * hands off to heartsTurnAI, which branches on whether the player leads and on the static
 * GameAILevel. The branches rank candidate cards with isValid, findValid, getAIvalueToPlay and
 * getAIvalueToDiscard. findValid moves the shared selected field, so branches set selected before
 * calling it. Cards are ints 0 to 51, with suit = c/13 and value = c%13.
 */
package com.galsatix.hearts.free;

class HeartsAI {
/**
 * Static, so each constructor call resets it for every instance; it is set to the player whose
 * turn is being computed.
 */
public static int intWho;
/**
 * Static; the value 2 switches heartsTurnAI to its simpler lead and ducking rules, and any other
 * value uses the heuristic scoring path. Only the Game-based constructor sets it.
 */
public static int GameAILevel;

public static final int MAX_CARDS = 52;
public static int MAX_SCORE_HEARTS = 100;
public static int MAX_SCORE_SPADES = 500;


public static final int PLAYERS = 4;
public static final int PLAYER_CARDS = 13;

/**
 * Suit codes match c/13, so spades are cards 0 to 12, clubs 13 to 25, diamonds 26 to 38 and hearts
 * 39 to 51.
 */
public static final int SPADES = 0;
public static final int CLUBS = 1;
public static final int DIAMONDS = 2;
public static final int HEARTS = 3;

/**
 * Values are c%13, from 0 to 12; isValid treats value 0 as the two, so 12 is the ace.
 */
public static final int ACE = 12;
public static final int KING = 11;
public static final int QUEEN = 10;
/**
 * Equals QUEEN because spades is suit 0, so the queen of spades is card 10 and its index and value
 * coincide.
 */
public static final int QUEEN_OF_SPADES = QUEEN;

// game states
public static final int SLIDE_CARD = 2;
public static final int THINKING = 1;
public static final int SCORE = 7;
public static final int BET_TRICKS = 6;
public static final int SLIDE_TRICK = 3;
public static final int PASS_CARDS = 4;
public static final int PASSED_CARDS = 5;
public static final int SLIDE_MY_CARDS = 8;
public static final int SLIDE_HIS_CARDS = 9;
public static final int NONE = 0;

	// Local game state
	public boolean[] out = new boolean[MAX_CARDS];  		// TRUE if the card is out
	public boolean[][] hasSuit = new boolean[4][4];  	// TRUE if someone may have a suit
	public int[][] cards = new int[PLAYERS][PLAYER_CARDS];  	// the cards owned by players
	public int[][] drawnCards;

	/**
	 * Neither constructor copies it, so it stays NONE in a snapshot, and isValid's PASS_CARDS
	 * shortcut applies only if a caller sets it.
	 */
	public int state;
	public int[] table = {-1, -1, -1, -1};  					// current cards on the table
	int lastCard;
	public int step;

	public int[] score = new int[4];
	public int[] curScore = new int[4];
	public int[] bid = new int[4];

	/**
	 * Cursor into the current player's hand that findValid moves; heartsTurnAI reseeds it to -1 or
	 * 0 before each scan.
	 */
	public int selected;
	public int round;
	
	public int[] suitOrder = new int[4];
	
	/**
	 * HEARTS selects Hearts rules; any other value gives the bidding scores in calcScore and is
	 * the suit isValid keeps closed until suitOpen.
	 */
	public int game = HEARTS;
	public int curPlayer;
	public int leadsTrick;  										// first in trick
	public boolean suitOpen;
	public boolean firstTrick;
	
	boolean[] deck = new boolean[MAX_CARDS];
	
	int NUM_TRY = 43;

	HeartsAI() {
		
	}
	
	/**
	 * Copies the given game element by element, so later changes to this object's arrays don't
	 * reach gi's arrays; a null source array leaves the zero-filled default.
	 */
	HeartsAI(Game gi) {
		if (gi.out != null)
			System.arraycopy(gi.out, 0, out, 0, MAX_CARDS);
		if (gi.hasSuit != null)
			for (int i = 0; i < 4; ++i) 
				System.arraycopy(gi.hasSuit[i], 0, hasSuit[i], 0, 4);
		if (gi.cards != null)
			for (int i = 0; i < 4; ++i)
				System.arraycopy(gi.cards[i], 0, cards[i], 0, PLAYER_CARDS);
		if (gi.bid != null)
			System.arraycopy(gi.bid, 0, bid, 0, 4);
		if (gi.suitOrder != null)
			System.arraycopy(gi.suitOrder, 0, suitOrder, 0, 4);
		if (gi.curScore != null)
			System.arraycopy(gi.curScore, 0, curScore, 0, 4);
		if (gi.table != null)
			System.arraycopy(gi.table, 0, table, 0, 4);
		step = gi.step;
		curPlayer = gi.curPlayer;
		leadsTrick = gi.leadsTrick;
		suitOpen = gi.suitOpen;
		firstTrick = gi.firstTrick;
		GameAILevel = gi.GameAILevel;
		intWho = gi.curPlayer;
	}

	/**
	 * Same copy as the Game constructor, but it leaves the static GameAILevel as it is.
	 */
	HeartsAI(HeartsAI gi) {
		if (gi.out != null)
			System.arraycopy(gi.out, 0, out, 0, MAX_CARDS);
		if (gi.hasSuit != null)
			for (int i = 0; i < 4; ++i) 
				System.arraycopy(gi.hasSuit[i], 0, hasSuit[i], 0, 4);
		if (gi.cards != null)
			for (int i = 0; i < 4; ++i)
				System.arraycopy(gi.cards[i], 0, cards[i], 0, PLAYER_CARDS);
		if (gi.bid != null)
			System.arraycopy(gi.bid, 0, bid, 0, 4);
		if (gi.suitOrder != null)
			System.arraycopy(gi.suitOrder, 0, suitOrder, 0, 4);
		if (gi.curScore != null)
			System.arraycopy(gi.curScore, 0, curScore, 0, 4);
		if (gi.table != null)
			System.arraycopy(gi.table, 0, table, 0, 4);
		step = gi.step;
		curPlayer = gi.curPlayer;
		leadsTrick = gi.leadsTrick;
		suitOpen = gi.suitOpen;
		firstTrick = gi.firstTrick;
		intWho = gi.curPlayer;
	}
	
	
	int turnGameAI() {
    	return heartsTurnAI();
	}
  
    /**
     * Adds this round's curScore into score. In Hearts, a player with 26 or more points shot the
     * moon: every entry becomes 26 minus itself, so {26,0,0,0} turns into {0,26,26,26}.
     */
    void calcScore() {
        if (game == HEARTS) {
            int l;
            for (l = 0; l < PLAYERS; l++)
                if (curScore[l] >= 26) 
                	break;
            if (l < PLAYERS) {
                for (l = 0; l < PLAYERS; l++)
                	curScore[l] = 26 - curScore[l];
                }
                for (l = 0; l < PLAYERS; l++)
                	score[l] += curScore[l];
                }
        else {
            // Bidding scores: players q and q+2 are partners and share one total, which is copied
            // to both seats at the end.
            int q;
            for (q = 0; q < 2; q++) {
            int win = bid[q];
            win += bid[q+2];
            int res = 0;
            for (int l = q; l < PLAYERS; l += 2) {        		
            	// A zero bid is Nil: +100 if that player took no tricks, -100 otherwise.
            	if (bid[l] == 0) //if player is Nil
            		score[q] += ((curScore[l] > 0) ? -100 : 100);
                res += curScore[l];
            }
            // Making the combined bid earns 10 per bid trick; missing it loses the same.
            score[q] += win * 10 * ((res >= win) ? 1 : -1);
            // Overtricks add one point each in the units digit, and when they push that digit to
            // 10 or more, 100 is taken off per ten. Example: score 107 after the bid and 3
            // overtricks gives lft 7, 7+3=10, so 107+3-100 = 10.
            if (res > win) {
                int lft = score[q] % 10;        		
                // Java's % keeps the sign, so -13 % 10 is -3; adding 10 and taking % again gives
                // 7.
                lft = (lft + 10) % 10;
                if (lft + res - win < 10) score[q] += res-win;
                else score[q] += res-win - (lft + res - win)/10 * 100;
            }
            score[q+2] = score[q];
          }
        }
    }
    
    static int suit(int c) {
		return c/13;
    }
    
	static int value(int c) {
		return c%13;
	}
  
	/**
	 * Spades beats any other suit; two cards of different non-spade suits never beat each other,
	 * whichever comes first.
	 */
	static boolean cardIsBigger(int lft, int rgt) {
        if (suit(lft)==suit(rgt)) return ((value(lft) > value(rgt)));
        if (suit(lft)==SPADES && suit(rgt)!=SPADES) return true;
        return false;
    }

	
	/**
	 * Checks the current player's card at index which against the rules in order; the first rule
	 * that fails decides.
	 */
	boolean isValid(int which) {
        int card = cards[curPlayer][which];    	
        if (card < 0) return false; 			    					// the card was already played
        if (state == PASS_CARDS) return true;
        if (game==HEARTS && firstTrick && curPlayer == leadsTrick 		// The first trick has to be opened with the two of clubs
              && (suit(card) != CLUBS || value(card) != 0)) return false;
        if (game == HEARTS && firstTrick &&card == QUEEN_OF_SPADES) return false;
        
        // True if the hand still holds a card outside the suit stored in game, which is the suit
        // that stays closed.
        boolean othersuit = false;
        for (int l = 0; l < cards[curPlayer].length; l++)
            if (cards[curPlayer][l] >=0 
                  && suit(cards[curPlayer][l]) != game) {
                othersuit = true;
                break;
                }
        if (game == HEARTS && firstTrick && 							//Can't play hearts on first trick 	       	  
            suit(card) == HEARTS && othersuit)       	
                    return false;										
        if (curPlayer == leadsTrick		 								// Can't play trump if trump isn't open 
           && suit(card) == game 
           && othersuit && !suitOpen)
            return false;
        if (curPlayer == leadsTrick) return true;  	      	    		// You can always play if you lead the trick...
        int l;
        // Looks for a held card of the led suit; l ends at the hand length if there is none.
        for (l = 0; l < cards[curPlayer].length; l++) {    	    		// ...or can't follow suit
            if (cards[curPlayer][l] < 0) continue;
            if (suit(cards[curPlayer][l]) == suit(table[leadsTrick]))
                break;
        }
        if (l < cards[curPlayer].length && suit(card) != suit(table[leadsTrick]))  
               return false;
        return true;
        }

     /**
      * Moves selected by step, 1 or -1, with wraparound until it reaches a valid card. From -1
      * with step 1 it lands on the lowest valid index, and from 0 with step -1 on the highest. The
      * hand must hold at least one valid card, since the loop has no other exit.
      */
     void findValid(int step) {   	
    	
    	 selected = (selected+step + cards[curPlayer].length) % cards[curPlayer].length;
         while (!isValid(selected)) 
        	 selected = (selected + step+cards[curPlayer].length) % cards[curPlayer].length;
     }
    
     /**
      * Scores how good a card is to throw away: the score is larger when many unplayed cards of
      * its suit sit below it and few opponents can still follow. Example: one card of its suit,
      * value 5, nothing out, others 3: lower 5, won 5*1000/1 = 5000, then 5000/4 = 1250.
      */
     int getAIvalueToDiscard(int which, boolean[][] hasSuit) {
    	 int won =0;
    	 int rest =0;
    	 int suit = suit(cards[curPlayer][which]);
    	 int firstSuit = suit*13;
    	 
    	 int p = 0;
		 for (int i = firstSuit; i < (suit + 1) * 13; ++i)
			 if (!out[i]) ++rest;    	
    	 int mine = 0;
    	 for (int i = 0; i < cards[curPlayer].length; ++i) {
   		  if (cards[curPlayer][i] < 0) continue;
   		  if  (suit(cards[curPlayer][i]) == suit)
        		++mine;
    	 }    	 
		 // A null table assumes all three opponents may hold the suit; otherwise p is the count of
		 // players marked as holding it, minus one for the current player.
		 if(hasSuit==null) p =3;
		 else {
			 p = -1;
			 for (int i=0; i<4; i++) 
		      	if (hasSuit[i][suit]) p++;
		 }
		 // Capped by the unplayed cards of the suit that are not in this hand.
		 int others = Math.min(rest - mine, p);
    	 
    	 int lower = 0;
    	 p =0;
    	 // firstSuit is not reset, so lower keeps adding the unplayed cards below each of my later
    	 // cards of the suit. Each earlier card, counted in p, takes 2 off lower and divides the
    	 // score by p+1.
    	 for (int i = 0; i <= which; ++i) {  			    			// At first, count which cards I have and can take
            if (cards[curPlayer][i] < 0) continue;
            if (suit(cards[curPlayer][i]) != suit) continue;
            while (firstSuit < cards[curPlayer][i]) {
                if (!out[firstSuit])
                	lower++;
                ++firstSuit;
                }
            won = Math.max(won, Math.max(0,lower - 2*p)*1000/(p+1));
            p++;
            }
         if (others > 0)
        	 won /= others + 1;
         return won;
         }
	 /**
	  * Returns a refined copy of hasSuit; the field itself is not changed.
	  */
	 boolean[][] getHasSuit() {
		 	 boolean[][] curHasSuit = new boolean[4][];
	         
	         
	      for (int i = 0; i < 4; ++i){
	        	curHasSuit[i]= new boolean[4];
		        System.arraycopy(hasSuit[i], 0, curHasSuit[i], 0, 4);
		        }
	      
	         int[] curCards = cards[curPlayer];
	         int[] myCount = new int[4];
	         for (int i=0; i<curCards.length; i++) 
	        	 if (curCards[i] >= 0)
	        		 myCount[suit(curCards[i])] ++; 
	        	
	         int[] allCount = new int[4];
	         for (int i=0; i<MAX_CARDS; i++) 
	        	 if (!out[i])
	        		 allCount[suit(i)] ++;
	         for (int i=0; i<4; i++) {
	        	 // If every unplayed card of the suit is in this hand, no other player can hold
	        	 // it.
	        	 if (allCount[i] - myCount[i] <= 0)
	        		 for (int p=0; p<4; p++)
	        			 curHasSuit[p][i] = false;
	        	 // The current player's own entry comes from the actual hand rather than from
	        	 // inference.
	        	 curHasSuit[curPlayer][i] = (myCount[i] > 0);  
	         }
	         return curHasSuit;
         }

     boolean checkForHeartsNIL() {
    	 // true if only players holding at least 13 points have taken any
    	 int max = 0;
    	 for (int i = 0; i < PLAYERS; i++) {
    		 if (curScore[i]>0 && curScore[i]<13) return false;
    		 if (curScore[i] > max) max = curScore[i]; 
    	 }

    	 
    	 // Example: {0,13,0,0} gives true, {0,13,1,0} gives false, and all zeros give false
    	 // because max stays 0.
    	 return max >= 13;
     }
     
     /**
      * Lead choice for level 2. The two of clubs is led at once. Otherwise it leads the first
      * valid card that beats no card the other players hold, in a suit they still show, keeping
      * the queen of spades only as a fallback. Failing that, it leads the lowest-value valid card
      * other than the queen, then the first valid card.
      */
     int easyTurnLeads()
     {
    	 // 24 is above every value from 0 to 12, so any eligible card replaces it.
    	 int worstVal = 24;
      int p = -1;
      int F = -1;
      for (int q = 0; q < cards[curPlayer].length; ++q) {
          if (!isValid(q)) continue;
          if (cards[curPlayer][q]==13) return q;	// two of clubs
          if (cards[curPlayer][q]>=0 && value(cards[curPlayer][q]) < worstVal && cards[curPlayer][q]!=QUEEN) {
              worstVal = value(cards[curPlayer][q]);
              F = q;
              }
          boolean smaller = true;
          boolean otherHasSuit = false;
          for (int r = 0; r < PLAYERS; r++) {
              if (r == curPlayer) continue;
              // Reads the other players' hands directly from cards.
              for (int i = 0; i < cards[curPlayer].length; ++i) {
            	  if (suit(cards[r][i])==suit(cards[curPlayer][q]))
            		  otherHasSuit = true;
                  if (cards[r][i] < 0) continue;
                  if (cardIsBigger(cards[curPlayer][q],cards[r][i]))
                      smaller = false;
              }
          }
          if (smaller && otherHasSuit) {
        	  if (cards[curPlayer][q]!=QUEEN)
        		  return q;
        	  else
        		  p = q;
          }
      }
      if (p!=-1) return p;
      if (F!=-1) return F;
      for (int i=0; i< cards[curPlayer].length; i++) {
    	  if (!isValid(i)) continue;
    	  if (F<0) F=i;
      }
      return F;
     }
     
   /**
    * Rates leading a card. probablyTake is the number of players who may follow, minus one, capped
    * by the opponents' cards of the suit; op2 is the opponents' cards above it. Example:
    * probablyTake 3, 6 opponent cards, 4 higher gives 1000*3*4/(2*10+1) = 571; if all 6 are higher
    * the score is 18000, and with none higher it is 0.
    */
   public int getAIvalueToPlay(int which, boolean[][] hasSuit) {
        int curCard = cards[curPlayer][which];
        int suit = suit(curCard);

        int probablyTake = -1;

        for (int p = 0; p<4; ++p) {
            if (hasSuit[p][suit]) ++probablyTake;
            }

            int opponentCards  = 0;
            int op2 = 0;
            for (int i = suit*13; i < (suit + 1)*13; ++i)
                if (!out[i]) {
                    ++opponentCards;
                    op2 += (i > curCard)? 1 : 0;
                    }
            int mine = 0;
            int con = 0;
            for (int i = 0; i < cards[curPlayer].length; ++i) {
                if (cards[curPlayer][i] < 0) continue;
                if (suit(cards[curPlayer][i]) == suit) {
                    ++mine;
                    con += (cards[curPlayer][i] > curCard)? 1 : 0;
                    }
                }
            // Removes my own cards, so both counts cover only cards other players may hold.
            opponentCards -= mine;
            op2 -= con;
            probablyTake = Math.min(opponentCards, probablyTake);

            // The +1 keeps the divisor above zero when every opponent card is higher.
            return 1000*probablyTake*op2/((opponentCards-op2)*10+1);
            }

    int heartsPoints(int card) {
  	  return (suit(card)==HEARTS) ? 1 : (card ==QUEEN_OF_SPADES) ? 13 : 0;
  	 }
  
    /**
     * Returns the index of the card to play. The leader and the follower take separate paths, and
     * GameAILevel 2 uses simpler rules in each.
     */
    int heartsTurnAI() {
  	  boolean[][] hasSuit = getHasSuit();
  	    int[] curCards = cards[curPlayer];	
  	    
  	    if (curPlayer == leadsTrick) {
  	    	
  	    	// Level 2, with points only on players at 13 or more: with no points of its own, the
  	    	// player leads its highest-value valid card; otherwise it leads the first valid card
  	    	// that no opponent's held card beats.
  	    	if (GameAILevel==2&&checkForHeartsNIL())
  	    	{
  	    		int t2 = -1;
  	    		if (curScore[curPlayer]==0)
  	    		{
  	    		  int s =-1;
  	    		  for (int i = 0; i < curCards.length; ++i) {
  	    	            if (cards[curPlayer][i] < 0) continue;
  	    	            if (value(cards[curPlayer][i]) > s && isValid(i)) {
  	    	                s = value(cards[curPlayer][i]);
  	    	                t2 = i;
  	    	                }
  	    	            }
  	    		}
  	    		else
  	    		{

  	    		for (int i = 0; i < curCards.length; ++i) {
  	    	            if (cards[curPlayer][i] < 0) continue;
  	    	            if (!isValid(i)) continue;
  	    	            boolean isMax = true;
  	    	            for (int q = 0; q < PLAYERS; ++q) {
  	    	                if (q == curPlayer) continue;
  	    	                if (!isMax) break;
  	    	                for (int k = 0; k < curCards.length; ++k) {
  	    	                    if (cards[q][k] < 0) continue;
  	    	                    if (cardIsBigger(cards[q][k], cards[curPlayer][i])) {
  	    	                        isMax = false;
  	    	                        break;
  	    	                        }
  	    	                    }
  	    	                }
  	    	            if (isMax) return i;
  	    	            }
  	    		}
  	    		
  	    		
  	    		// t2 is set only in the zero-points case; otherwise control falls through to
  	    		// easyTurnLeads.
  	    		if (t2>=0) return t2;

  	    	}
  	    	
  	    	 if (GameAILevel==2) return easyTurnLeads();
  	    	
  	    	 boolean holdingQ = false;
             // holdingQ covers spades from the queen upward, cards 10 to 12, and is only worked
             // out while the queen is unplayed and the first trick is over.
             if (!out[QUEEN_OF_SPADES] && !firstTrick)
                 for (int i=0; i< curCards.length; i++) {
                     if (curCards[i] >= QUEEN_OF_SPADES && suit(curCards[i]) == SPADES)
                         holdingQ = true;
                     }

             // Without the queen, king or ace of spades, it leads the held spade at the highest
             // index, scanning from the end.
             if (!holdingQ && !firstTrick && !out[QUEEN_OF_SPADES]) {
                 int i;
                 for (i = curCards.length-1; i >= 0; --i) {
                     if (curCards[i] >= 0 && suit(curCards[i]) == SPADES)
                         break;
                     }
                 if (i>=0) return i;

                 }

  	    	// Tries only valid cards whose suit differs from the last card tried, and keeps the
  	    	// one with the highest getAIvalueToPlay.
  	    	int lastSuit = -1;
  	    	int t=-1;
  	    	for (int i = 0; i < curCards.length; ++i) {
  	            if (cards[curPlayer][i] < 0) continue;
  	            if (suit(curCards[i]) == lastSuit) continue;
  	            if (!isValid(i)) continue;

  	            lastSuit = suit(curCards[i]);
  	            if (t  < 0 ||
  	            		   ( getAIvalueToPlay(i, hasSuit)
  	                  > getAIvalueToPlay(t, hasSuit))) t = i;
  	            }
  	    	//never lead queen of spades here!
  	    	if (!suitOpen && curCards[t] == QUEEN_OF_SPADES && getAIvalueToPlay(t, hasSuit)<1000)
  	    	{
  	    		// Moves to the next valid index after the queen when its score is below 1000.
  	    		selected = t;
  	    		findValid(1);
  	    		t = selected;
  	    	}
  	    	return t;
  	    }
  	    // Follower path: maxCard is the highest value of the led suit on the table, and pts is the
  	    // Hearts points already in the trick.
  	    int trickSuit = suit(table[leadsTrick]);
  	    int maxCard = value(table[leadsTrick]);
  	    int pts = 0;
  	    for (int q = 0; q < PLAYERS; ++q) {
  	        if (table[q]<0) continue;
  	        pts += heartsPoints(table[q]);
  	        if (suit(table[q]) == trickSuit) maxCard = Math.max(maxCard, value(table[q]));
  	        }
  	    

  	    // Level 2, with points only on players at 13 or more: among cards of the led suit, a card
  	    // above the running maximum replaces the pick and raises the maximum, and a card lower
  	    // than the current pick also replaces it. With none of the led suit, it plays the
  	    // lowest-value held card.
  	    if (GameAILevel==2&&checkForHeartsNIL())
	    {
	    	int maxV = maxCard;
	    	int t = -1;
	    	for (int i=0; i<curCards.length; i++) {
		            if (cards[curPlayer][i] < 0) continue;
		            if (suit(curCards[i]) != trickSuit) continue;
		            if (t < 0 || value(curCards[i]) > maxV
		                ||  value(curCards[i]) < value(curCards[t]))
		            {
		            	t = i;
		            	if (value(curCards[i]) > maxV )maxV = value(curCards[i]);
		            }
		            
		            }
	    	if (t >= 0) return t;
	    	t = -1;
	    	int min = 24;
	    	for (int i=0; i<curCards.length; i++) {
	            if (cards[curPlayer][i] < 0) continue;
	            if (value(curCards[i]) < min)
	            {
	            	t = i;
	            	min = value(curCards[i]);
	            }
	          }
	    	if (t >= 0) return t;
	    	
	    	
	    
	    }
  	    
  	    // Level 2 ducking: it plays the highest led-suit card below maxCard and drops the queen of
  	    // spades at once if the queen is below. A first pick that is the queen is replaced by the
  	    // next card of the suit. With none of the suit, it plays the highest-value valid card.
  	    if (GameAILevel==2)
  	    {

  	    	int F = -1;  	    	
  	    	int worstVal = -1;
  	        for (int q =0 ; q < curCards.length;q++){
  	        	if (curCards[q] < 0) continue; 
  	        	if (suit(curCards[q]) == trickSuit) {
  	           		if (F < 0) F = q;
  	        		if (curCards[q] == (QUEEN_OF_SPADES) && value(curCards[q]) < maxCard) return q;
  	        		if ((value(curCards[q])> worstVal && value(curCards[q]) < maxCard) || 
  	        				curCards[F] == (QUEEN_OF_SPADES)) {
  	        			if (value(curCards[q]) < maxCard )worstVal = value(curCards[q]);
  	        			F = q;
  	        		}
  	        	}
  	        	}
  	        if (F >=0) return F;
  	        
  	        F = -1;
  	        for (int q =0 ; q < curCards.length;q++){
  	        	if (curCards[q] < 0) continue; 
  	        	if (!isValid(q)) continue;
  		          if (F==-1 || value(curCards[q])> value(curCards[F])) F = q;
  	        }
  	        if (F >=0) return F;
  	        
  	    }
  	    
  	    
  	    // The current player's entry was set from the real hand, so this is true exactly when the
  	    // player can follow suit.
  	    if (hasSuit[curPlayer][trickSuit]) {
  	        
  	        // From -1 with step 1, selected lands on the lowest-index valid card.
  	        selected=-1;
  	        findValid(1);
  	      boolean keepSmall = firstTrick;

  	      boolean selfIsLast = true;
  	        // Walks the seats after this player up to the leader; if none of them may follow, this
  	        // player effectively plays last.
  	        for (int q = (curPlayer+1)%PLAYERS; q!=leadsTrick; q = (q+1) % PLAYERS) {
  	            if (hasSuit[q][trickSuit]) {
  	                selfIsLast = false;
  	                break;
  	                }
  	            }

  	        if (selfIsLast && value(cards[curPlayer][selected])>maxCard) {
  	            keepSmall = true;
  	            }
  	        // Last to play and no points on the table: it tries the highest-index valid card,
  	        // since findValid(-1) wraps from the first one. It keeps that card if its discard
  	        // score is positive; otherwise it steps back to the first.
  	        if (selfIsLast && pts==0) {

  	        	findValid(-1);
  	            if (getAIvalueToDiscard(selected, hasSuit) > 0)
  	            	keepSmall = true;
  	            else
  	        		findValid(1);

  	            }
  	        // From 0 with step -1 this picks the highest-index valid card, stepping past the queen
  	        // of spades once.
  	        if (keepSmall) {
  	        	selected=0;
  	        	findValid(-1);
  	        	if  (cards[curPlayer][selected]==QUEEN_OF_SPADES) findValid(-1);
  	            
  	            // A king or ace of spades is already on the table, so the queen can go under it
  	            // without taking the trick.
  	            if (trickSuit == SPADES && maxCard > QUEEN) 
  	            {
  	            	int q = 0;
            	    for ( ; q < cards[curPlayer].length; q++)
              	    	if (cards[curPlayer][q] == (QUEEN_OF_SPADES))
  	            			return q;
             
  	            }
  	            return selected;
  	            }
  	        // The first valid card is below the winner: walk forward through played slots and
  	        // led-suit cards below maxCard, keeping the last one reached. Once mx lands on the
  	        // queen of spades it stays there.
  	        if  (value(cards[curPlayer][selected])<maxCard) {
  	         	int mx = selected;
  	         	int pos = selected;
  	         	while (pos < cards[curPlayer].length && (cards[curPlayer][pos] < 0
  	         			|| (value(cards[curPlayer][pos])<maxCard && suit(cards[curPlayer][pos])==trickSuit)))
  	         	{
  	         		if (cards[curPlayer][pos]>=0 && cards[curPlayer][mx]!= QUEEN_OF_SPADES)
  	         			mx = pos;
  	         		pos++;
  	         	}
  	        	return mx;
  	        	}  	        
  	        if  (cards[curPlayer][selected]==QUEEN_OF_SPADES) findValid(1);
  	        return selected;
  	        }
  	    // Can't follow: start at the highest-index valid card and walk down with findValid(-1). It
  	    // scores only where the suit changes or the card is the queen of spades, keeping the best
  	    // discard score.
  	    selected=0;    
  	    findValid(-1);  	    
  	    int bestPosition = selected;
  	    int bestValue = getAIvalueToDiscard(selected,hasSuit);
  	    int testedSuit = suit(cards[curPlayer][selected]);
  	    findValid(-1);	    

  	    // Ends when findValid wraps back to an index at or above bestPosition; with a single valid
  	    // card the loop never runs.
  	    while (selected < bestPosition) {
   	      	if  (cards[curPlayer][selected]==QUEEN_OF_SPADES || suit(cards[curPlayer][selected])!= testedSuit) {

 	          	int discardValue = getAIvalueToDiscard(selected,hasSuit); 
 	          	if (discardValue > bestValue) {
 	          		bestValue = discardValue;
 	          		bestPosition = selected;
 	          	}
 	          	testedSuit = suit(cards[curPlayer][selected]);
 	        }
  	    	findValid(-1);  	        
  	    }  
  	    return bestPosition;
  	   
    }
}
