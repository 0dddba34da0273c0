/*
 * Opens the about screen through the launcher's About menu item and checks that each of the three
 * about strings appears in exactly one view of the window.
 */
package com.solvirio.android.testscreen;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void aboutShowsNameVersionAndPurpose() throws Exception {
		AboutActivity about = App.open(AboutActivity.class, "About");
		for (int text : new int[] { R.string.about1, R.string.about2, R.string.about3 }) {
			ArrayList<View> found = new ArrayList<View>();
			// findViewsWithText matches by case-insensitive containment, so the count of 1 also
			// fails if a string is shown twice.
			about.getWindow().getDecorView().findViewsWithText(found, about.getString(text), View.FIND_VIEWS_WITH_TEXT);
			assertEquals(about.getString(text), 1, found.size());
		}
	}
}
