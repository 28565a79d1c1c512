/*
 * Shows a large-text dialog that asks for a good part count. It has an OK button that saves
 * through EventSaveListener, a Cancel button, and an input field watched by EventLongTextWatcher.
 * selectedCount holds the entered count, and updateOkButton enables OK only when that count is
 * positive. The activity's automatic refresh is cancelled while the dialog is resumed and
 * requested again when it pauses.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EventCountDialogFragment extends DialogFragment
{
    long selectedCount = 0;
    
    /**
     * Needs the dialog to exist already. For example, a count of 0 or any negative number leaves
     * OK disabled, while 3 enables it.
     */
    final void updateOkButton()
    {
        if (selectedCount > 0)
            ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        else
            ((AlertDialog)getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MDCActivity activity = (MDCActivity)getActivity();
        
        ContextThemeWrapper dialogContext = new ContextThemeWrapper(activity, R.style.AppTheme_AlertDialogLarge);
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(dialogContext);
        
        AlertDialog.Builder b = new AlertDialog.Builder(dialogContext);
        
        final View goodDetailsView = inflater.inflate(R.layout.fragment_event_count_good, null);
        b.setView(goodDetailsView);
        b.setMessage(R.string.event_count_good_details_header)
            .setPositiveButton(R.string.OK, new EventSaveListener(this, activity))
            .setNegativeButton(R.string.cancel, new CountCancelListener(this));
        
        AlertDialog dlg = b.create();
        // The dialog is shown here because its message view and buttons exist only after show, and
        // they are resized and styled just below.
        dlg.show();
        
        // Make message text size larger.
        TextView message = (TextView)dlg.findViewById(android.R.id.message);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dialog_message_text_size));
        SpinnerDialogFragment.applyButtonStyle(getActivity(), dlg, false);
        
        EditText et = (EditText)goodDetailsView.findViewById(R.id.eventCountGoodInput);
        et.addTextChangedListener(new EventLongTextWatcher(this));
        
        return dlg;
    }
    
    public void onPause()
    {
        ((MDCActivity)getActivity()).requestRefresh();
        super.onPause();
    }
    
    @Override
    public void onResume()
    { 
        super.onResume();
        
        ((MDCActivity)getActivity()).cancelAutoRefresh();
    }
}
