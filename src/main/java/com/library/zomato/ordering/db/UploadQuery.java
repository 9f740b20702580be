/*
 * Mutable record for one upload row; the no-argument constructor leaves the numbers zero and the
 * bundle null.
 */
package com.library.zomato.ordering.db;

public class UploadQuery {
	public int id;
	public int userId;
	public long timestamp;
	public int type;
	public byte[] bundle;
	
	public UploadQuery()
	{
		
	}
	
	public UploadQuery(int idin, int userIdin, long timestampin, int typein, byte[] bundlein){
		id = idin;
		userId = userIdin;
		timestamp = timestampin;
		type = typein;
		bundle = bundlein;
	}
}
