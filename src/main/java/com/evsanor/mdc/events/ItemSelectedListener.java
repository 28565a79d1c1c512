/*
 * Records the scrap code picked in a spinner as the dialog's selected code, then refreshes the
 * dialog's OK button.
 */
package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.data.ScrapCode;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    private boolean initialized;
    
    final EventCountDialog dialog;
    
    ItemSelectedListener(EventCountDialog dialog)
    {
        this.dialog = dialog;
        initialized = true;
    }
    
    @Override
    public void onItemSelected(AdapterView parent, View view,
        int pos, long id)
    {
        // The position indexes the dialog's codes list, so that list must be in the same order as
        // the adapter's items.
        dialog.selectedCode = (ScrapCode)dialog.codes.get(pos);
        dialog.updateOkButton();
    }
    
    @Override
    public void onNothingSelected(AdapterView parent)
    {
        // NOP
    }
}
