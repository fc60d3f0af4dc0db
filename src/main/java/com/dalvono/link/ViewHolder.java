/*
 * Plain holder pairing a device row's title text view and icon image view.
 */
package com.dalvono.link;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
 TextView title;
 ImageView icon;
}
