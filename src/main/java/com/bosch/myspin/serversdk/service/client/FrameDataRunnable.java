/*
 * Carries one frame's four colour-channel arrays and its transmission mode. ServiceCallback posts
 * it through the client's handler, and the handler then hands the data to the frame listener.
 */
package com.bosch.myspin.serversdk.service.client;

class FrameDataRunnable implements Runnable {
    final int redVector[], greenVector[], blueVector[], alphaVector[], mode;
    final ServiceCallback owner;

    FrameDataRunnable(ServiceCallback serviceCallback, int[] rVector, int[] gVector, int[] bVector,
                      int[] aVector, int transmissionMode) {
        owner = serviceCallback;
        redVector = rVector;
        greenVector = gVector;
        blueVector = bVector;
        alphaVector = aVector;
        mode = transmissionMode;
    }

    @Override
    public void run() {
        owner.client.frameListener.onFrameData(redVector, greenVector, blueVector, alphaVector, mode);
    }
}
