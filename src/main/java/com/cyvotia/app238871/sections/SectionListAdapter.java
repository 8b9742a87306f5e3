/*
 * Supplies the rows of the section list, one per configured module, in the order copied at
 * construction. getView inflates a row only when no recycled view is given, and caches its icon
 * and title views in a ViewHolder tag. It then fills in the module name and an icon loaded from
 * the assets.
 */
package com.cyvotia.app238871.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.ModuleConfig;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SectionListAdapter is the list adapter for the section list
 */
public final class SectionListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List sections;

    public SectionListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.sections = new ArrayList(SystemManager.getInstance().getConfigManager().getAppConfig().getModules().values());

    }

    @Override
    public final int getCount() {
        return sections.size();
    }

    @Override
    public final Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder, so the view lookups below run once per
        // inflated row.
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters of the row's root in the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.section_entry, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position indexes the same list that getCount sizes, so it stays in range for the
        // positions the list asks for.
        ModuleConfig entry = (ModuleConfig) sections.get(position);
        holder.title.setText(entry.getName());
        // cleared first, so a recycled row never keeps another module's icon
        holder.imageView.setImageDrawable(null);

        if (entry.getIconName() != null) {

            // Icon names are looked up under the tabbar_images folder of the assets; e.g. an icon
            // name of news.png opens tabbar_images/news.png.
            String imageFile = "tabbar_images/" + entry.getIconName();

            InputStream imageStream = null;

            // The icon is decoded from the assets on every bind. If the file is missing, the error
            // is reported and the row shows no icon.
            try {
                imageStream = activity.getAssets().open(imageFile);
                // decodeStream returns null for data it cannot decode, which leaves the row with
                // no icon.
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                holder.imageView.setImageBitmap(bitmap);
            } catch (IOException ioe) {
                ErrorReporter.reportError(ioe);
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException ioe) {
                        ErrorReporter.reportError(ioe);
                    }
                }
            }
        }
        convertView.setTag(holder);

        return convertView;
    }
}
