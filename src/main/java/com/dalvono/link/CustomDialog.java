/*
 * A titleless dialog whose window size and offset come from four static fields that every instance
 * shares. Builder resets those fields to a 600 by 300 window at offset 0,0 when it is constructed,
 * and its setters overwrite them. create() inflates the custom dialog layout, fills in the button
 * text, message and optional content view, then calls setContentView, whose override copies the
 * static values into the window attributes. Because the fields are static, a dialog gets whatever
 * values the most recent Builder left there when its own setContentView runs.
 */
package com.dalvono.link;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvono.link.util.MResource;

public class CustomDialog extends Dialog{
    /**
     * Written only by Builder and read only in setContentView, so creating a second Builder before
     * the first one's create() changes the geometry the first dialog gets.
     */
    static int dialogWidth;
    static int dialogHeight;
    static int dialogX;
    static int dialogY;
    
    public CustomDialog(Context context, int theme) {
         super(context, theme);
         // Requested in the constructor because Android accepts window features only before
         // content is added, and create() adds content right after construction.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    public void setContentView(View view) {
         super.setContentView(view);
         //设置窗体大小和显示位置
         WindowManager.LayoutParams lp = getWindow().getAttributes();
         // With CENTER gravity, x and y are offsets from the centred position, so the default 0,0
         // centres a window of 600 by 300 pixels.
         lp.gravity = Gravity.CENTER;
         lp.width = dialogWidth;
         lp.height = dialogHeight;
         lp.x = dialogX;
         lp.y = dialogY;
         lp.dimAmount = 0.6f;
         getWindow().setAttributes(lp);
         // A transparent window background leaves only the inflated layout's own background
         // visible.
         getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static class Builder {
    	 private View contentView;
         private String message;         
         private String positiveText;
         OnClickListener positiveListener;
         private Context context;
     
         public Builder(Context context) {
             this.context = context;
             // Every new Builder resets the shared geometry, so a size set for an earlier dialog
             // does not carry over; set size and offset on this Builder before create().
             CustomDialog.dialogX = 0;
             CustomDialog.dialogY = 0;
             CustomDialog.dialogWidth = 600;
             CustomDialog.dialogHeight = 300;
         }
     
         /**
          * Set the CustomDialog width and height
          */
         public Builder setDiglogMatrix(int width,int height){
        	 // Overwrites the size shared by all dialogs; it is applied when create() calls
        	 // setContentView.
        	 CustomDialog.dialogWidth = width;
        	 CustomDialog.dialogHeight = height;
        	   return this;
         }
         public Builder setDiglogShowAfter(int x,int y){
        	 // Offsets from the centred position; 0,0 keeps the dialog centred.
        	 CustomDialog.dialogX = x;
        	 CustomDialog.dialogY = y;
        	   return this;
         }
         public Builder setMessage(String message) {
             this.message = message;
             return this;
         }
         /**
          * Set the CustomDialog message from resource
          */
         public Builder setMessage(int message) {
             // The string resource is resolved now with the Builder's context, not later in
             // create().
             this.message = (String) context.getText(message);
             return this;
         }
     
         /**
          * Set the positive button resource and it's listener
         */ 
         public Builder setPositiveButton(int positiveButtonText,
                  OnClickListener listener) {
             this.positiveText = (String) context.getText(positiveButtonText);
             this.positiveListener = listener;
             return this;
         }
         public Builder setPositiveButton(String positiveButtonText,
                  OnClickListener listener) {
             this.positiveText = positiveButtonText;
             this.positiveListener = listener;
             return this;
         }
         public Builder setContentView(View v) {
             this.contentView = v;
             return this;
         }
         /**
          * Create the custom CustomDialog
          */
         public CustomDialog create() {
        	 // The style, the layout and each view id below are looked up by name strings through
        	 // this MResource instance.
        	 MResource r = MResource.getInstance(context);
             // instantiate the CustomDialog with the custom Theme
    	 
        	 CustomDialog dialog = new CustomDialog(context,
                      r.getStyleByResources("custom_dialog"));//区别其他的CustomDialog
         
    	 
             // Inflated without a parent, then attached with FILL_PARENT width and WRAP_CONTENT
             // height.
             View layout = View.inflate(context,r.getLayoutByResources("custom_dialog_layout"),null);
             dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
                      LayoutParams.WRAP_CONTENT));
             // set the positive button text if one is given
             if (positiveText!=null) {
            	 ((Button)layout.findViewById(r.getIdByResources("positiveputton")))
              .setText(positiveText);
             }
             // The click listener is attached even when no listener was given, always with this
             // Builder and the new dialog.
             layout.findViewById(r.getIdByResources("positiveputton"))
              .setOnClickListener(new DialogButtonClickListener(this,dialog));
             // hide the positive button if neither text nor listener is set
             if(positiveListener==null&& positiveText==null){
            	 // If only a listener is set, the button stays visible with whatever text the
            	 // layout defines.
            	 layout.findViewById(r.getIdByResources("positiveputton")).setVisibility(View.GONE);
             }
             // set the message text
             if (message!=null) {
            	 ((TextView)layout.findViewById(r.getIdByResources("message"))).setText(message);
             }
             // replace the content area with the custom view if one is set
             if (contentView!=null) {
                 ((RelativeLayout)layout.findViewById(r.getIdByResources("content"))).removeAllViews();
                 ((RelativeLayout)layout.findViewById(r.getIdByResources("content"))).addView(contentView, 
                   new LayoutParams(LayoutParams.FILL_PARENT, 
                   LayoutParams.FILL_PARENT));
             }
             // Goes through the overridden setContentView, which is where the static size, offset
             // and dim amount reach the window.
             dialog.setContentView(layout);
             return dialog;
         }
    }
}
