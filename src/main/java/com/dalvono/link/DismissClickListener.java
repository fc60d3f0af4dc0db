/*
 * Closes the window's status popup when its button is clicked; the popup's own dismiss listener
 * then clears the window's references to it.
 */
package com.dalvono.link;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
 final HpplayLinkWindow window;

 DismissClickListener(HpplayLinkWindow window) {
  this.window = window;
 }

 public void onClick(View view) {
  window.fullPopupWindow.dismiss();
 }
}
