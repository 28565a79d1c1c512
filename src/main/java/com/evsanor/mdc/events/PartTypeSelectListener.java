/*
 * Reacts to a pick in the part spinner of PartStartDialogFragment: it records the chosen part,
 * moves the type spinner to that part's type, and refreshes the OK button. The first callback,
 * fired when the spinner is set up, is ignored.
 */
package com.evsanor.mdc.events;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.evsanor.data.Part;

/**
 * Keeps the selected part and selects its type in the type spinner
 */
class PartTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final PartStartDialogFragment editor;
    final Spinner spinner;
    private boolean skipFirst;

    PartTypeSelectListener(PartStartDialogFragment editor, Spinner spinner) {
        this.editor = editor;
        this.spinner = spinner;
        skipFirst = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        if (!skipFirst) {
            if (pos > 0) {
                // Position 0 is a leading placeholder entry, so the parts list is offset by one:
                // spinner position 3 selects parts index 2.
                editor.selectedPart = (Part) editor.parts.get(pos - 1);
                // The search starts at 1 because type index 0 is also the placeholder; the first
                // name equal to the part's type is selected, and if none matches the type spinner
                // stays as it was.
                for (int type_pos = 1; type_pos < editor.partTypeNames.length; type_pos++) {
                    Log.d(editor.TAG,
                            String.format("type_pos=%d parttype=%s types[type_pos]=%s", type_pos,
                                    editor.selectedPart.getPartType(),
                                    editor.partTypeNames[type_pos]));
                    if (editor.partTypeNames[type_pos].equals(editor.selectedPart.getPartType())) {
                        this.spinner.setSelection(type_pos);
                        break;
                    }
                }
            } else {
                // Picking the placeholder clears the part, which updateOkButton then sees.
                editor.selectedPart = null;
            }
            editor.updateOkButton();
        } else {
            skipFirst = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
