package com.evsanor.mdc.events;

import android.view.View;
import android.widget.AdapterView;

/**
 * This class takes care of populate the part names when the part type is selected
 */
class TypeSelectListener implements AdapterView.OnItemSelectedListener {
    final PartStartDialogFragment editor;
    final View view;
    /* ignore the first selection event */
    private boolean skipFirst;

    TypeSelectListener(PartStartDialogFragment editor, View view) {
        this.editor = editor;
        this.view = view;
        skipFirst = true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        if (!skipFirst) {
            if (pos > 0) {
                editor.selectedType = editor.partTypeNames[pos];
            } else {
                editor.selectedType = null;
            }
            editor.populatePartSpinner(this.view, editor.selectedType);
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
