/*
 * Handler callback that compresses the client's front-buffer bitmap into its shared-memory file
 * and reports the compressed size back to the client. It first waits on bufferLock until
 * bufferReady is set, then compresses under frontBufferLock so the front buffer cannot be swapped
 * mid-compression. Clearing bufferReady afterwards makes the next message wait for a fresh swap.
 */
package com.bosch.myspin.serversdk.service.client;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

class CompressionCallback implements Handler.Callback {
    /**
     * compressedSize holds the latest result and is the value passed to onCompressionFinished.
     */
    private int pendingFrames, compressedSize;
    final ServiceClient client;

    CompressionCallback(ServiceClient serviceClient) {
        client = serviceClient;
        pendingFrames = 0;
        compressedSize = 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (client.bufferLock) {
            // The handler waits only when no swap is pending. If it is interrupted, the interrupt
            // is logged and compression goes ahead anyway.
            if (!client.bufferReady) {
                try {
                    // wait until the buffers have been swapped
                    client.bufferLock.wait();
                } catch (InterruptedException e) {
                    Log.w("MySpin:CompressionCallback", "Buffer swapping failed: " + e.getMessage());
                }
            }
        }
        synchronized (client.frontBufferLock) {
            if (null != client.frontBuffer) {
                try {
                    Bitmap bitmap = client.frontBuffer;
                    if (null == client.sharedMemoryFile) {
                        client.logError(1, "SharedMemoryFile is null. Compression not started!");
                        // The message still counts as handled, but bufferReady is not cleared
                        // here.
                        return true;
                    }
                    compressedSize = client.compressor.compress(bitmap, client.sharedMemoryFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                client.onCompressionFinished(compressedSize);
                client.bufferReady = false;
            } else {
                client.logError(2, "FrontBuffer is null. Compression not started!");
            }
        }
        return true;
    }
}
