/*
 * Stores the CarMapReadyListener that created it and is passed to the map's a method; it defines
 * no methods of its own.
 */
package com.application.zomato.bosch.fragment;

import com.bosch.myspin.serversdk.maps.m;

class CarMapListener
  implements m
{
  final CarMapReadyListener readyListener;
  
  CarMapListener(CarMapReadyListener readyListener)
  {
    this.readyListener = readyListener;
  }
}
