/*
 * Click handler for a custom dialog's button: it forwards the click to the builder's positive
 * listener, if one is set, as BUTTON_POSITIVE.
 */
package com.dalvono.link;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

class DialogButtonClickListener implements OnClickListener {
 final CustomDialog.Builder builder;
 private final CustomDialog dialog;

 DialogButtonClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
  this.builder = builder;
  this.dialog = dialog;
 }

 public void onClick(View view) {
  if (builder.positiveListener != null) {
   builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
  // The dialog is dismissed whether or not a positive listener was set.
  dialog.dismiss();
 }
}
