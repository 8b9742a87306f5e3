/*
 * Handles a tap on a section list row: it closes the sliding drawer if the activity has one,
 * reloads the ad when a header view was given, then opens the module at that position. The module
 * list is copied once at construction, in the same way as SectionListAdapter's rows, so a row
 * position indexes the module that row shows while the configuration is unchanged.
 */
package com.cyvotia.app238871.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.activity.BaseActivity;
import com.cyvotia.app238871.config.ModuleConfig;
import com.cyvotia.app238871.services.ViewFlipperService;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
    
    protected Activity activity;
    private List entries;
    private View headerView;
    
    public SectionClickListener(Activity activity, View headerView) {
        this.activity = activity;
        this.entries = new ArrayList(SystemManager.getInstance().getConfigManager().getAppConfig()
                .getModules().values());
        this.headerView = headerView;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        
        SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slider != null) {
            slider.close();
        }
        
        // Refreshes the ad before the new page opens.
        if (headerView != null) {
            SystemManager.getInstance().getAdsModule().loadAd(headerView, null);
        }
        
        openEntry((ModuleConfig)entries.get(position), position);
    }

    /**
     * Overridable per entry. The activity must be a BaseActivity, and the entry's type picks the
     * view id the entry opens in.
     */
    protected void openEntry(ModuleConfig entry, int position) {
        int viewId = ViewFlipperService.getViewId(entry.getType());
        SystemManager.getInstance().getLinkModule().openAction((BaseActivity)activity, entry.getUrl(), entry.getName(), viewId);
    }
}
