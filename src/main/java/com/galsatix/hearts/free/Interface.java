/*
 * Runs the menu, dialog and score screens of a card game. init, turn and paint each switch on the
 * shared static gameState and call the handler for that state, unless stateTextForm sends turn and
 * paint to the scrolling text form. Menus live in the menu table of {text id, action} rows:
 * fillMenu turns the current level into curMenu strings, and turnMenu reads the chosen row's
 * action as a state number, a sub-level, an option toggle or a special command. Each touch handler
 * recomputes the vertical layout of its matching paint method, so a touch maps to the row that is
 * drawn. At game over, initForms updates the Hearts and team high-score tables held in data, then
 * shows a result form.
 */
package com.galsatix.hearts.free;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;


/**
 * All fields and most helpers are static and are shared with BaseClass and Game, so entering a
 * state here changes globals that other screens also read. Examples are key, soft_back, data and
 * the Game flags.
 */
public class Interface extends BaseClass {

    public static final int MODE_NAME = 0;
    public static final int MODE_TEXT = 1;
    public static final int MODE_NUMERIC = 2;

    public static final int DEMO_MENU = 2;
    public static final int SCORES_MENU = 3;

    /**
     * Form actions handled by processAction. turnForm offers formPositiveAction and
     * formNegativeAction to processAction first, and uses the value as the next state only when
     * processAction returns false. A form action equal to one of these codes therefore never
     * becomes a state number.
     */
    public static final int ACTION_BACK = 100;
    public static final int ACTION_NEW_GAME = 101;
    public static final int ACTION_SOUND_ON = 102;
    public static final int ACTION_SOUND_OFF = 103;
    public static final int ACTION_CONFIRM_NEW_GAME = 104;
    public static final int ACTION_NAME_ENTERED = 105;
    public static final int ACTION_LEADERBOARD = 106;
    public static final int ACTION_BUY_FULL = 107;

    /**
     * menuLevel indexes the outer menu array and menuSelection the row within that level; -1 means
     * no row is highlighted, which fillMenu sets on devices that are not TVs.
     */
    public static int menuLevel, menuSelection;

    /**
     * First visible line of a scrolling form or list. Several paint methods reset it to 0 on every
     * paint, and paintForm clamps it to the last full page.
     */
    public static int scrollPosition = 0;

    /**
     * Raw text of a form that paintForm and paintFormMenu wrap lazily. They rebuild formStrings
     * from it whenever formStrings is null, so setting formStrings to null after changing
     * formContent forces a re-wrap.
     */
    public static String formContent = null;
    public static String[] formStrings = null;
    /**
     * Display strings of the current list, one per row. The touch hit-tests use its length to
     * bound the row index, so it must match what is painted.
     */
    public static String[] curMenu = null;
    public static String formCaption = null;
    public static int formPositiveAction, formNegativeAction;
    /**
     * While true, turn and paint ignore gameState and drive the text form. initForm sets it, and
     * init clears it before initForms runs.
     */
    public static boolean stateTextForm = false;

    public static int[] restrictions;

    /**
     * Height reserved for a caption: the caption plate image's frame height if that image loads,
     * otherwise the big font height. Static initialisers run once, so the value is fixed for the
     * life of the class.
     */
    public static int captionH = getImage(R.drawable.panel_softbutton_up_1) != null ? getFrameHeight(R.drawable.panel_softbutton_up_1) : getFontHeight(SIZE_BIG);
    /**
     * One string per field for paintEnterName, which labels field j with curMenu[j]; selection
     * picks the field that shows the cursor.
     */
    public static String[] input;
    public static int maxLength;
    public static int selection;
    public static int cursorPosition;
    /**
     * Tick number before which paintEnterName highlights the character left of the cursor; from
     * this tick on it draws a thin cursor bar instead.
     */
    public static int cursorActionTick;
    public static boolean capsMode;
    /**
     * Set by turnForm when the text form scrolls, so paintForm draws the pushed arrow image. turn
     * clears both flags at the start of every call.
     */
    public static boolean selectUp, selectDown;
    /**
     * Pressed state of the main-menu side buttons. turnMenu sets them from the touch position,
     * turn clears them at the start of each call, and paintReview and paintBuyFull draw a red box
     * while they are set.
     */
    public static boolean pressReview, pressFull;


    /**
     * Each level is an array of {text id, action} rows, and turnMenu reads the action as follows.
     * 101 starts a game, 24 opens the privacy page, 200 switches language, and other positive
     * values become the next state. Values below -50 toggle option row -50-action, while 0 and -1
     * to -50 open level -action. For option rows, the first entry's action is the data index that
     * holds the current choice. For example, {STR_NO,0} in level 6 leads back to level 0, and
     * {STR_BEST_RESULTS,15} opens state 15.
     */
    public static int[][][] menu = {
            { {Text_ID.STR_CONTINUE,4}, {Text_ID.STR_NEW_GAME,-6}, {Text_ID.STR_INSTRUCTIONS,-4}, {Text_ID.STR_BEST_RESULTS,15}, {Text_ID.STR_OPTIONS,-5} },
            { {Text_ID.SOUND_OFF,0}, {Text_ID.SOUND_ON,0} },
            { {0,0}, {0,0}, {Text_ID.STR_EXIT,-2} },
            { {0,0}, {0,0}, {Text_ID.STR_HEARTS,15} },
            { {Text_ID.STR_HEARTS,6},{Text_ID.STR_ABOUT,10},{Text_ID.STR_PRIVACY,24} },
            { {Text_ID.STR_SETTINGS_LANGUAGE, 200},{Text_ID.STR_OPTIONS,-51},{Text_ID.STR_DIFFICULTY, 21} },
            { {Text_ID.STR_YES,ACTION_NEW_GAME},{Text_ID.STR_NO,0} },
    };
    private static boolean menuModified = false;

    /**
     * Sets the target frame rate, then lets initForms build a text form for form states (14, 10,
     * 6, 7 and 11), which appear in no case of the switch. The switch then prepares the list or
     * menu screens.
     */
    @Override
    public void init() {
        Application.targetFPS = Constants.MAX_FPS;
        // This must come before initForms. initForm sets the flag again only for states that have
        // a form, so a form left over from the previous state would otherwise stay in control.
        stateTextForm = false;
        initForms();
        switch (gameState) {
            case 1:
                initIntroScreen();
                break;
            case 17:
                initGamesMenu();
                break;
            case 3:
                initMenu();
                break;
            case 15:
            case 16:
                initScores();
                break;
            case 21:
                initDiffMenu();
                break;
            case 19:
                initReviewMenu();
                break;
            case 22:
                initAskAdsMenu();
                break;
            case 23:
                initAskConsentMenu();
                break;
        }
    }

    /**
     * Dispatches input handling for the current state, or to turnForm while a text form is active.
     */
    @Override
    public void turn() {
        // Clearing these at every turn means a pushed arrow or red button lasts only from one turn
        // call until the next.
        selectUp = false;
        selectDown = false;
        pressReview = false;
        pressFull = false;
        if (stateTextForm) {
            turnForm();
        } else {
            switch (gameState) {
                case 1:
                    turnIntroScreen();
                    break;
                case 17:
                    turnGamesMenu();
                    break;
                case 3:
                    turnMenu();
                    break;
                case 15:
                case 16:
                    turnScores();
                    break;
                case 21:
                    turnDiff();
                    break;
                case 19:
                    turnReview();
                    break;
                case 22:
                    turnAskAdsMenu();
                    break;
                case 23:
                    turnAskConsentMenu();
                    break;
            }
        }
    }

    /**
     * States 22 and 23 share paintFormMenu, which itself checks gameState to place its text box
     * higher for 23.
     */
    @Override
    public void paint(Graphics g) {
        if (stateTextForm) {
            paintForm(g);
        } else {
            switch (gameState) {
                case 1:
                    paintIntroScreen(g);
                    break;
                case 17:
                    paintGamesMenu(g);
                    break;
                case 3:
                    paintMenu(g);
                    break;
                case 15:
                case 16:
                    paintScores(g);
                    break;
                case 21:
                    paintDiffMenu(g);
                    break;
                case 19:
                    paintReviewMenu(g);
                    break;
                case 22:
                case 23:
                    paintFormMenu(g);
                    break;
            }
        }
    }

    public static void drawBackground(Graphics g) {
        drawFrame(g, Resource.IM_BACKGROUND_MENU, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a centred caption plate and white big-font title. The plate width is the text width
     * plus 35, but never below SOFTKEY_MIN_WIDTH. For example, a 200-pixel title gives sw = 235
     * (if the minimum is lower), so each half of the plate spans (235+35)/2 = 135 pixels from the
     * centre.
     */
    public static void drawCaption(Graphics g, String caption) {
        int sw = Math.max(Constants.SOFTKEY_MIN_WIDTH, BaseClass.stringWidth(caption, SIZE_BIG)+35);
        int sx = screenWidth / 2;
        Image im0 = getImage(R.drawable.panel_softbutton_up_1);
        // the caption plate is drawn as a mirrored right half plus a clipped left half
        GameScreen.drawFlippedImage(g, im0, sx, Math.max(Constants.CAPTION_Y, 0), (sw+35) / 2, im0.getHeight());
        g.canvas.save();
        // The clip limits the unflipped image to the left half, so it does not paint over the
        // mirrored right half drawn just before.
        g.clipRect(sx - (sw+35) / 2, Math.max(Constants.CAPTION_Y, 0), (sw+35) / 2, im0.getHeight());
        g.drawImage(im0, sx - (sw+35) / 2, Math.max(Constants.CAPTION_Y, 0), Graphics.TOP | Graphics.LEFT);
        // Restoring removes the clip; without it, the title text and anything drawn later would be
        // cut to the left half.
        g.canvas.restore();
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        // Centres the big font within the soft-key bar frame height, then adds CAPTION_DY and 10
        // pixels below CAPTION_Y.
        drawString(g, caption, screenWidth / 2, Constants.CAPTION_DY + Constants.CAPTION_Y + (getFrameHeight(Resource.IM_SOFTKEYBAR) - getFontHeight(SIZE_BIG)) / 2 + 10, Graphics.HCENTER, SIZE_BIG);
    }

    /**
     * Turns a held touch into a synthetic UP or DOWN in BaseClass.key. A touch in the arrow band
     * just under the caption gives UP, a touch in the band at the bottom gives DOWN, and a
     * vertical drag of at least 30 pixels gives either. key is reset to 0 first, so when nothing
     * applies, the callers fall back to keyPress. A real key press also leaves it 0. Example:
     * mouseDY = -40 gives DOWN, while mouseDY = -20 gives nothing.
     */
    public static void processMouseScroll() {
        key = 0;
        if (!mouseIsPressed) {
            return;
        }
        if (keyPress != 0) {
            return;
        }
        if (mouseY >= captionH && mouseY < captionH + getFrameHeight(Resource.IM_ARROW_UP)) {
            key = Canvas.UP;
        } else if (mouseY >= screenHeight - getFrameHeight(Resource.IM_ARROW_UP) && mouseY < screenHeight) {
            key = Canvas.DOWN;
        } else
        if (mouseIsPressed && Math.abs(mouseDY) >= 30) {
            key = mouseDY < 0 ? Canvas.DOWN : Canvas.UP;
        }
    }

    public void initLogoScreen() {
        setCommands(-1, -1);
    }


    public void paintLogoScreen(Graphics g) {
        drawFrame(g, Resource.IM_LOGO, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Leaves the logo for state 1 on FIRE or after 1.5 seconds of ticks; at targetFPS 30 that is
     * 45 ticks.
     */
    public void turnLogoScreen() {
        if (keyPress == Canvas.FIRE || ticksCounter >= (3 * Application.targetFPS) / 2) {
            nextGameState = 1;
        }
    }

    public void initIntroScreen() {
        setCommands(-1, -1);
    }

    public void paintIntroScreen(Graphics g) {
        drawFrame(g, Resource.IM_INTRO, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Leaves the intro after a key press or a timeout. Where it goes depends on which consent path
     * MainActivity reports.
     */
    public void turnIntroScreen() {
        // 1.5 seconds of ticks, doubled while the consent information has not been updated. At 30
        // FPS that gives 45 ticks, or 90.
        int tc = (3 * Application.targetFPS) / 2;
        if (!MainActivity.activity.consentInfoUpdated)
            tc *= 2;
        if (keyPress == Canvas.FIRE || ticksCounter >= tc) {
            // With consent checking enabled, state 23 (the consent screen) is chosen only when the
            // consent state is ready and consent is needed. Otherwise the privacy screen, state
            // 22, is shown if a confirmation is needed. Both paths fall back to the menu, state 3.
            if (MainActivity.activity.consentCheckEnabled()) {
                Log.i("Hearts", "consentCheckEnabled");
                if (MainActivity.activity.consentStateReady() && MainActivity.google_consent_needed) {
                    Log.i("Hearts", "google_consent_needed");
                    nextGameState = 23;
                } else {
                    Log.i("Hearts", "STATE_MENU");
                    nextGameState = 3;
                }
            } else {
                Log.i("Hearts", "Privacy screen");
                if (MainActivity.consent_confirmation_needed) {
                    nextGameState = 22;
                } else {
                    nextGameState = 3;
                }
            }
        } else if (keyPress == GameScreen.KEY_BACK) {
            nextGameState = 12;
        }
    }


    /**
     * Handles the actions that are not plain state numbers. It returns true when it consumed the
     * action and false otherwise, in which case turnForm uses the value as the next state.
     */
    public static boolean processAction(int action) {
        switch (action) {
            case ACTION_BACK:
                // Returns to the top menu level. fillMenu then resets the scroll position and the
                // highlighted row.
                menuLevel = 0;
                menuSelection = menu[0].length - 1;
                fillMenu();
                return true;
            case ACTION_LEADERBOARD:
                return true;
            case ACTION_BUY_FULL: {
                MainActivity.activity.Purchase();
                nextGameState = 3;
                return true;
            }
            case ACTION_NEW_GAME: {
                // Sets Game.game to HEARTS before starting a new game, then goes to state 4 with
                // the menu back at level 0.
                Game.game = HeartsAI.HEARTS;
                Game.startNewGame();
                menuLevel = 0;
                nextGameState = 4;
                return true;
            }
            case ACTION_SOUND_ON:
            case ACTION_SOUND_OFF:
                // When a soft back was flagged, the sound actions go to state 12 instead and
                // consume the flag.
                if (soft_back) {
                    nextGameState = 12;
                    soft_back = false;
                    return true;
                }
                soft_back = false;
                // data[0] holds the sound setting, 1 for on and 0 for off. It is the same slot the
                // sound option row (menu level 1) reads.
                data[0] = (byte)(action == ACTION_SOUND_ON ? 1 : 0);
                if (data[0] == 1) playSound(Resource.SND_INTRO);
                if (gameState == 3) {
                    // In the menu state, the selected row is the sound option (action -51), so
                    // subMenuIdx is 1. Its label is refreshed from data[0]: 1 selects SOUND_ON.
                    final int subMenuIdx = -50-menu[menuLevel][menuSelection][1];
                    curMenu[menuSelection] = getString(menu[subMenuIdx][data[menu[subMenuIdx][0][1]]][0]);
                }
                nextGameState = 3;
                return true;
        }
        return false;
    }


    /**
     * Adjusts level 0 of the menu table to match whether a game is in progress, then builds
     * curMenu.
     */
    public void initMenu() {
        if (!menuModified) {
            menuModified = true;
        }
        // With no game in progress, the Continue row is removed, so the New Game row moves to
        // index 0.
        if (Game.state == HeartsAI.NONE) {
            deleteMenuOption(Text_ID.STR_CONTINUE, 4, 0);
            // This changes the New Game row in place. It keeps action 101, starting a game without
            // the level-6 confirmation, until the block below sets it to 14.
            menu[0][0][1] = ACTION_NEW_GAME;
        }
        // When a game is in progress, the resume entry (STR_CONTINUE, state 4) is put back at the
        // top. The item that follows it is then given action 14.
        if (Game.state != HeartsAI.NONE && menu[0][0][1] != 4) {
            addMenuOption(Text_ID.STR_CONTINUE, 4, 0, 0);
            // State 14 is handled by initForms as a yes/no form whose positive action starts a new
            // game. Starting over during a game therefore asks first.
            menu[0][1][1] = 14;
        }
        // Removing a row can leave a previous selection past the end of the level; reset it to the
        // first row.
        if (menuSelection >= menu[menuLevel].length)
            menuSelection = 0;
        // Clears the score-table highlight left by a finished game.
        selection = -1;
        fillMenu();
    }

    /**
     * Rebuilds curMenu and the caption for menuLevel, and sets the soft commands and the initial
     * highlight.
     */
    public static void fillMenu() {
        scrollPosition = 0;
        curMenu = new String[menu[menuLevel].length];
        for (int i = 0; i < curMenu.length; i++) {
            // actions below -50 refer to an option row whose current choice is kept in data
            if (menu[menuLevel][i][1] < -50) {
                // Example: menu[0][4] has action -5, which is not below -50, so it is an ordinary
                // item. menu[5][1] has action -51, so it reads row 1, whose first entry {SOUND_OFF,0}
                // says the choice is kept in data[0].
                final int subMenuIdx = -50 - menu[menuLevel][i][1];
                curMenu[i] = getString(menu[subMenuIdx][data[menu[subMenuIdx][0][1]]][0]);
            } else {
                curMenu[i] = getString(menu[menuLevel][i][0]);
            }
        }
        // The caption is found by searching every level for the first row whose action is
        // -menuLevel. For example, level 5 finds {STR_OPTIONS,-5} in level 0, so the options text
        // becomes the caption. Level 0 has no caption.
        if (menuLevel != 0) {
            // the caption is the text of the item that leads to this level
            top:
            for (int i = 0; i < menu.length; i++) {
                if (menu[i] == null)
                    continue;
                for (int j = 0; j < menu[i].length; j++) {
                    if (menu[i][j][1] == -menuLevel) {
                        formCaption = getString(menu[i][j][0]);
                        break top;
                    }
                }
            }
        } else {
            formCaption = null;
        }
        setCommands(-1, menuLevel == 0 ? Text_ID.STR_EXIT : Text_ID.STR_BACK);
        // TVs start with the first row highlighted for D-pad use; touch devices start with none.
        menuSelection = MainActivity.isTV ? 0 : -1;
    }


    /**
     * Handles the main menu: side-button press states, touches on the list, then the key switch
     * that acts on the chosen row's action.
     */
    public void turnMenu() {

        // On touch devices the highlight is cleared every frame, so it follows only the current
        // touch.
        if (!MainActivity.isTV)
            menuSelection = -1;

        if (menuLevel == 0) {
            int h = getFontHeight(SIZE_MEDIUM);
            // Two medium-font lines plus spacing, the same box height paintReview and paintBuyFull
            // use.
            h = (h + 1) * (2) + 1;
            // The vertical test centres on SCREEN_HEIGHT/2 - SCREEN_HEIGHT/5, raised by half the
            // ad height on the free version, as paintReview does. Example: height 800, full
            // version, h 61, frame top 10. The centre is 240, and a touch counts when it lies
            // within 30+10 pixels of it.
            if (mouseX > Constants.SideButtonOffset - getFrameWidth(Resource.IM_FRAME_LEFT) && mouseX < Constants.SideButtonOffset + Constants.SideButtonSize + getFrameWidth(Resource.IM_FRAME_LEFT) && !Game.NeverReview
                    && Math.abs(Constants.SCREEN_HEIGHT / 2 - Constants.SCREEN_HEIGHT / 5 - mouseY-(MainActivity.activity.fullVersion ? 0 : Constants.adHeight/2)) < (h / 2) + getFrameHeight(Resource.IM_FRAME_TOP)) {
                //draw pressed frame around review button
                pressReview = true;
            }

            // The right-hand column of the buy button, with the same vertical centre as the review
            // button, matching paintBuyFull.
            if (mouseX < Constants.SCREEN_WIDTH+Constants.SideButtonOffset + getFrameWidth(Resource.IM_FRAME_LEFT)
                    && mouseX > Constants.SCREEN_WIDTH-Constants.SideButtonOffset - Constants.SideButtonSize - getFrameWidth(Resource.IM_FRAME_LEFT)) {
                if (!MainActivity.activity.fullVersion && Math.abs(Constants.SCREEN_HEIGHT / 2 - Constants.SCREEN_HEIGHT / 5 - mouseY-(MainActivity.activity.fullVersion ? 0 : Constants.adHeight/2)) < (h / 2) + getFrameHeight(Resource.IM_FRAME_TOP)) {
                    //draw pressed frame around the buy full version button
                    pressFull = true;
                }
            } else
                pressFull = false;
        }

        if (menuLevel == 0 && mouseReleased) {
            if (mouseX > Constants.SideButtonOffset - getFrameWidth(Resource.IM_FRAME_LEFT) && mouseX < Constants.SideButtonOffset + Constants.SideButtonSize + getFrameWidth(Resource.IM_FRAME_LEFT)) {
                // released over the review button column: keep the pressed state
            } else
                pressReview = false;
        }

        if (
            (mouseReleased || mouseIsPressed) && Math.abs(mouseX - screenWidth / 2) < getFrameWidth(Resource.IM_SELECTOR) / 2) {
            int h = getFrameHeight(Resource.IM_SELECTOR);
            // Hit-testing repeats the row height and the vertical centring used by paintList, so
            // that a touch maps to the same row that is drawn.
            final int th = curMenu.length * h;
            int y = ((formCaption == null) ? 0 : captionH);
            // Example: fullScreenHeight 800, five 80-pixel rows and no caption give y1 =
            // (800-400)/2 = 200. On the free version with adHeight 100, y1 becomes 150. A touch at
            // y 330 then selects row (330-150)/80 = 2.
            int y1 = (fullScreenHeight - th + y) / 2;
            if (!MainActivity.activity.fullVersion) {
                y1-=Constants.adHeight/2;
            }

            if (mouseY > y1) {
                final int idx = (mouseY - y1) / h;
                if (idx < curMenu.length) {
                    menuSelection = idx;
                    if (mouseReleased) {
                        // A release becomes FIRE, so touches and keys share the switch below.
                        keyPress = Canvas.FIRE;
                    }
                }
            }
        }

        switch (keyPress) {
            case GameScreen.KEY_BACK: {
                if (menuLevel == 0) {
                    nextGameState = 12;
                } else {
                    // Moves to the level that holds the row which opened this one, found by
                    // setMenuAt through the matching negative action.
                    setMenuAt(-menuLevel);
                }
            }
            break;
            case Canvas.FIRE:
                // With no row selected, as happens with a touch outside the list, OK on the free
                // version's main menu means the buy button was tapped; elsewhere it does nothing.
                if (menuSelection < 0 && menuLevel == 0 && !MainActivity.activity.fullVersion) {
                    processAction(ACTION_BUY_FULL);
                } else if (menuSelection >= 0) {
                    final int action = menu[menuLevel][menuSelection][1];
                    if (action == ACTION_NEW_GAME) {
                        processAction(action);
                    } else if (action == 24) {
                        MainActivity.openPrivacyURL();
                        return;
                    } else if (action == 200) {
                        MainActivity.switchLanguage();
                        // Rebuilds curMenu so the rows appear in the newly selected language.
                        fillMenu();
                        return;
                    } else if (action > 0) {
                        // Any other positive action is a state number, for example 15 for the
                        // best-results table.
                        nextGameState = action;
                    } else if (action < -50) {
                        final int subMenuIdx = -50 - action;
                        // Cycles the stored choice through the option row's entries. Example: the
                        // sound row with data[0] = 1 and 2 entries gives (1+1)%2 = 0, so the label
                        // becomes SOUND_OFF.
                        data[menu[subMenuIdx][0][1]] = (byte) ((data[menu[subMenuIdx][0][1]] + 1) % menu[subMenuIdx].length);
                        curMenu[menuSelection] = getString(menu[subMenuIdx][data[menu[subMenuIdx][0][1]]][0]);
                        // Only the option whose choice lives in data[0], the sound row, stops
                        // playing sounds when it turns off.
                        if (menu[subMenuIdx][0][1] == 0) {
                            if (data[0] == 0) {
                                stopSounds();
                            }
                        }
                    } else {
                        // 0 and -1 to -50 open level -action. For example, -6 opens the new-game
                        // confirmation, and 0 returns to level 0.
                        menuLevel = -action;
                        menuSelection = 0;
                        fillMenu();
                    }
                }
                break;
            case Canvas.DOWN:
                // Adding the length keeps the value non-negative before the modulo. Example with 5
                // rows: DOWN from -1 gives (−1+1+5)%5 = 0, and UP from 0 gives (0−1+5)%5 = 4,
                // wrapping to the last row.
                menuSelection = (menuSelection + 1 + menu[menuLevel].length) % menu[menuLevel].length;
                break;
            case Canvas.UP:
                menuSelection = (menuSelection - 1 + menu[menuLevel].length) % menu[menuLevel].length;
                break;
        }
    }


    /**
     * Inserts {option, action} at position by building a new array one row longer. It returns
     * early when that exact row is already there, so repeated calls do not stack duplicates. The
     * row arrays themselves are shared with the old array, not copied.
     */
    public static void addMenuOption(int option, int action, int level, int position) {
        if (position < menu[level].length && menu[level][position][0] == option && menu[level][position][1] == action) {
            return;
        }
        int[][] newMenu = new int[menu[level].length + 1][];
        System.arraycopy(menu[0], 0, newMenu, 0, position);
        System.arraycopy(menu[0], position, newMenu, position + 1, newMenu.length - position - 1);
        newMenu[position] = new int[]{option, action};
        menu[level] = newMenu;
    }

    /**
     * Finds the first row matching both text and action and removes it by copying the rows before
     * and after it into a shorter array. When no row matches, the level is left unchanged, so
     * calling it twice is harmless.
     */
    public static void deleteMenuOption(int option, int action, int level) {
        int position = 0;
        while (position < menu[level].length && (menu[level][position][0] != option || menu[level][position][1] != action))
            ++position;
        if (position >= menu[level].length)
            return;
        int[][] newMenu = new int[menu[level].length - 1][];
        System.arraycopy(menu[level], 0, newMenu, 0, position);
        System.arraycopy(menu[level], position + 1, newMenu, position, newMenu.length - position);
        menu[level] = newMenu;
    }

    /**
     * Scans levels in order for the first row whose action equals the argument. The labelled break
     * leaves i and j on that row; when nothing matches, i ends at menu.length and the menu falls
     * back to level 0.
     */
    public static void setMenuAt(int action) {
        int i = 0, j = 0;
        top:
        for (i = 0; i < menu.length; i++) {
            for (j = 0; j < menu[i].length; j++) {
                if (menu[i][j][1] == action)
                    break top;
            }
        }
        if (i < menu.length && j < menu[i].length) {
            menuLevel = i;
            menuSelection = j;
            fillMenu();
        } else {
            menuLevel = 0;
            menuSelection = 0;
            fillMenu();
        }
    }


    /**
     * Draws the background, optional caption and one selector frame per row, with the block of
     * rows centred vertically in fullScreenHeight. turnMenu, turnGamesMenu and turnDiff repeat
     * this arithmetic for hit-testing, so any change here must be mirrored there.
     */
    public void paintList(Graphics g, String caption, String[] list, int activeItem) {
        drawBackground(g);
        if (caption != null) {
            drawCaption(g, caption);
        }
        int h = getFrameHeight(Resource.IM_SELECTOR);
        // Centres big-font text inside a selector frame. For example, an 80-pixel frame and a
        // 40-pixel font give 20.
        final int offsetY = (getFrameHeight(Resource.IM_SELECTOR) - getFontHeight(SIZE_BIG)) / 2;
        int th = list.length * h;
        int _h = list.length;
        int y = (caption != null) ? captionH : 0;
        // Level 6 pushes the rows down by half a caption, leaving room for the question box that
        // paintMenu draws.
        y += menuLevel == 6 ? captionH / 2 : 0;
        {
            scrollPosition = 0;
            int adHeight = 0;
            if (!MainActivity.activity.fullVersion) {
                adHeight = Constants.adHeight / 2;
            }

            // Example: screen 800, 3 rows of 80 and captionH 60 give (800-240+60)/2 = 310. The
            // free version then subtracts half the ad height.
            y = (fullScreenHeight - th + y) / 2;

            y -= adHeight;

            {
                for (int i = scrollPosition; i < scrollPosition + _h; i++) {
                    drawFrame(g, i == activeItem ? Resource.IM_SELECTOR : Resource.IM_SELECTOR_BACK, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xFFFFFF);
                    setColor(FontColor.WHITE);
                    drawString(g, list[i], screenWidth / 2, y + offsetY, Graphics.TOP | Graphics.HCENTER, SIZE_BIG);
                    // y moves down only for row indices that are multiples of MAX_MENU_COLUMNS;
                    // the other rows are drawn at the same y.
                    if (i % Constants.MAX_MENU_COLUMNS == 0) {
                        y += h;
                    }
                }
            }
        }
    }

    public void paintMenu(Graphics g) {
        paintList(g, formCaption, curMenu, menuSelection);

        if (menuLevel == 6) {
            final String[] lines = getStringArray(getString(Text_ID.STR_NEW_GAME_QUESTION), getPreferedWidth() - 2, SIZE_MEDIUM);
            // The question box starts 40 pixels below the caption, scaled to screen width relative
            // to 800. For example, a width of 1600 gives 80.
            int y = captionH + 40 * screenWidth / 800;
            int _h = lines.length;
            int h = getFontHeight(SIZE_MEDIUM) + 1;
            drawBox(g, (screenWidth - getPreferedWidth()) / 2, y, getPreferedWidth(), _h * h + 1);
            for (int i = 0; i < _h; i++) {

                drawString(g, lines[i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
                y += h;
            }
        }
    }

    /**
     * Converts the number to decimal text and substitutes it. Example: ("^1 of ^1", "^1", 3) gives
     * "3 of 3".
     */
    public static String replaceParameter(String sourceStr, String parameter, int value) {
        return replaceParameter(sourceStr, parameter, Integer.toString(value));
    }
    /**
     * Replaces every occurrence by rebuilding the string as head + replacement + tail, searching
     * again from the start each pass. An occurrence at index 0 gets an empty head, and one at the
     * very end gets no tail.
     */
    public static String replaceParameter(String sourceStr, String parameter, String replaceWith) {
        while (sourceStr.indexOf(parameter) >= 0) {
            int i = sourceStr.indexOf(parameter);
            String head;
            if (i > 0)
                head = sourceStr.substring(0, i);
            else
                head = "";
            head += replaceWith;
            if (i + parameter.length() < sourceStr.length()) {
                sourceStr = head + sourceStr.substring(i + parameter.length());
            } else {
                sourceStr = head;
            }
        }
        return sourceStr;
    }

    /**
     * Builds the text form for the form states 14, 10, 6, 7 and 11; other states leave
     * stateTextForm false. Being synchronized, two calls cannot build forms at the same time.
     */
    public static synchronized void initForms() {

        if (gameState == 14) {
            initForm(Text_ID.STR_NEW_GAME, Text_ID.STR_NEW_GAME_QUESTION, Text_ID.STR_YES, ACTION_NEW_GAME, Text_ID.STR_NO, 3);
        }
        if (gameState == 10) {
            String version = "";
            PackageManager manager = MainActivity.activity.getPackageManager();
            PackageInfo info;
            try {
                // The version name is read from the package manager. The fallback is
                // Constants.VERSION when the package lookup throws NameNotFoundException.
                info = manager.getPackageInfo(MainActivity.activity.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = Constants.VERSION;
            }

            initForm(getString(Text_ID.STR_ABOUT),
                    getString(Text_ID.STR_HEARTS) + "\n" +
                            getString(Text_ID.STR_ABOUT_VERSION) + " " + version + "\n" +
                            replaceParameter(getString(Text_ID.STR_ABOUT_COPYRIGHT),"%s","2024") + "\n" +
                            getString(Text_ID.STR_ABOUT_COPYRIGHT2) + "\n" +
                            getString(Text_ID.STR_ABOUT_CONTACT)
                    , -1, -1, 7, 3);
        }
        if (gameState == 6) {
            initForm(Text_ID.STR_HEARTS, Text_ID.STR_RULES_HEARTS, -1, -1, Text_ID.STR_BACK, 3);
        }
        if (gameState == 7) {

            initForm(Text_ID.STR_SPADES, Text_ID.STR_RULES_SPADES, -1, -1, Text_ID.STR_BACK, 3);
        }
        // Game over. It clears the game state, counts the game, sets the review and ad flags, then
        // records a new entry in the high-score table for the game that was played.
        if (gameState == 11) {
            menuSelection = 0;
            Game.state = HeartsAI.NONE;
            selection = -1;
            String msg = null;
            if (Game.game == HeartsAI.HEARTS) {
                Game.GameCount++;
                Game.GameCount_Purchase++;
                // A review prompt is requested once at least 3 games are counted and the player
                // scored under 100, unless reviews were declined. A full-screen ad is queued only
                // when no review is pending.
                if (!Game.NeverReview && Game.score[0] < 100 && Game.GameCount >= 3)
                    Game.NeedReview = true;
                if (!Game.NeedReview)
                    Game.NeedFullScreenAd = true;
                msg = getString(Text_ID.STR_GAME_OVER_HEARTS);
                // Place is 1 plus the number of opponents with a lower score. Example: scores 40,
                // 30, 55, 70 give place 2, since only the 30 is lower.
                int place = 1;
                for (int i = 1; i < 4; i++) {
                    if (Game.score[i] < Game.score[0]) {
                        place++;
                    }
                }
                msg = replaceParameter(msg, "^1", place);
                msg = replaceParameter(msg, "^2", Game.score[0]);
                int pos;
                // The Hearts table in data[48...] is sorted ascending by score+1, and a value of 0
                // or less marks an empty slot. The loop stops at the first empty slot or the first
                // stored value greater than score+1, so equal scores go after existing ones.
                // Example: stored 21 and 41 with a score of 30 stop at index 49.
                for (pos = 48; pos < (Constants.MAX_SCORES_SAVED + 48); pos++)
                    if (data[pos] <= 0 || data[pos] > Game.score[0] + 1)
                        break;
                if (pos < (Constants.MAX_SCORES_SAVED + 48))  //High score!
                {
                    place = 1;
                    for (int i = 1; i < 4; i++) {
                        if (Game.score[i] < Game.score[0]) {
                            place++;
                        }
                    }
                    // Shifts the later entries and their places down by one, dropping the last
                    // one, to open the slot at pos.
                    for (int i = (Constants.MAX_SCORES_SAVED + 48) - 1; i > pos; --i) {
                        data[i] = data[i - 1];
                        Game.LeaderboardPlaces[i - 48] = Game.LeaderboardPlaces[(i - 1) - 48];
                    }
                    // Storing score+1 keeps 0 free to mean empty; a score of 0 is stored as 1.
                    data[pos] = (byte) (Game.score[0] + 1);
                    // Index in the table of the new entry, which paintScores draws in red; it
                    // stays -1 when no entry was made.
                    selection = pos - 48;
                    Game.LeaderboardPlaces[selection] = place;
                    // PublishedScore keeps the lowest positive Hearts score seen, with 0 meaning
                    // none yet.
                    if (Game.score[0] > 0 && (Game.score[0] < Game.PublishedScore || Game.PublishedScore == 0))
                        Game.PublishedScore = Game.score[0];
                    Game.save();
                    saveData();
                }
            } else {
                String line1 = getString(Text_ID.STR_SCORE_WE) + ": " + Game.score[0];
                String line2 = getString(Text_ID.STR_SCORE_THEM) + ": " + Game.score[1];
                String line3 = getString(Text_ID.STR_SCORE_DIFFERENCE) + ": " + (Game.score[0] - Game.score[1]);
                String line4 = getString(Text_ID.STR_SCORE_LAST_TEXT) + ": " + (Game.score[0] - Game.score[1]);
                msg = line1 + "\n" + line2 + "\n" + line3 + "\n\n" + line4;
                // The team result is our score minus theirs. It is what the team table stores and
                // what triggers a review request when positive.
                int team = Game.score[0] - Game.score[1];
                if (!Game.NeverReview) {
                    Game.GameCount++;
                    if (team > 0 && Game.GameCount >= 3)
                        Game.NeedReview = true;
                }
                int pos;
                // This branch keeps a descending table of 4-byte ints starting at
                // DATA_TEAM_SCORES. The loop finds the first slot whose value is lower than the team
                // score.
                for (pos = Constants.DATA_TEAM_SCORES; pos < Constants.DATA_TEAM_SCORES + Constants.MAX_SCORES_SAVED * 4; pos += 4)
                    if (getIntFromData(pos) < team)
                        break;
                if (pos < Constants.DATA_TEAM_SCORES + Constants.MAX_SCORES_SAVED * 4)  //High score!
                {
                    // Shifts later 4-byte entries down one slot, from the last slot back to pos,
                    // dropping the last entry. Example: table 50, 20, 10 with team 30 stops at the
                    // 20 and becomes 50, 30, 20.
                    for (int i = Constants.DATA_TEAM_SCORES + ((Constants.MAX_SCORES_SAVED - 1) * 4); i > pos; i -= 4)
                        saveIntToData(getIntFromData(i - 4), i);
                    saveIntToData(team, pos);
                    selection = (pos - Constants.DATA_TEAM_SCORES) / 4;
                }
                saveData();
            }
            // OK leads to the matching score table (15 for Hearts, 16 otherwise) when an entry was
            // recorded; otherwise it leads to the menu, state 3. There is no negative action.
            initForm(getString(Text_ID.STR_GAME_OVER), msg, Text_ID.STR_OK, selection < 0 ? 3 : Game.game == HeartsAI.HEARTS ? 15 : 16, -1, -1);
        }
    }

    /**
     * Looks up both text ids and delegates to the string overload.
     */
    public static void initForm(int captionText, int contentText, int kPos, int faPos, int kNeg, int faNeg) {
        initForm(getString(captionText), getString(contentText), kPos, faPos, kNeg, faNeg);
    }

    /**
     * Wraps the content to the form width and stores the actions. Any negative action also gets
     * label -1 for its soft key. Setting stateTextForm hands turn and paint to the form.
     */
    public static void initForm(String captionText, String contentText, int kPos, int faPos, int kNeg, int faNeg) {
        formCaption = captionText;
        formStrings = getStringArray(contentText, getPreferedWidth() - 2, SIZE_MEDIUM);
        scrollPosition = 0;
        formPositiveAction = faPos;
        formNegativeAction = faNeg;
        if (faPos < 0)
            kPos = -1;
        if (faNeg < 0)
            kNeg = -1;
        stateTextForm = true;
        setCommands(kPos, kNeg);
    }

    /**
     * Draws the caption and a box of wrapped lines centred below it. When the box would not fit,
     * it shows only as many lines as fit between two scroll arrows.
     */
    public static void paintForm(Graphics g) {
        drawBackground(g);
        if (formCaption != null) {
            drawCaption(g, formCaption);
        }
        int h = getFontHeight(SIZE_MEDIUM) + 1;
        if (formStrings == null)
            formStrings = getStringArray(formContent, getPreferedWidth() - 2, SIZE_MEDIUM);
        int lines = formStrings.length;
        // Each line takes h pixels and the box adds 1. For example, 10 lines with h = 31 give 311.
        int _h = h * lines + 1;
        boolean scroll = false;
        if (_h > screenHeight - Math.max(captionH, Constants.adHeight)) {
            scroll = true;
            // Leaves room for an arrow above and below the box. Example: screenHeight 800,
            // max(captionH, adHeight) 100, arrow 40 and h 31 give (800-1-100-80)/32 = 19 lines.
            lines = (screenHeight - 1 - Math.max(captionH, Constants.adHeight) - 2 * getFrameHeight(Resource.IM_ARROW_DOWN)) / (h + 1);
            _h = lines * h + 1;
            // turnForm increments scrollPosition on DOWN without a bound; this clamp keeps the
            // last page full.
            if (scrollPosition + lines > formStrings.length)
                scrollPosition = formStrings.length - lines;
        } else {
            scrollPosition = 0;
        }
        int y = (screenHeight - _h + captionH) / 2;
        drawBox(g, (screenWidth - getPreferedWidth()) / 2, y, getPreferedWidth(), _h);
        if (scroll) {
            if (scrollPosition > 0) {
                if (selectUp) {
                    drawFrame(g, R.drawable.arrow_up_push_1, screenWidth / 2, y, Graphics.BOTTOM | Graphics.HCENTER);
                    selectUp = false;
                } else {
                    drawFrame(g, Resource.IM_ARROW_UP, screenWidth / 2, y, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
            if (scrollPosition + lines < formStrings.length) {
                if (selectDown) {
                    drawFrame(g, R.drawable.arrow_down_push_1, screenWidth / 2, y + _h, Graphics.TOP | Graphics.HCENTER);
                    selectDown = false;
                } else {
                    drawFrame(g, Resource.IM_ARROW_DOWN, screenWidth / 2, y + _h, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        for (int i = scrollPosition; i < scrollPosition + lines; i++) {
            // In scroll mode the text centre moves 3 pixels left.
            drawString(g, formStrings[i], (screenWidth - (scroll ? 6 : 0)) / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
            y += h;
        }
    }

    /**
     * Paints states 22 and 23: a wrapped text box near the top, then curMenu as selector buttons
     * centred in the space below it. State 23 has an empty curMenu, so only the text is drawn.
     */
    public static void paintFormMenu(Graphics g) {
        drawBackground(g);
        if (formStrings == null)
            formStrings = getStringArray(formContent, getPreferedWidth() - 2, SIZE_MEDIUM);
        int h = getFontHeight(SIZE_MEDIUM) + 1;
        int lines = formStrings.length;
        int _h = h * lines + 1;
        // The box top sits one line plus half the box height down; state 23 puts it one line down.
        int y = h + _h / 2;

        if (gameState == 23) {
            y = h;
        }

        drawBox(g, (screenWidth - getPreferedWidth()) / 2, y, getPreferedWidth(), _h);

        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        for (int i = scrollPosition; i < scrollPosition + lines; i++) {
            // The first line is drawn at the box top, and y moves down before each later line.
            // After the loop, y is the top of the last line, which the button layout below depends
            // on.
            if (i > 0) {
                y += h;
            }
            drawString(g, formStrings[i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
        }

        int itemH = getFrameHeight(Resource.IM_SELECTOR);
        final int offsetY = (getFrameHeight(Resource.IM_SELECTOR) - getFontHeight(SIZE_BIG)) / 2;
        int th = curMenu.length * itemH;
        int _h2 = curMenu.length;
        {
            scrollPosition = 0;
            y = (fullScreenHeight - th + (y + _h)) / 2;
            // Screens under 400 pixels high ignore the text height and centre the buttons using a
            // fixed 60.
            if (fullScreenHeight<400) {
                y = (fullScreenHeight - th + (60)) / 2;
            }
            {
                for (int i = scrollPosition; i < scrollPosition + _h2; i++) {
                    drawFrame(g, i == menuSelection ? Resource.IM_SELECTOR : Resource.IM_SELECTOR_BACK, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xFFFFFF);
                    setColor(FontColor.WHITE);
                    drawString(g, curMenu[i], screenWidth / 2, y + offsetY, Graphics.TOP | Graphics.HCENTER, SIZE_BIG);
                    if (i % Constants.MAX_MENU_COLUMNS == 0) {
                        y += itemH;
                    }
                }
            }
        }
    }

    /**
     * Left-column button with a two-line box. Its vertical centre is SCREEN_HEIGHT/5 above
     * mid-screen, raised by half the ad height on the free version; turnMenu's review hit-test
     * uses the same centre.
     */
    public static void paintReview(Graphics g) {
        int lineH = getFontHeight(SIZE_MEDIUM) + 1;
        int h = lineH * 2 + 1;
        int y = (Constants.SCREEN_HEIGHT - h) / 2 - Constants.SCREEN_HEIGHT / 5;
        scrollPosition = 0;
        if (!MainActivity.activity.fullVersion) {
            y -= Constants.adHeight / 2;
        }

        if (pressReview) {
            drawRedBox(g, Constants.SideButtonOffset, y, Constants.SideButtonSize, h);
        } else {
            drawBox(g, Constants.SideButtonOffset, y, Constants.SideButtonSize, h);
        }
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        drawString(g, "Leave", Constants.SideButtonOffset + Constants.SideButtonSize / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
        drawString(g, "Review", Constants.SideButtonOffset + Constants.SideButtonSize / 2, y + lineH, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
    }

    /**
     * Right-column box, centred vertically. On the free version it is raised by half the ad height
     * and moved down by SCREEN_HEIGHT/5; the single label is drawn half a line down.
     */
    public static void paintCrossPromo(Graphics g) {
        int lineH = getFontHeight(SIZE_MEDIUM) + 1;
        int h = lineH * 2 + 1;
        int y = (Constants.SCREEN_HEIGHT - h) / 2;
        scrollPosition = 0;
        if (!MainActivity.activity.fullVersion) {
            y -= Constants.adHeight / 2;
        }
        if (!MainActivity.activity.fullVersion) {
            y += Constants.SCREEN_HEIGHT / 5;
        }
        int x = screenWidth - Constants.SideButtonOffset - Constants.SideButtonSize / 2;
        drawBox(g, x - Constants.SideButtonSize / 2, y, Constants.SideButtonSize, h);
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        drawString(g, "Spades", x, y + lineH / 2, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
    }

    /**
     * Left-column box, moved down by SCREEN_HEIGHT/5 while reviews are still offered, so it sits
     * below the review button.
     */
    public static void paintMoreGames(Graphics g) {
        int lineH = getFontHeight(SIZE_MEDIUM) + 1;
        int h = lineH * 2 + 1;
        int y = (Constants.SCREEN_HEIGHT - h) / 2;
        scrollPosition = 0;
        if (!Game.NeverReview)
            y +=  Constants.SCREEN_HEIGHT/5;
        if (!MainActivity.activity.fullVersion) {
            y -= Constants.adHeight / 2;
        }
        drawBox(g, Constants.SideButtonOffset + Constants.SideButtonSize / 2 - Constants.SideButtonSize / 2, y, Constants.SideButtonSize, h);
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        drawString(g, "More", Constants.SideButtonOffset + Constants.SideButtonSize / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
        drawString(g, "Games", Constants.SideButtonOffset + Constants.SideButtonSize / 2, y + lineH, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
    }

    /**
     * Right-column box at the same height as the review button, matching the pressFull hit-test in
     * turnMenu.
     */
    public static void paintBuyFull(Graphics g) {
        int lineH = getFontHeight(SIZE_MEDIUM) + 1;
        int h = lineH * 2 + 1;
        int y = (Constants.SCREEN_HEIGHT / 2 - (Constants.SCREEN_HEIGHT / 5)) - h / 2;
        scrollPosition = 0;
        if (!MainActivity.activity.fullVersion) {
            y -= Constants.adHeight / 2;
        }
        int x = screenWidth - Constants.SideButtonOffset - Constants.SideButtonSize / 2;
        if (pressFull) {
            drawRedBox(g, x - Constants.SideButtonSize / 2, y, Constants.SideButtonSize, h);
        } else {
            drawBox(g, x - Constants.SideButtonSize / 2, y, Constants.SideButtonSize, h);
        }
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        drawString(g, "Remove", x, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
        drawString(g, "Ads", x, y + lineH, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
    }

    /**
     * processMouseScroll runs first so a touch-drag acts like UP or DOWN, and a synthetic key
     * takes precedence over keyPress. FIRE and BACK offer their action to processAction, then
     * treat it as the next state. Example: the game-over form's positive action 15 is not
     * consumed, so the game goes to state 15.
     */
    public void turnForm() {
        processMouseScroll();
        int key = BaseClass.key != 0 ? BaseClass.key : keyPress;
        switch (key) {
            case Canvas.FIRE:
                if (!processAction(formPositiveAction)) {
                    nextGameState = formPositiveAction;
                }
                break;
            case GameScreen.KEY_BACK:
                if (!processAction(formNegativeAction)) {
                    nextGameState = formNegativeAction;
                }
                break;
            case Canvas.UP:
                if (scrollPosition > 0) {
                    --scrollPosition;
                    selectUp = true;
                }
                break;
            case Canvas.DOWN:
                ++scrollPosition;
                selectDown = true;
                break;
        }
        // Cleared after every form turn, after processAction has had a chance to read it for the
        // sound actions.
        BaseClass.soft_back = false;
    }

    /**
     * Screen width less 10 pixels and both frame borders. Example: 800 wide with a 12-pixel border
     * gives 766.
     */
    public static int getPreferedWidth() {
        return screenWidth - 10 - getFrameWidth(Resource.IM_FRAME_TOP) * 2;
    }

    /**
     * Splits text into lines no wider than width in the given font, ending a line at each '\n'. A
     * paragraph that is too wide breaks at the last space that still fits. Each line has '\r'
     * turned into a space and surrounding blanks trimmed. An empty string skips the loop and
     * returns null.
     */
    public static String[] getStringArray(String longString, int width, int fontId) {
        char[] chars = new char[3];
        chars[0] = '-';
        chars[1] = '.';
        chars[2] = '@';
        String[] result = null;
        for (int start = 0; start < longString.length(); ) {
            int end = longString.indexOf('\n', start);
            if (end < 0) end = longString.length() - 1;
            // Example: if "the quick " fits but "the quick brown " does not, i stops at the space
            // after "brown". end becomes the space before it, so the line is "the quick" and the
            // next starts at "brown".
            if (stringWidth(longString.substring(start, end + 1), fontId) > width) {
                int i = start;
                while (i >= 0) {
                    if (stringWidth(longString.substring(start, i + 1), fontId) > width)
                        break;
                    i = longString.indexOf(' ', i + 1);
                }
                if (i < 0)
                    end = longString.lastIndexOf(' ');
                else
                    end = longString.lastIndexOf(' ', i - 1);
                if (end <= start) {
                    // no space to break at: cut at the last '-', '.' or '@' that still fits
                    end = start + 1;
                    int cur = -1;
                    // Grows the cut one character at a time while the next piece still fits,
                    // remembering the last '-', '.' or '@'. Example: "alpha-beta-gamma" that fits
                    // only to the second 'a' of "beta" is cut after "alpha-".
                    while (stringWidth(longString.substring(start, end + 2), fontId) <= width) {
                        for (i = 0; i < 3; i++) {
                            if (longString.charAt(end) == chars[i])
                                cur = end;
                        }
                        end++;
                    }
                    if (cur > 0)
                        end = cur;
                }
            }
            String str = null;
            // A '\n' at end closes the line without being included; start then skips past it.
            if (longString.charAt(end) == '\n')
                str = longString.substring(start, end);
            else
                str = longString.substring(start, end + 1);
            str = str.replace('\r', ' ');
            str = str.trim();
            start = end + 1;
            // The result grows by one slot per line, copying the earlier lines each time.
            if (result == null)
                result = new String[1];
            else {
                String[] newResult = new String[result.length + 1];
                System.arraycopy(result, 0, newResult, 0, result.length);
                result = newResult;
            }
            result[result.length - 1] = str;
        }
        return result;
    }


    /**
     * Clears any game in progress and offers the two game rows, with no positive soft command.
     */
    public void initGamesMenu() {
        Game.state = HeartsAI.NONE;
        curMenu = new String[]{
                getString(Text_ID.STR_HEARTS),getString(Text_ID.STR_SPADES)
        };
        setCommands(-1, Text_ID.STR_BACK);
        menuSelection = MainActivity.isTV ? 0 : -1;
    }

    public void paintGamesMenu(Graphics g) {
        paintList(g, getString(Text_ID.STR_NEW_GAME), curMenu, menuSelection);
    }

    public void paintDiffMenu(Graphics g) {
        paintList(g, getString(Text_ID.STR_DIFFICULTY), curMenu, menuSelection);
    }


    /**
     * Handles the game-choice list. The hit-test assumes two rows and always counts captionH, as
     * paintGamesMenu always passes a caption to paintList.
     */
    public void turnGamesMenu() {
        if (
                (mouseReleased || mouseIsPressed) && Math.abs(mouseX - screenWidth / 2) < getFrameWidth(Resource.IM_SELECTOR) / 2) {
            int h = getFrameHeight(Resource.IM_SELECTOR);
            int th = 2 * h;
            int y = (fullScreenHeight - th + captionH) / 2;
            if (!MainActivity.activity.fullVersion) {
                y-=Constants.adHeight/2;
            }
            if (mouseY > y) {
                int idx = (mouseY - y) / h;
                if (idx < 2) {
                    menuSelection = idx;
                    if (mouseReleased) {
                        keyPress = Canvas.FIRE;
                    }
                }
            }
        }

        switch (keyPress) {
            case Canvas.UP:
            case Canvas.DOWN:
                // With only two rows, UP and DOWN both flip the selection. From -1 they give
                // (−1+1)%2 = 0.
                menuSelection = (menuSelection + 1) % 2;
                break;
            case GameScreen.KEY_BACK:
                menuSelection = MainActivity.isTV ? 0 : -1;
                nextGameState = 3;
                break;
            case Canvas.FIRE:
                // Row 0 starts Hearts. Any other row starts Spades.
                Game.game = menuSelection != 0 ? HeartsAI.SPADES : HeartsAI.HEARTS;
                processAction(ACTION_NEW_GAME);
                break;
        }
    }


    public void initScores() {
        scrollPosition = 0;
        setCommands(-1, Text_ID.STR_BACK);
    }

    /**
     * The stored difficulty in data[DATA_SPADES] starts as the highlighted row, so the current
     * level shows as selected.
     */
    public void initDiffMenu() {
        curMenu = new String[]{
                getString(Text_ID.STR_NORMAL), getString(Text_ID.STR_HARD), getString(Text_ID.STR_PRO)
        };
        menuSelection = data[Constants.DATA_SPADES];
        setCommands(-1, Text_ID.STR_BACK);
    }

    /**
     * Three rows: leave a review, no thanks and later. turnReview handles them by index.
     */
    public void initReviewMenu() {

        curMenu = new String[]{
                getString(Text_ID.STR_LEAVE_REVIEW), getString(Text_ID.STR_NO_THANKS), getString(Text_ID.STR_LATER)
        };
        menuSelection = MainActivity.isTV ? 0 : -1;
        setCommands(-1, -1);
    }

    /**
     * Nulling formStrings makes paintFormMenu and turnAskAdsMenu wrap the new privacy text. Row 0
     * opens the privacy page and row 1 accepts.
     */
    public void initAskAdsMenu() {

        formContent = getString(Text_ID.STR_PRIVACY_INFO);
        formStrings = null;

        curMenu = new String[]{
                getString(Text_ID.STR_PRIVACY), getString(Text_ID.STR_ACCEPT)
        };
        menuSelection = MainActivity.isTV ? 0 : -1;
        setCommands(-1, Text_ID.STR_EXIT);
    }

    /**
     * No buttons are shown; the OK soft command or FIRE opens the consent form.
     */
    public void initAskConsentMenu() {

        formContent = getString(Text_ID.STR_CONSENT_TEXT);
        formStrings = null;

        curMenu = new String[]{};
        menuSelection = MainActivity.isTV ? 0 : -1;
        setCommands(Text_ID.STR_OK, Text_ID.STR_EXIT);
    }

    /**
     * Touches are mapped onto the paintFormMenu buttons. UP and DOWN move within the list without
     * wrapping, FIRE acts on the highlighted row, and BACK goes to state 12.
     */
    public void turnAskAdsMenu() {
        if (
                (mouseReleased || mouseIsPressed) && Math.abs(mouseX - screenWidth / 2) < getFrameWidth(Resource.IM_SELECTOR) / 2) {
            int h = getFontHeight(SIZE_MEDIUM) + 1;
            if (formStrings == null)
                formStrings = getStringArray(formContent, getPreferedWidth() - 2, SIZE_MEDIUM);

            int _h = formStrings.length * h + 1;
            int y = h + _h / 2;


            int itemH = getFrameHeight(Resource.IM_SELECTOR);
            int th = curMenu.length * itemH;
            {
                scrollPosition = 0;
                // This must follow the layout in paintFormMenu so that touches land on the drawn
                // buttons: the last text line sits (lines - 1) * h below the first.
                y = (fullScreenHeight - th + (y + (formStrings.length - 1) * h + _h)) / 2;
                // Matches the fixed 60-pixel layout paintFormMenu uses on short screens.
                if (fullScreenHeight<400) {
                    y = (fullScreenHeight - th + (60)) / 2;
                }

                if (mouseY > y) {
                    int idx = (mouseY - y) / itemH;
                    if (idx < curMenu.length) {
                        menuSelection = idx;
                        if (mouseReleased) {
                            keyPress = Canvas.FIRE;
                        }
                    }
                }
            }
        }

        switch (keyPress) {
            case Canvas.UP:
                if (menuSelection > 0)
                    menuSelection--;
                break;
            case Canvas.DOWN:
                if (menuSelection < curMenu.length-1)
                    menuSelection++;
                break;
            case Canvas.FIRE:
                switch (menuSelection) {
                    case 0:{ // Privacy policy
                        // The privacy page opens without a state change, so the question stays up
                        // until it is accepted.
                        MainActivity.openPrivacyURL();
                        break;
                    }
                    case 1:{ // agree, close
                        MainActivity.confirmAds();
                        nextGameState = 3;
                        break;
                    }
                }
                break;
            case GameScreen.KEY_BACK:
                nextGameState = 12;
                break;
        }
    }

    public void turnAskConsentMenu() {

        switch (keyPress) {
            case Canvas.UP:
                if (menuSelection > 0)
                    menuSelection--;
                break;
            case Canvas.DOWN:
                if (menuSelection < curMenu.length-1)
                    menuSelection++;
                break;
            case GameScreen.KEY_OK:
            case Canvas.FIRE:
                // Both KEY_OK and FIRE open the consent form and move on to the menu.
                MainActivity.activity.showConsentFormInner();
                nextGameState = 3;
                break;
            case GameScreen.KEY_BACK:
                nextGameState = 12;
                break;
        }
    }


    /**
     * Two rows, yes and no thanks, with a TV-style highlight and no soft commands.
     */
    public void initLinkMenu() {
        curMenu = new String[]{
                getString(Text_ID.STR_YES), getString(Text_ID.STR_NO_THANKS)
        };
        menuSelection = MainActivity.isTV ? 0 : -1;
        setCommands(-1, -1);
    }

    /**
     * A two-line question box near the top, with curMenu buttons centred in the space below it.
     * turnReview reproduces this layout for touches.
     */
    public static void paintReviewMenu(Graphics g) {
        drawBackground(g);
        int h = getFontHeight(SIZE_MEDIUM) + 1;
        int _h = 2 * h + 1;
        int y = h + _h / 2;
        drawBox(g, (screenWidth - getPreferedWidth()) / 2, y, getPreferedWidth(), _h);
        int x = screenWidth / 2;
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        drawString(g, getString(Text_ID.STR_REVIEW_QUESTION_1), x, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
        y += h;
        drawString(g, getString(Text_ID.STR_REVIEW_QUESTION_2), x, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);


        int itemH = getFrameHeight(Resource.IM_SELECTOR);
        final int offsetY = (getFrameHeight(Resource.IM_SELECTOR) - getFontHeight(SIZE_BIG)) / 2;
        int th = curMenu.length * itemH;
        int _h2 = curMenu.length;
        {
            scrollPosition = 0;
            // Here y has already moved down one line for the second question line. y + _h is
            // therefore the box top plus a line plus the box height.
            y = (fullScreenHeight - th + (y + _h)) / 2;
            if (fullScreenHeight<400) {
                y = (fullScreenHeight - th + (60)) / 2;
            }
            {
                for (int i = scrollPosition; i < scrollPosition + _h2; i++) {
                    drawFrame(g, i == menuSelection ? Resource.IM_SELECTOR : Resource.IM_SELECTOR_BACK, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xFFFFFF);
                    setColor(FontColor.WHITE);
                    drawString(g, curMenu[i], screenWidth / 2, y + offsetY, Graphics.TOP | Graphics.HCENTER, SIZE_BIG);
                    if (i % Constants.MAX_MENU_COLUMNS == 0) {
                        y += itemH;
                    }
                }
            }
        }
    }

    /**
     * A one-line question box with the buttons centred below it, leaving an extra line of gap.
     */
    public static void paintLinkMenu(Graphics g) {
        drawBackground(g);
        int h = getFontHeight(SIZE_MEDIUM) + 1;
        int _h = 1 * h + 1;
        int y = h + _h / 2;
        drawBox(g, (screenWidth - getPreferedWidth()) / 2, y, getPreferedWidth(), _h);
        int x = screenWidth / 2;
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);
        drawString(g, "Would you like to try our newest game?", x, y, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
        int itemH = getFrameHeight(Resource.IM_SELECTOR);
        final int offsetY = (getFrameHeight(Resource.IM_SELECTOR) - getFontHeight(SIZE_BIG)) / 2;
        int th = curMenu.length * itemH;
        int _h2 = curMenu.length;
        {
            scrollPosition = 0;
            y = (fullScreenHeight - th + (y + h + _h)) / 2;
            {
                for (int i = scrollPosition; i < scrollPosition + _h2; i++) {
                    drawFrame(g, i == menuSelection ? Resource.IM_SELECTOR : Resource.IM_SELECTOR_BACK, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xFFFFFF);
                    setColor(FontColor.WHITE);
                    drawString(g, curMenu[i], screenWidth / 2, y + offsetY, Graphics.TOP | Graphics.HCENTER, SIZE_BIG);
                    if (i % Constants.MAX_MENU_COLUMNS == 0) {
                        y += itemH;
                    }
                }
            }
        }
    }

    /**
     * Handles the review prompt. Row 0 opens the review page and row 1 declines; both stop future
     * prompts. Row 2 resets GameCount, so initForms asks again only after 3 more games.
     */
    public void turnReview() {
        if (
                (mouseReleased || mouseIsPressed) && Math.abs(mouseX - screenWidth / 2) < getFrameWidth(Resource.IM_SELECTOR) / 2) {
            int h = getFontHeight(SIZE_MEDIUM) + 1;

            int _h = 2 * h + 1;
            int y = h + _h / 2;


            int itemH = getFrameHeight(Resource.IM_SELECTOR);
            int th = curMenu.length * itemH;
            {
                scrollPosition = 0;
                // Adding h here stands in for the line paintReviewMenu has already moved y down
                // by, so both compute the same button top.
                y = (fullScreenHeight - th + (y + h + _h)) / 2;
                if (fullScreenHeight<400) {
                    y = (fullScreenHeight - th + (60)) / 2;
                }
                if (mouseY > y) {
                    int idx = (mouseY - y) / itemH;
                    if (idx < curMenu.length) {
                        menuSelection = idx;
                        if (mouseReleased) {
                            keyPress = Canvas.FIRE;
                        }
                    }
                }
            }
        }

        switch (keyPress) {
            case Canvas.UP:
                if (menuSelection > 0)
                    menuSelection--;
                break;
            case Canvas.DOWN:
                if (menuSelection < curMenu.length-1)
                    menuSelection++;
                break;
            case Canvas.FIRE:
                switch (menuSelection) {
                    case 0:{
                        MainActivity.openReview();
                        nextGameState = 3;
                        Game.NeverReview = true;
                        break;
                    }
                    case 1:{
                        nextGameState = 3;
                        Game.NeverReview = true;
                        break;
                    }
                    case 2:{
                        nextGameState = 3;
                        Game.GameCount = 0;
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Touches use the paintList layout with a caption, raised by half the ad height on the free
     * version. FIRE stores the level in both Game.GameAILevel and data[DATA_SPADES], so
     * initDiffMenu highlights it next time.
     */
    public static void turnDiff() {
        if (
                (mouseReleased || mouseIsPressed) && Math.abs(mouseX - screenWidth / 2) < getFrameWidth(Resource.IM_SELECTOR) / 2) {
            int h = getFrameHeight(Resource.IM_SELECTOR);
            int th = curMenu.length * h;
            int y = (fullScreenHeight - th + captionH) / 2;
            if (!MainActivity.activity.fullVersion) {
                y-=Constants.adHeight/2;
            }
            if (mouseY > y) {
                int idx = (mouseY - y) / h;
                if (idx < curMenu.length) {
                    menuSelection = idx;
                    if (mouseReleased) {
                        keyPress = Canvas.FIRE;
                    }
                }
            }
        }

        switch (keyPress) {
            case Canvas.UP:
                if (menuSelection > 0)
                    menuSelection--;
                break;
            case Canvas.DOWN:
                if (menuSelection < curMenu.length-1)
                    menuSelection++;
                break;
            case Canvas.FIRE:
                switch (menuSelection) {
                    case 0:
                        Game.GameAILevel = 0;
                        nextGameState = 3;
                        data[Constants.DATA_SPADES] = 0;
                        break;
                    case 1:
                        Game.GameAILevel = 1;
                        nextGameState = 3;
                        data[Constants.DATA_SPADES] = 1;
                        break;
                    case 2:
                        Game.GameAILevel = 2;
                        nextGameState = 3;
                        data[Constants.DATA_SPADES] = 2;
                        break;
                }
                break;
            case GameScreen.KEY_BACK:
                nextGameState = 3;
                break;
        }
    }


    /**
     * A nine-line box in the middle third of the screen: a header line followed by 8 rows, since
     * _h/h - 1 = 8. The row matching selection is drawn in red.
     */
    public void paintScores(Graphics g) {
        drawBackground(g);
        int h = getFontHeight(SIZE_MEDIUM) + 1;
        int _h = h * 9;
        int y = captionH;
        scrollPosition = 0;
        drawCaption(g, getString(Text_ID.STR_BEST_RESULTS));
        y = (screenHeight - _h + captionH) / 2;
        drawBox(g, screenWidth / 3, y, screenWidth / 3, _h);
        g.setColor(0xFFFFFF);
        setColor(FontColor.WHITE);

        drawString(g, getString(Text_ID.STR_SCORE), screenWidth / 3, y, Graphics.TOP | Graphics.LEFT, SIZE_MEDIUM);
        drawString(g, getString(Text_ID.STR_PLACE), screenWidth * 2 / 3, y, Graphics.TOP | Graphics.RIGHT, SIZE_MEDIUM);

        for (int i = scrollPosition; i < scrollPosition + _h / h - 1; i++) {
            if (i == selection) {
                setColor(FontColor.RED);
            } else {
                setColor(FontColor.WHITE);
            }
            String v = "-----";
            // State 15 reads the Hearts table, showing stored value minus 1 and the recorded
            // place; empty slots show dashes. Other states read 4-byte team entries, showing
            // positive values and dashes otherwise.
            if ((gameState) == 15) {
                if (data[48 + i] > 0) {
                    v = "" + (data[48 + i] - 1);
                    // The number is centred under the middle of the "Score" header, and the place
                    // under the "Place" header.
                    drawString(g, v, screenWidth / 3 + stringWidth("Score", SIZE_MEDIUM) / 2, y + h, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
                    v = (Game.LeaderboardPlaces[i] > 0) ? "" + Game.LeaderboardPlaces[i] : "-";
                    drawString(g, v, screenWidth * 2 / 3 - stringWidth("Place", SIZE_MEDIUM) / 2, y + h, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
                } else {
                    drawString(g, v, screenWidth / 2, y + h, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
                }
            } else {
                if (getIntFromData(Constants.DATA_TEAM_SCORES + i * 4) > 0) {
                    v = "" + getIntFromData(Constants.DATA_TEAM_SCORES + i * 4);
                }
                drawString(g, v, screenWidth / 2, y + h, Graphics.TOP | Graphics.HCENTER, SIZE_MEDIUM);
            }
            y += h;
        }
    }

    /**
     * Leaves the score table on BACK. A pending review prompt (not on TVs) comes first, otherwise
     * a pending full-screen ad, then the menu. initForms never sets both flags for one Hearts
     * game.
     */
    public void turnScores() {
        processMouseScroll();
        int key = BaseClass.key != 0 ? BaseClass.key : keyPress;
        switch (key) {
            case GameScreen.KEY_BACK:
                if (Game.NeedReview && !MainActivity.isTV) {
                    Game.NeedReview = false;
                    nextGameState = 19;
                } else {

                    if (Game.NeedFullScreenAd) {
                        Game.NeedFullScreenAd = false;
                        MainActivity.activity.showFullScreenAd();
                    }
                    nextGameState = 3;
                }
                break;
            case Canvas.UP:
                if (scrollPosition > 0) --scrollPosition;
                break;
            case Canvas.DOWN:
                ++scrollPosition;
                break;
        }
    }

    /**
     * Each field must contain at least one non-blank character; an empty input array passes.
     */
    public static boolean inputIsValid() {
        for (int i = 0; i < input.length; i++) {
            if (input[i].trim().length() == 0) return false;
        }
        return true;
    }

    /**
     * Wraps each input field into pieces at most screenWidth - 20 pixels wide, adding one
     * character at a time. An empty field still gets one empty piece, because the loop runs while
     * s[j] is null. Each field is drawn as a label line from curMenu followed by its pieces.
     */
    public static void paintEnterName(Graphics g) {
        drawBackground(g);
        drawCaption(g, formCaption);
        int w = screenWidth - 20;
        String[][] s = new String[input.length][];
        for (int j = 0; j < input.length; j++) {
            int startIndex = 0;
            while (s[j] == null || startIndex < input[j].length()) {
                int endIndex = startIndex;
                while (endIndex < input[j].length() && BaseClass.stringWidth(input[j].substring(startIndex, endIndex + 1), SIZE_SMALL) <= w) {
                    ++endIndex;
                }
                s[j] = addToArray(s[j], input[j].substring(startIndex, endIndex));
                startIndex = endIndex;
            }
        }
        // Counts one label line per field, to which the loop below adds each field's pieces, for
        // centring the block vertically.
        int totalH = s.length;
        int h = getFontHeight(SIZE_SMALL) + 1;
        int maxW = 0;
        for (int j = 0; j < input.length; j++) {
            maxW = Math.max(maxW, stringWidth(curMenu[j], SIZE_SMALL));
            for (int i = 0; i < s[j].length; i++) {
                maxW = Math.max(maxW, stringWidth(s[j][i], SIZE_SMALL));
            }
            totalH += s[j].length;
        }
        int y = (screenHeight - (totalH * h + 1) + captionH) / 2;
        y += 1;
        for (int j = 0; j < input.length; j++) {
            g.setColor(0xFFFFFF);
            drawString(g, curMenu[j], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_SMALL);
            g.setColor(0xFFFFFF);
            int ci = cursorPosition;
            y += h;
            for (int i = 0; i < s[j].length; i++) {
                drawString(g, s[j][i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, SIZE_SMALL);
                if (j == selection) {
                    // Walks the cursor through the pieces by subtracting their lengths. Example:
                    // pieces "abcdef" and "gh" with cursor 7 put the cursor after "g". A cursor of
                    // 6 stays at the end of the first piece.
                    if (ci > s[j][i].length()) ci -= s[j][i].length();
                    else if (ci >= 0) {
                        int xx = (screenWidth / 2 - stringWidth(s[j][i], SIZE_SMALL) / 2 + stringWidth(s[j][i].substring(0, ci), SIZE_SMALL) - 1);
                        g.setColor(0x880000);
                        // From cursorActionTick on, a 1-pixel bar marks the cursor. Before it, the
                        // character left of the cursor is drawn in yellow on a dark red block.
                        if (ticksCounter >= cursorActionTick) g.fillRect(xx, y, 1, getFontHeight(SIZE_SMALL));
                        else {
                            String ss = "" + s[j][i].charAt(ci - 1);
                            int width = stringWidth(ss, SIZE_SMALL);
                            g.fillRect(xx - (width - 1), y, width, getFontHeight(SIZE_SMALL));
                            g.setColor(0xFFFF00);
                            drawString(g, "" + s[j][i].charAt(ci - 1), xx - (width - 1), y, Graphics.TOP | Graphics.LEFT, SIZE_SMALL);
                        }
                        g.setColor(0xFFFFFF);
                        // -1 stops the cursor from being drawn again in later pieces of the field.
                        ci = -1;
                    }
                }
                y += h;
            }
        }
    }


}
