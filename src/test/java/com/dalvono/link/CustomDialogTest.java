/*
 * Builds a CustomDialog through its Builder under Robolectric. The first test shows the dialog,
 * finds the message and button by resource name, and checks that the given content view sits
 * inside the view with id content. It then checks that clicking the button runs the listener once
 * and dismisses the dialog. The second test checks that the button is GONE when no text or
 * listener was set.
 */
package com.dalvono.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

	@Test
	public void builtDialogShowsMessageButtonAndContent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] clicks = new int[1];
		TextView content = new TextView(activity);
		CustomDialog dialog = new CustomDialog.Builder(activity).setMessage("hello")
				.setPositiveButton("OK", (d, which) -> clicks[0]++).setContentView(content).create();
		dialog.show();
		TextView message = dialog.findViewById(id(activity, "message"));
		Button button = dialog.findViewById(id(activity, "positiveputton"));
		assertEquals("hello", message.getText().toString());
		assertEquals("OK", button.getText().toString());
		// The content view is checked through its parent, because the Builder places it inside the
		// layout.
		assertEquals(id(activity, "content"), ((View) content.getParent()).getId());
		button.performClick();
		assertEquals(1, clicks[0]);
		// A single click both runs the listener and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void buttonIsHiddenWithoutTextAndListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDialog dialog = new CustomDialog.Builder(activity).setMessage("hello").create();
		assertEquals(View.GONE, dialog.findViewById(id(activity, "positiveputton")).getVisibility());
	}

	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
