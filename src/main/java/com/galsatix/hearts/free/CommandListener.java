/*
 * Callback that receives a command together with the canvas it came from.
 */
package com.galsatix.hearts.free;

public abstract interface CommandListener
{
    public abstract void commandAction		(Command command, Canvas canvas);
}
