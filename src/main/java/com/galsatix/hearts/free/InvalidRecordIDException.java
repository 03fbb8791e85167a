/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message.
 */
package com.galsatix.hearts.free;

public class InvalidRecordIDException extends Exception {
	
}
