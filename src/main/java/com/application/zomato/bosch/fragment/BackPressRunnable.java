/*
 * Runnable that calls onBackPressed on the results screen it was created with, each time it is
 * run.
 */
package com.application.zomato.bosch.fragment;

class BackPressRunnable implements Runnable {
    final BoschSearchResults results;
    BackPressRunnable(BoschSearchResults results){
    	this.results = results;
    }
    
    @Override
    public void run(){
    	results.onBackPressed();
    }
}
