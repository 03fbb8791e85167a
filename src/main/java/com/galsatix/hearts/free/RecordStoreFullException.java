/*
 * Checked exception declared by RecordStore's open, add and set methods.
 */
package com.galsatix.hearts.free;

public class RecordStoreFullException extends Exception {

}
