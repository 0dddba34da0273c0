/*
 * Test helpers that drive the app as its user would. launch asks the package manager for the
 * launcher activity. menu fills and picks an options item and captures the intent it starts. start
 * runs any activity through Robolectric's lifecycle, and rows flattens a list screen into strings.
 * open chains launch, menu and start, so screen tests reach each screen through the real menu
 * rather than through a hand-built intent.
 */
package com.solvirio.android.testscreen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Starts the app as its user does: the launcher, its menu, the screen that a menu item opens. */
class App {

	/** Starts the activity that the manifest names the launcher. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is loaded by name because the launch intent only names its component.
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return start(launcher.asSubclass(Activity.class), intent);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and its menu can be built.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks the menu item of that title on the main screen; returns the intent that it starts. */
	static Intent menu(Activity main, String title) {
		RoboMenu menu = new RoboMenu(main);
		// The menu must be filled by the activity's own onCreateOptionsMenu before its items can
		// be searched.
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				main.onOptionsItemSelected(item);
				// getNextStartedActivity removes the intent it returns, so a second call without a
				// new start gives null.
				return shadowOf(main).getNextStartedActivity();
			}
		}
		// An unknown title fails here instead of handing back a null intent.
		throw new AssertionError("no menu item " + title);
	}

	/** Opens the screen of that menu item. */
	static <T extends Activity> T open(Class<T> type, String title) throws Exception {
		Intent intent = menu(launch(), title);
		assertNotNull(intent);
		return start(type, intent);
	}

	/** The rows of a list screen as "title=details", sections as their title alone. */
	static List<String> rows(ListActivity activity) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated afresh with no view to recycle. A row without a details view
			// counts as a section heading, so it gives "System" rather than "Name=value".
			View row = adapter.getView(i, null, activity.getListView());
			TextView details = (TextView) row.findViewById(R.id.details);
			String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
			rows.add(details == null ? title : title + "=" + details.getText());
		}
		return rows;
	}
}
