/*
 * LayerTypeRevealListener that uses layer type 2 during the reveal; RevealAnimations picks it from
 * Jelly Bean MR2 upward.
 */
package com.application.zomato.utils.reveal;

import android.annotation.TargetApi;

public class HardwareRevealListener
extends LayerTypeRevealListener {
    @TargetApi(value=11)
    HardwareRevealListener(Revealable revealable) {
        super(revealable);
        this.revealLayerType = 2;
    }
}
