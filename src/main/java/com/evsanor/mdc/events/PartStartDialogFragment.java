/*
 * Builds the part-start dialog with a part-type spinner and a part spinner. onCreateDialog
 * inflates a themed layout and shows the AlertDialog. It then loads parts grouped by type from
 * MDCActivity, fills the type spinner with a leading blank entry and calls populatePartSpinner.
 * That method lists the parts of one type, or of all types, sorted by name. TypeSelectListener and
 * PartTypeSelectListener are attached to the two spinners, and updateOkButton enables OK only
 * while selectedPart is set. Auto refresh is cancelled while the fragment is resumed, and a
 * refresh is requested when it pauses.
 */
package com.evsanor.mdc.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.evsanor.data.Part;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PartStartDialogFragment extends DialogFragment {
    final String TAG = PartStartDialogFragment.class.getSimpleName();

    String selectedType = null;
    Part selectedPart = null;

    private Map partsByType;
    String[] partTypeNames;
    List parts;

    /**
     * Reads the positive button from the live AlertDialog, so it works only after onCreateDialog
     * has built and shown the dialog.
     */
    final void updateOkButton() {
        if(selectedPart != null) {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Rebuilds the part spinner for one type, or for every type when type is null. selectedPart is
     * kept only if a part with the same id is still listed, and cleared otherwise.
     */
    final void populatePartSpinner(View layout, String type) {
        List list;

        if(type != null) {
            // This is the map's own list, so the sort below reorders the list stored in
            // partsByType itself.
            list = (List) partsByType.get(type);
        } else {
            // A fresh list, so merging every type leaves the per-type lists unchanged.
            list = new ArrayList();

            Iterator<Map.Entry<String, List<Part>>> itr = partsByType.entrySet().iterator();
            while(itr.hasNext()) {
                Map.Entry<String, List<Part>> entry = itr.next();
                list.addAll(entry.getValue());
            }
        }
        Collections.sort(list, new PartNameComparator(this));
        parts = list;

        // Spinner rows are offset by one from parts, as the selection + 1 below shows: row i + 1
        // displays parts.get(i).
        String[] items = SpinnerDialogFragment.namesOfOptional(parts, true);
        ArrayAdapter partsAdapter = new ArrayAdapter(getActivity().getBaseContext(), R.layout.event_spinner_item, items);

        Spinner spinner = (Spinner) layout.findViewById(R.id.eventPartRow).findViewById(R.id.eventSpinner);
        partsAdapter.setDropDownViewResource(R.layout.event_spinner_dropdown_item);
        spinner.setAdapter(partsAdapter);
        spinner.setPromptId(R.string.event_part_select_part);

        // Finds the previous choice by part id. Example: if it is third in the new list, selection
        // becomes 2 and spinner row 3 is selected.
        int selection = -1;
        if(selectedPart != null) {
            int i = 0;
            for (Iterator j = parts.iterator(); j.hasNext(); i++) {
                Part part = (Part) j.next();
                if (part.getPartId() == selectedPart.getPartId()) {
                    selection = i;
                    break;
                }
            }
        }

        // No match means the earlier part is not offered for this type, so the selection is
        // dropped.
        if(selection < 0) {
            selectedPart = null;
        } else {
            spinner.setSelection(selection + 1);
        }

        partsAdapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MDCActivity a = (MDCActivity) getActivity();

        // The cloned inflater and the builder share the large alert-dialog theme, so the custom
        // layout and the dialog chrome are styled alike.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(a, R.style.AppTheme_AlertDialogLarge);
        LayoutInflater iFlater = a.getLayoutInflater().cloneInContext(themeWrapper);

        View layout = iFlater.inflate(R.layout.fragment_event_part_start, null);

        TableRow typeRow = (TableRow) layout.findViewById(R.id.eventPartTypeRow);
        TableRow partRow = (TableRow) layout.findViewById(R.id.eventPartRow);

        TextView label = (TextView) typeRow.findViewById(R.id.eventSpinnerRowLabel);
        label.setText(R.string.part_type);

        label = (TextView) partRow.findViewById(R.id.eventSpinnerRowLabel);
        label.setText(R.string.part);

        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
        builder.setView(layout);
        builder.setMessage(R.string.event_part_start_details_header)
                .setPositiveButton(R.string.OK, new ConfirmClickListener(this, a))
                .setNegativeButton(R.string.cancel, new PartStartCancelListener(this));

        AlertDialog dialog = builder.create();
        // Showing the dialog first builds its message view and buttons, which the findViewById and
        // applyButtonStyle calls below rely on.
        dialog.show();

        TextView message = (TextView) dialog.findViewById(android.R.id.message);

        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_message_text_size));

        SpinnerDialogFragment.applyButtonStyle(getActivity(), dialog, false);

        // Parts are reloaded from the activity each time the dialog is created.
        partsByType = a.loadPartsByType(a.getMachine());
        // One slot per type plus a blank at index 0, filled in the map's iteration order; two
        // types give a three-element array.
        partTypeNames = new String[partsByType.size() + 1];
        partTypeNames[0] = "";

        int i = 1;
        for(Iterator j = partsByType.entrySet().iterator(); j.hasNext(); i++) {
            Map.Entry entry = (Map.Entry) j.next();
            partTypeNames[i] = (String) entry.getKey();
        }

        ArrayAdapter typeAdapter = new ArrayAdapter(a.getBaseContext(), R.layout.event_spinner_item, partTypeNames);

        Spinner typeSpinner = (Spinner) typeRow.findViewById(R.id.eventSpinner);
        typeAdapter.setDropDownViewResource(R.layout.event_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setPromptId(R.string.event_part_select_type);

        // The type listener gets the layout so it can repopulate the part spinner on that same
        // view.
        typeSpinner.setOnItemSelectedListener(new TypeSelectListener(this, layout));

        // selectedType is null on first creation, so the part spinner starts out listing parts of
        // every type.
        populatePartSpinner(layout, selectedType);

        Spinner partSpinner = (Spinner) partRow.findViewById(R.id.eventSpinner);
        // The part listener is attached after the part spinner is populated and is also given the
        // type spinner.
        partSpinner.setOnItemSelectedListener(new PartTypeSelectListener(this, typeSpinner));

        return dialog;
    }

    /**
     * Pairs with onResume: auto refresh is cancelled while this dialog is in front, and a refresh
     * is requested as it pauses.
     */
    @Override
    public void onPause() {
        ( (MDCActivity) getActivity() ).requestRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ( (MDCActivity) getActivity() ).cancelAutoRefresh();
    }
}
