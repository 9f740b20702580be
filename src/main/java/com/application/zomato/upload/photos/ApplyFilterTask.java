/*
 * Runs a filter chain on the fragment's filtered bitmap in the background, keeps the fragment's
 * controls disabled until it finishes, then shows the result in the preview, optionally fading it
 * in from transparent.
 */
package com.application.zomato.upload.photos;

import android.os.AsyncTask;

import com.application.zomato.imageFilters.imageProcessors.FilterChain;

class ApplyFilterTask extends AsyncTask<FilterChain, Void, Void>{
    final ImageFilterFragment editView;
    boolean animate;

    ApplyFilterTask(ImageFilterFragment editView, boolean animate){
        this.editView = editView;
        this.animate = animate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        editView.setControlsEnabled(false);
        if(animate){
            editView.previewView.setAlpha(0);
        }
    }

    @Override
    protected Void doInBackground(FilterChain... params) {
        if (params[0] != null) {
            // The chain's input is the current filtered bitmap and its output replaces it, so each
            // run builds on the previous result; a null chain leaves the bitmap unchanged.
            editView.filteredBitmap = params[0].apply(editView.filteredBitmap);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void params) {
        onFilterApplied(params);
    }

    protected void onFilterApplied(Void params){
        super.onPostExecute(params);
        editView.setControlsEnabled(true);
        editView.previewView.setImageBitmap(editView.filteredBitmap);
        if(animate){
            editView.previewView.animate().alpha(1);
        }
    }

}
