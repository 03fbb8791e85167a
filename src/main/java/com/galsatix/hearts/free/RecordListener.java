/*
 * Empty listener type; RecordStore accepts one in its add and remove methods but ignores it.
 */
package com.galsatix.hearts.free;

public class RecordListener {
}
