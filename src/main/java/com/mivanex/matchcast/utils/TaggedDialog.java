package com.mivanex.matchcast.utils;

import android.app.Dialog;
import android.content.Context;

import com.mivanex.matchcast.enums.DialogTag;

/**
 * A Dialog that carries a tag, so one TaggedDialogListener can tell its dialogs apart.
 */
public class TaggedDialog extends Dialog {

    public DialogTag mTag;

    public TaggedDialog(Context _context) {
        super(_context);
    }
}
