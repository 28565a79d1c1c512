/*
 * Keeps the dialog's selected count in step with the text field, and refreshes the dialog's OK
 * button after every edit.
 */
package com.evsanor.mdc.events;

import android.text.Editable;
import android.text.TextWatcher;

class GoodCountWatcher implements TextWatcher
{
    final EventCountDialog dialog;
    
    GoodCountWatcher(EventCountDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        // Empty text gives 0. So does text that Long.parseLong rejects, such as "12a" or a number
        // beyond the long range.
        if (s.length() > 0)
        {
            try
            {
                dialog.selectedCount = Long.parseLong(s.toString());
            }
            catch (NumberFormatException nfex)
            {
                dialog.selectedCount = 0;
            }
        }
        else
        {
            dialog.selectedCount = 0;
        }
        
        dialog.updateOkButton();
    }
    
    @Override
    public void beforeTextChanged
        (CharSequence s, int start, int count, int after)
    {
        // NOP
    }
    
    @Override
    public void onTextChanged
        (CharSequence s, int start, int before, int count)
    {
        // NOP
    }
}
