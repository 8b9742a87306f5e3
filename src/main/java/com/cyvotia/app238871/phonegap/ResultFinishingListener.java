/*
 * Handles a tapped section entry by finishing the host activity with the entry's list position as
 * its result code and no exit animation; picking position 2 returns result code 2 to the launching
 * activity.
 */
package com.cyvotia.app238871.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app238871.config.ModuleConfig;
import com.cyvotia.app238871.sections.SectionClickListener;

public final class ResultFinishingListener extends SectionClickListener {

	public ResultFinishingListener(Activity activity, View parentView) {
		super(activity, parentView);
	}

	@Override
	protected final void openEntry(ModuleConfig section, int position) {
		activity.setResult(position);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

}
