/*
 * When its a callback runs, it marks the CarMapFragment as initialized, gives it a fresh
 * thread-safe marker list, and fetches its map from mapView before configuring that map.
 */
package com.application.zomato.bosch.fragment;

import com.application.zomato.bosch.BoschMainActivity;
import com.bosch.myspin.serversdk.maps.p;

import java.util.concurrent.CopyOnWriteArrayList;

class CarMapReadyListener
  implements p
{
  final CarMapFragment fragment;
  
  CarMapReadyListener(CarMapFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void a()
  {
    this.fragment.isInitialized = true;
    this.fragment.markers = new CopyOnWriteArrayList<>();
    this.fragment.map = this.fragment.mapView.getMap();
    this.fragment.map.a(1);
    this.fragment.map.a(new CarMapListener(this));
    if (this.fragment.getActivity() != null) {
      // The cast and the call are wrapped so that any Exception or Error is swallowed, such as a
      // ClassCastException when the host activity is not a BoschMainActivity. The fragment still
      // counts as initialized.
      try
      {
        ((BoschMainActivity)this.fragment.getActivity()).setMapCallback(this.fragment);
      }
      catch (Exception e) {}
      catch (Error error) {}
    }
  }
}
