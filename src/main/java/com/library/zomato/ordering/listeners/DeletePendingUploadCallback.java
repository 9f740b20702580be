/*
 * Callback that receives the int requestId of a pending upload to delete.
 */
package com.library.zomato.ordering.listeners;

public interface DeletePendingUploadCallback {
    void deletePendingUpload(int requestId);
}
