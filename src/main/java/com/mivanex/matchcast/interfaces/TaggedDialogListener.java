package com.mivanex.matchcast.interfaces;

import com.mivanex.matchcast.utils.TaggedDialog;

/** Interface for communicating between dialogs and the appropriate activity.
 */
public interface TaggedDialogListener {

   /**
    * Each callback passes back the dialog, so one listener can serve several dialogs.
    */
   void onNegativeClick(TaggedDialog _dialog);
   void onNeutralClick(TaggedDialog _dialog);
   void onPositiveClick(TaggedDialog _dialog);
}
