/*
 * Two hooks around an upload; beyond the ids, the finish hook adds a response code, an extra int,
 * a success flag and a message.
 */
package com.library.zomato.ordering.api;

/**
 * Told by UploadManager when one of its posts starts and when it finished, with the request code
 * of the action, the id it concerns and the server's answer.
 */
public interface UploadManagerCallback {

    void uploadStarted(int requestCode, int RequestID, String orderId, Object response);

    void uploadFinished(int requestCode, int responseCode, int RequestID, Object response,
                        int extra, boolean success, String message);
}
