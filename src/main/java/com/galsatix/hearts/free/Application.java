/*
 * Drives the game's lifecycle and its main loop. The constructor creates and initialises the
 * shared GameScreen and loads saved game state. The first startApp shows the screen and starts a
 * thread running run, which calls screen.turn over and over until destroyApp sets exiting; the
 * thread then saves and calls notifyDestroyed. The static flags are the state that the lifecycle
 * callbacks share with that thread.
 */
package com.galsatix.hearts.free;

public class Application extends MIDlet implements CommandListener, Runnable {
    public static GameScreen screen;
    public static boolean exiting;
    public static boolean paused;
    public static boolean started;

    public static Application app;

    public Application ()
    {
        app = this;
        exiting = false;
        paused = false;
        started = false;
        screen = new GameScreen ();
        screen.init ();
        Game.load();
    }

    @Override
    public void commandAction(Command command, Canvas canvas) {

    }

    public void startApp() throws MIDletStateChangeException
    {
        paused = false;
        // Only the first call shows the screen and starts the loop thread; later calls, such as a
        // resume, just clear paused.
        if (!started) {
            started = true;
            GameScreen.shown = true;
            Display.getDisplay( this ).setCurrent( screen );
            new Thread(this).start();
        }
    }

    public void pauseApp ()
    {
        if (GameScreen.shown == true)
            screen.hideNotify();
    }

    public void destroyApp( boolean unconditional ) throws MIDletStateChangeException
    {
        // State is saved here only if the game screen was shown; the loop thread saves again once
        // it sees exiting.
        if (GameScreen.shown == true)
        {
            Game.save();
            BaseClass.saveData();
        }
        exiting = true;
    }

    public static void showTrace (String trace)
    {

    }

    public static int fps;
    public static int targetFPS;
    public static String lastTrace;

    public void run ()
    {
        long nowTime = System.currentTimeMillis ();
        long lastScreenTime;
        targetFPS = Constants.MAX_FPS;
        lastScreenTime = System.currentTimeMillis ();

        while (exiting == false)
        {
            // While paused, the loop polls every 100 ms without calling turn; if the sleep is
            // interrupted, control falls through to one turn.
            if (paused)
            {
                try
                {
                    Thread.sleep (100);
                    continue;
                }

                catch (Exception e)
                {}
            }

            try {
                screen.turn();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (exiting == false)
            {
                // Caps the rate at targetFPS by sleeping out the rest of the frame budget. For
                // example, at 30 FPS the budget is 1000/30 = 33 ms, so a turn that took 10 ms is
                // followed by 23 ms of sleep; a clock that went backward skips the sleep.
                if (targetFPS > 0 && lastScreenTime <= System.currentTimeMillis ())
                {
                    if(1000 / targetFPS + lastScreenTime > System.currentTimeMillis ())
                    {
                        try
                        {
                            nowTime = 1000 / targetFPS - (System.currentTimeMillis () - lastScreenTime);
                            if (nowTime > 0)
                                Thread.sleep (nowTime);
                        }

                        catch (InterruptedException e)
                        {
                        }
                    }
                }
            }
            lastScreenTime = System.currentTimeMillis ();
            Thread.yield();
        }
        Game.save();
        BaseClass.saveData();

        notifyDestroyed();
    }
}
