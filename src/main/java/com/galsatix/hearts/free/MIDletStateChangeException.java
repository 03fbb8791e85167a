/*
 * Checked exception that the MIDlet life-cycle methods may throw; it carries nothing.
 */
package com.galsatix.hearts.free;

public class MIDletStateChangeException extends Exception {
}
