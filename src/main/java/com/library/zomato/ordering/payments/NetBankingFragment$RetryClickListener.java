/*
 * Reruns the bank list download when retry is tapped, starting a fresh GetBanks task for the same
 * fragment on the shared AsyncTask thread pool.
 */
package com.library.zomato.ordering.payments;

import android.os.AsyncTask;
import android.view.View;

/**
 * The retry button handler: it runs the bank download again.
 */
class NetBankingFragment$RetryClickListener implements View.OnClickListener {

    final  NetBankingFragment fragment;

    NetBankingFragment$RetryClickListener(NetBankingFragment netBankingFragment) {
        this.fragment = netBankingFragment;
    }

    @Override
    public void onClick(View v) {
        // A new task is built on each tap because an AsyncTask instance can execute only once.
        new NetBankingFragment$GetBanks(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
