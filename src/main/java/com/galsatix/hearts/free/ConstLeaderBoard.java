/*
 * Shared constants: a protocol version, codes 0 to 3 for errors, text messages and leaderboards, a
 * user-stop marker, two debug switches and a tick sleep.
 */
package com.galsatix.hearts.free;

public abstract interface ConstLeaderBoard
{
    public static final int VERSION              = 1;

    public static final int ERROR_MESSAGE_FROM_SERVER    = 0;
    public static final int ERROR_CONNECTION             = 1;

    public static final int TEXT_MESSAGE         = 2;
    public static final int LEADERBOARD          = 3;

    public static final int STOP_BY_USER         = -1;

    public static final boolean DEBUG = false;
    public static final boolean NOTIFY_PUB_IS_CHANGED = false;

    public static final int SLEEP_ON_TICK = 20;

}
