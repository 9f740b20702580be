/*
 * Immutable holder for one cache row, whose constructor takes the fields in the same order as
 * ResponseCacheManager's columns. Each getter returns its field directly, so the byte array handed
 * out is the one passed in, and changing it changes this object.
 */
package com.library.zomato.ordering.db;

/**
 * One cached response: the url it was fetched from, its tag, time to live (seconds, -1 for no
 * expiry), when it was stored, a hit count and the serialized object.
 */
public class SexyResponseQuery {

	private String url;
	private String tag;
	private int ttl;
	private long timestamp;
	private int count;
	private byte[] object;

	public SexyResponseQuery(String url, String tag, int ttl, long timestamp, int count, byte[] object) {
		this.url = url;
		this.tag = tag;
		this.ttl = ttl;
		this.timestamp = timestamp;
		this.count = count;
		this.object = object;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public int getTtl() {
		return ttl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getCount() {
		return count;
	}

	public byte[] getObject() {
		return object;
	}
}
