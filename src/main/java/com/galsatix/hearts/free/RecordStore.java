/*
 * Keeps a named set of byte-array records in memory and saves them to an app-private file through
 * the activity's file API. Opening reads the whole file into the records array through the private
 * constructor. Every later call works on that array only, and nothing reaches disk until
 * closeRecordStore writes it back, so a store must be closed for its changes to last. Record IDs
 * are 1-based positions in the array, so deleting a record shifts the IDs of all later records
 * down by one.
 */
package com.galsatix.hearts.free;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RecordStore {
	public static final int AUTHMODE_PRIVATE = 0;
	public static final int AUTHMODE_ANY = 1;
	
	/**
	 * Record contents in ID order; index i holds record ID i+1.
	 */
	private byte [][] records;
	/**
	 * File name, read by the constructor and written again on close.
	 */
	private String name;
	
	/**
	 * A missing, truncated or unreadable file leaves an empty store. File layout: int count, then
	 * for each record an int length and its bytes.
	 */
	private RecordStore(String s) {
		name = s;
		records = new byte[0][];
		try (FileInputStream fis = MainActivity.activity.openFileInput(s);
				DataInputStream dis = new DataInputStream(fis)) {
			records = new byte[dis.readInt()][];
			for (int i = 0; i < records.length; i++) {
				records[i] = new byte[dis.readInt()];
				dis.readFully(records[i]); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Replaces any array already sized from a count read before the failure, which would
			// otherwise hold null slots.
			records = new byte[0][];
		}
	}
	
	public static void deleteRecordStore(String recordName) 
			throws RecordStoreException, RecordStoreNotFoundException {
		// deleteFile returns false when nothing was removed, including when the file never
		// existed, so a missing store also surfaces here as RecordStoreException.
		if (!MainActivity.activity.deleteFile(getRMSname(recordName))) throw new RecordStoreException();
	}
	   
	public static RecordStore openRecordStore(String recordName, boolean createIfNecessary) 
			throws RecordStoreException, RecordStoreFullException, 
			RecordStoreNotFoundException {
		String s = getRMSname(recordName);
		
		// With creation allowed no check is made, and the file first appears when the store is
		// closed.
		if (createIfNecessary == false) {
			String sl[] = MainActivity.activity.fileList();
			int i = 0;
			// Scans the app's file names for an exact match; reaching the end of the list means
			// the store does not exist.
			for (; i < sl.length && s.compareTo(sl[i]) != 0; i++);
			if (i >= sl.length) throw new RecordStoreNotFoundException();
		}
		
		return new RecordStore(s);
	}
	   
	public static RecordStore openRecordStore(String recordName, boolean createIfNecessary, 
			int authmode, boolean writable) 
			throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
		// authmode and writable are ignored.
		return openRecordStore(recordName, createIfNecessary);
	}
	   
	public static RecordStore openRecordStore(String recordName, String vendorName, 
			String suiteName) throws RecordStoreException, RecordStoreNotFoundException {
		try {
			// Opens without creating, so an absent store throws RecordStoreNotFoundException;
			// vendorName and suiteName are ignored.
			return openRecordStore(recordName, false);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			// Rethrown as RecordStoreException because this signature does not declare
			// RecordStoreFullException.
			throw new RecordStoreException();
		}
	}
	
	public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
		// Overwrites the whole file with the layout the constructor reads; the in-memory records
		// are kept, so the object still answers calls afterwards.
		try (FileOutputStream fos = MainActivity.activity.openFileOutput(name, 
					Context.MODE_PRIVATE);
				DataOutputStream dos = new DataOutputStream(fos)) {
			dos.writeInt(records.length);
			for (int i = 0; i < records.length; i++) {
				dos.writeInt(records[i].length);
				dos.write(records[i]); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RecordStoreException();
		}
	}
	  
	public static String[] listRecordStores() {
		// Lists every file in the app's private directory, not only record stores.
		return MainActivity.activity.fileList();
	}
	  
	public String getName() throws RecordStoreNotOpenException {
		return name;
	}
	  
	public int getVersion() throws RecordStoreNotOpenException {
		return 0;
	}
	  
	public int getNumRecords() throws RecordStoreNotOpenException {
		return records.length;
	}
	  
	public int getSize() throws RecordStoreNotOpenException {
		// Starts with the 4-byte count, and each record adds a 4-byte length plus its bytes,
		// matching the file layout: records of 10 and 3 bytes give 4 + 14 + 7 = 25.
		int n = 4;
		
		for (int i = 0; i < records.length; i++) {
			n += 4 + records[i].length;
		}
		
		return n;
	}
	  
	public int getSizeAvailable() throws RecordStoreNotOpenException {
		System.out.println("Not implemented: getSizeAvailable");
		return 0;
	}
	   
	public long getLastModified() throws RecordStoreNotOpenException {
		System.out.println("Not implemented: getLastModified");
		return 0;
	}
	   
	public void addRecordListener(RecordListener listener) {
		System.out.println("Not implemented: addRecordListener");
	}
	   
	public void removeRecordListener(RecordListener listener) {
		System.out.println("Not implemented: removeRecordListener");
	}
	   
	public int getNextRecordID() throws RecordStoreNotOpenException, 
			RecordStoreException {
		// IDs are array positions plus one, so the next added record gets count + 1; after a
		// deletion this can repeat an ID handed out before.
		return records.length+1;
	}
	   
	public int addRecord(byte[] data, int offset, int numBytes) 
			throws RecordStoreNotOpenException, RecordStoreException,
			RecordStoreFullException {
		// Grows the array by one and copies numBytes bytes from data starting at offset; the new
		// record's ID equals the new count.
		byte [][] nr = new byte[records.length+1][];
		System.arraycopy(records, 0, nr, 0, records.length);
		records = nr;
		records[records.length-1] = new byte[numBytes];
		System.arraycopy(data, offset, records[records.length-1], 0, numBytes);
		
		return records.length;
	}
	   
	public void deleteRecord(int recordID) throws RecordStoreNotOpenException, 
			InvalidRecordIDException, RecordStoreException {
		// Converts the 1-based ID to an index and rebuilds the array without it: with 4 records,
		// deleting ID 2 keeps index 0 and moves indexes 2 and 3 into slots 1 and 2.
		int n = recordID-1;
		byte [][] nr = new byte[records.length-1][];
		System.arraycopy(records, 0, nr, 0, n);
		System.arraycopy(records, n+1, nr, n, records.length-n-1);
		records = nr;
	}
	   
	public int getRecordSize(int recordID) throws RecordStoreNotOpenException, 
			InvalidRecordIDException, RecordStoreException {
		return records[recordID-1].length;
	}
	  
	public int getRecord(int recordID, byte[] buffer, int offset) 
			throws RecordStoreNotOpenException, InvalidRecordIDException, 
			RecordStoreException {
		// Copies the whole record, so buffer needs room from offset for its full length.
		System.arraycopy(records[recordID-1], 0, buffer, offset, records[recordID-1].length);
		
		return records[recordID-1].length;
	}
	  
	public byte[] getRecord(int recordID) 
			throws RecordStoreNotOpenException, InvalidRecordIDException, 
			RecordStoreException {
		// Returns a copy, so changing the result does not alter the stored record.
		byte[] r = records[recordID-1];
		byte[] nr = new byte[r.length];
		System.arraycopy(r, 0, nr, 0, r.length);
		return nr;
	}
	
	public void setRecord(int recordID, byte[] newData, int offset, int numBytes) 
			throws RecordStoreNotOpenException, InvalidRecordIDException, 
			RecordStoreException, RecordStoreFullException {
		// Replaces the record with a new array, so its size can change.
		records[recordID-1] = new byte[numBytes];
		System.arraycopy(newData, offset, records[recordID-1], 0, numBytes);
	}
	
	private static String getRMSname(String name) {
		// Store names are used as file names unchanged.
		return name;
	}

	// Access modes are not supported; the call is ignored.
	public void setMode(int authmode, boolean writable) throws RecordStoreException {
	}
}
