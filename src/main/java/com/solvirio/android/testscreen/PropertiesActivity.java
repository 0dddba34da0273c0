/*
 * Lists every entry of Information.getPropertiesInfo as a text item, sorted by key, built once in
 * onCreate.
 */
package com.solvirio.android.testscreen;

import android.os.Bundle;

import com.solvirio.android.testscreen.util.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This activity shows the system properties statistics.
 * 
 */
public class PropertiesActivity extends StatsActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Map<String, String> info = Information.getPropertiesInfo();
		
		List<String> keys = new ArrayList<String>();
		Iterator<String> iterator = info.keySet().iterator();
		while(iterator.hasNext())
		{
			keys.add(iterator.next());
		}
		Collections.sort(keys);
		
		for(int i = 0; i < keys.size(); i++)
		{
			String key = keys.get(i);
			String value = info.get(key);
			
			// The list index serves as the item ID, and the first 11 characters of each key are
			// dropped for the label, so any key shorter than 11 characters makes substring throw.
			addStringItem(i, key.substring(11), value);
		}
	}
}
