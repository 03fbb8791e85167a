/*
 * Thrown by RecordStore's open when creation is off and no file matches.
 */
package com.galsatix.hearts.free;

public class RecordStoreNotFoundException extends Exception {

}
