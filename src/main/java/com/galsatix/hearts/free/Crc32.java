package com.galsatix.hearts.free;

/**
 * Standard CRC-32 using the reflected polynomial 0xEDB88320, with initial value and final xor of
 * all ones.
 */
public final class Crc32 {
	private static volatile int[] table;
	
	public static int get(byte[] data, int start, int length) {
		// The table is built on first use and published only when full; two threads calling at
		// the same time would just build the same table twice.
		if (table == null) {
			int[] t = new int[256];
	
			for (int i = 0; i < 256; i++) {
				int r = i;
				
				for (int j = 8; --j >= 0; ) {
					r = (r >>> 1) ^ ((r & 1) != 0 ? 0xedb88320 : 0);
				}
				
				t[i] = r;
			}
			table = t;
		}
		
		int crc = 0xffffffff;
		for (int i = 0; i < length; i++) {
			crc = ((crc >>> 8) & 0xffffff) ^ table[(data[i + start] ^ crc) & 0xff];
		}
		
		return ~crc;
	}
}
