package com.galsatix.hearts.free;

/**
 * MIDP command; the port shows its soft keys itself, so a command carries nothing.
 */
public class Command {
}
