/*
 * Handles a tap on one bank row of the net-banking list, reading and updating selection state kept
 * on the owning fragment: the selected bank id and the selector icon of the selected row. Each row
 * gets its own listener bound to its layout, and the row's tag indexes the fragment's bank list. A
 * new selection swaps the selected and unselected radio text and colour between the old and new
 * row, records the new id and selector view, then asks the fragment to recompute the next button.
 */
package com.library.zomato.ordering.payments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.IconFonts.IconFont;

/**
 * The row click handler. Inactive banks only show a dialog. Tapping the bank that is already
 * selected does nothing. Tapping a different active bank marks this row as selected, resets the
 * previous row's icon, and stores the new id.
 */
class NetBankingFragment$BankRowClickListener implements View.OnClickListener {

    /**
     * The fragment whose bank list and selection fields this listener reads and writes; the fields
     * are shared by all rows' listeners.
     */
    final  NetBankingFragment fragment;
    /**
     * The row this listener is attached to; its tag holds the index and its bank_selector child is
     * the radio icon.
     */
    final  RelativeLayout bankLayout;

    NetBankingFragment$BankRowClickListener(NetBankingFragment netBankingFragment,
            RelativeLayout relativeLayout) {
        this.fragment = netBankingFragment;
        this.bankLayout = relativeLayout;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row's index into mBanks, set in selectBankLayout. If mBanks is replaced
        // after the rows are built, this index may point to a different bank.
        int i = ((Integer) this.bankLayout.getTag()).intValue();
        // Only status 1 counts as active; for any other status the current selection and both rows
        // are left unchanged.
        if (this.fragment.mBanks.get(i).getStatus() != 1) {
            this.fragment.bankNotActiveDialog();
        } else if (this.fragment.mSelectedBankId != this.fragment.mBanks.get(i).getId()) {
            ((TextView) this.bankLayout.findViewById(R.id.bank_selector)).setText(
                    this.fragment.selectedRadioButtonText);
            ((TextView) this.bankLayout.findViewById(R.id.bank_selector)).
                    setTextColor(this.fragment.selectedOptionColor);
            // Null before the first selection, so there is no previous row to reset.
            if (this.fragment.mSelectorView != null) {
                this.fragment.mSelectorView.setText(this.fragment.unselectedRadioButtonText);
                this.fragment.mSelectorView.setTextColor(this.fragment.unselectedOptionColor);
            }
            // The id and the selector view are both updated before nextButtonVisibility runs, so
            // it sees the new selection.
            this.fragment.mSelectedBankId = this.fragment.mBanks.get(i).getId();
            this.fragment.mSelectorView =
                    (IconFont) this.bankLayout.findViewById(R.id.bank_selector);
            this.fragment.nextButtonVisibility();
        }
    }
}
