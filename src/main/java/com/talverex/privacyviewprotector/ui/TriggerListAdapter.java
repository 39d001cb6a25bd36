/*
 * Shows the stored triggers: count, items and rows all read Prefs.getTriggers() directly, so a
 * change to that list appears after notifyDataSetChanged. Each row shows the app's icon from the
 * package manager, the rule's app name, and a mode description picked from auto_des_array by the
 * rule's mode. The row for this app's own package gets a distinct background.
 */
package com.talverex.privacyviewprotector.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.ui.views.TextViewPlus;
import com.talverex.privacyviewprotector.util.DensityUtils;

class TriggerListAdapter extends ArrayAdapter {

    final AutoSettingActivity activity;

    LayoutInflater inflater;

    String[] labels;

    public TriggerListAdapter(AutoSettingActivity activity, Context context) {
        super(context, R.layout.item_package);
        this.activity = activity;
        inflater = LayoutInflater.from(context);

        // Indexed by FilterRule.getMode(); a mode outside the array's bounds throws
        // ArrayIndexOutOfBoundsException in getView.
        labels = context.getResources().getStringArray(R.array.auto_des_array);
    }

    public FilterRule getTriggerAt(int position) {
        return Prefs.getTriggers().get(position);
    }

    @Override
    public int getCount() {
        return Prefs.getTriggers().size();
    }

    @Override
    public Object getItem(int position) {
        return getTriggerAt(position);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        TriggerViewHolder holder = null;

        // New rows are inflated and given a TriggerViewHolder in their tag; recycled rows reuse
        // the one they carry.
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_package, null);

            holder = new TriggerViewHolder(this);
            holder.icon = (ImageView) converView.findViewById(R.id.icon);
            holder.title = (TextViewPlus) converView.findViewById(R.id.title);
            holder.subtitle = (TextViewPlus) converView.findViewById(R.id.subtitle);
            converView.setTag(holder);

        } else {
            holder = (TriggerViewHolder) converView.getTag();
        }

        FilterRule trigger = getTriggerAt(position);

        // Both image and background are cleared because the icon is set as the background below;
        // otherwise a recycled row would keep the previous app's icon.
        DensityUtils.releaseImage(holder.icon);
        holder.icon.setBackgroundDrawable(null);

        // A package that is no longer installed throws NameNotFoundException, which is swallowed,
        // leaving the icon blank.
        try {
            Drawable pkgIcon = activity.getPackageManager().getApplicationIcon(trigger.getPackageName());
            holder.icon.setBackgroundDrawable(pkgIcon);
        } catch (PackageManager.NameNotFoundException e) {
        }

        holder.title.setText(trigger.getAppName());
        holder.subtitle.setText(labels[trigger.getMode()]);

        // A fixed color marks this app's own package; every other row is reset to transparent,
        // which a recycled row needs.
        if (trigger.getPackageName().equals(PlusApplication.packageName)) {
            converView.setBackgroundColor(Color.parseColor("#67809F"));
        } else {
            converView.setBackgroundColor(Color.TRANSPARENT);
        }
        return converView;
    }
}
