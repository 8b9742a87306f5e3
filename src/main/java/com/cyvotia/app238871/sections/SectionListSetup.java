package com.cyvotia.app238871.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app238871.R;

public final class SectionListSetup {
	
	/**
	 * Kept statically, so it holds the last activity passed in until the next setup replaces it.
	 */
	private static SectionListAdapter adapter;
	
    public static final void setupSectionList(Activity activity, SectionClickListener clickHandler) {
		ListView listView = (ListView)activity.findViewById(R.id.section_list);

		adapter = new SectionListAdapter(activity);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(clickHandler);
    }
}
