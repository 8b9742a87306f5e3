package com.cyvotia.app238871.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app238871.R;

public final class SectionListSetup {
	
    public static final void setupSectionList(Activity activity, SectionClickListener clickHandler) {
		ListView listView = (ListView)activity.findViewById(R.id.section_list);

		// held by the list only, so it goes with its activity
		SectionListAdapter adapter = new SectionListAdapter(activity);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(clickHandler);
    }
}
