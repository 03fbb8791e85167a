/*
 * Checked exception RecordStore raises when a file delete or save fails.
 */
package com.galsatix.hearts.free;

public class RecordStoreException extends Exception {
   
}
