/*
 * Builds a list screen out of header rows. Each add...Item call inflates a row layout, adds it to
 * the list view as a selectable header and records it in items under the given id. addSection adds
 * an unselectable header and does not record it. The set...Value methods look a row up by that
 * same id and update its details text, checkbox or pie chart, so each setter needs an earlier add
 * call with a matching id and row type. onResume calls refresh every time the screen returns to
 * the foreground.
 */
package com.solvirio.android.testscreen;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvirio.android.testscreen.view.PieChart;

import java.util.HashMap;
import java.util.Map;

public class StatsActivity extends ListActivity {
	/**
	 * Maps an item id to its row view. Adding a second item with the same id replaces the entry,
	 * so the earlier row stays in the list but the setters can no longer reach it.
	 */
	private Map<Integer,View> items = new HashMap<Integer,View>();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<Void>(this, R.id.dummy));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		return;
	}

	public void addStringItem(int title) {
		// The string resource id serves both as the map key and as the title, and the unknown text
		// is the initial details.
		addStringItem(title, getString(title), getString(R.string.unknown));
	}

	public void addStringItem(int id, String title, String details) {
		View v = View.inflate(this, R.layout.list_string_item, null);
		getListView().addHeaderView(v, null, true);
		((TextView) v.findViewById(R.id.title)).setText(title);
		((TextView) v.findViewById(R.id.details)).setText(details);
		items.put(id, v);
	}

	public void addBooleanItem(int id) {
		View v = View.inflate(this, R.layout.list_boolean_item, null);
		getListView().addHeaderView(v, null, true);
		((TextView) v.findViewById(R.id.title)).setText(id);
		((TextView) v.findViewById(R.id.details)).setText(R.string.unknown);
		items.put(id, v);
	}

	public void addPieChartItem(int id) {
		View v = View.inflate(this, R.layout.list_pie_item, null);
		getListView().addHeaderView(v, null, true);
		((TextView) v.findViewById(R.id.title)).setText(id);
		((TextView) v.findViewById(R.id.details)).setText(R.string.unknown);
		items.put(id, v);
	}

	public void addSection(int title) {
		View v = View.inflate(this, R.layout.list_section, null);
		// Passing false makes the section header unselectable, and because it is never put in
		// items no setter can change it.
		getListView().addHeaderView(v, null, false);
		((TextView) v.findViewById(R.id.title)).setText(title);
	}

	/**
	 * items.get returns null for an id that was never added, and this line then throws
	 * NullPointerException.
	 */
	public void setStringValue(int id, String value) {
		((TextView) items.get(id).findViewById(R.id.details)).setText(value);
	}

	public void setBooleanValue(int id, boolean value) {
		View v = items.get(id);
		((TextView) v.findViewById(R.id.details)).setText(value ? R.string.yes : R.string.no);
		((CheckBox) v.findViewById(R.id.check)).setChecked(value);
	}

	public void setPieValue(int id, String details, float value) {
		View v = items.get(id);
		((TextView) v.findViewById(R.id.details)).setText(details);
		((PieChart) v.findViewById(R.id.piechart)).setValue(value);
	}
}
