package com.dalvono.link;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

/**
 * Size and position are static, so each dialog uses whatever the last builder set.
 */
public class CustomDialog extends Dialog{
    static int dialogWidth;
    static int dialogHeight;
    static int dialogX;
    static int dialogY;
    
    public CustomDialog(Context context, int theme) {
         super(context, theme);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    @Override
    public void setContentView(View view) {
         super.setContentView(view);
         //设置窗体大小和显示位置
         LayoutParams lp = getWindow().getAttributes();
         lp.gravity = Gravity.CENTER;
         lp.width = dialogWidth;
         lp.height = dialogHeight;
         lp.x = dialogX;
         lp.y = dialogY;
         // Darkens whatever is behind the dialog to 60%.
         lp.dimAmount = 0.6f;
         getWindow().setAttributes(lp);
         // A transparent window background lets the layout's own background show through.
         getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
