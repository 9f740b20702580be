/*
 * Holds one cached item: a key, raw bytes, an etag, and timestamp, size and expiry numbers, all
 * set by the full constructor and read through getters.
 */
package com.application.zomato.app;

public class CacheEntry {
    public byte[] getData() {
        return bytes;
    }

    public long getSize() {
        return size;
    }

    /**
     * The key lives in the field named data, while getData returns the bytes field instead.
     */
    public String getKey() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEtag() {
        return etag;
    }

    public long getExpiry() {
        return expiry;
    }

    String data;
    byte[] bytes;
    long timestamp;
    long size;
    long expiry;
    String etag;

    public CacheEntry() {

    }

    public CacheEntry(String data, String etag, long timestamp, long size, long expiry, byte[] bytes) {
        this.data = data;
        this.bytes = bytes;
        this.timestamp = timestamp;
        this.size = size;
        this.expiry = expiry;
        this.etag = etag;
    }
}
