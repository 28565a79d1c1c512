/*
 * Orders parts by label with String.compareTo, so the order is case-sensitive, with uppercase
 * letters before lowercase; every object compared must be a Part.
 */
package com.evsanor.mdc.events;

import java.util.Comparator;

import com.evsanor.data.Part;

/**
 * {@link Comparator} for working with part names
 */
class PartNameComparator implements Comparator<Object> {
    final PartStartDialogFragment editor;

    PartNameComparator(PartStartDialogFragment editor) {
        this.editor = editor;
    }

    public int comparePart(Part obj1, Part obj2) {
        return obj1.getLabel().compareTo(obj2.getLabel());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return comparePart((Part) obj1, (Part) obj2);
    }
}
