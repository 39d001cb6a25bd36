/*
 * Backs the add-trigger list with the activity's appList. getCount, getItem and getView all read
 * that list, so replacing activity.appList, as AppNameFilter does, changes what is shown without
 * touching the ArrayAdapter's own storage. Each row shows the app's icon, label and package name,
 * and icons are cached through the activity's getBitmap and putBitmap. Rows for apps that already
 * have a trigger, and the row for this app's own package, are greyed and get no click listener.
 * Every other row gets an AppItemClickListener.
 */
package com.talverex.privacyviewprotector.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.talverex.privacyviewprotector.AppInfo;
import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.service.FilterAutoService;
import com.talverex.privacyviewprotector.ui.views.TextViewPlus;
import com.talverex.privacyviewprotector.util.DensityUtils;

@SuppressLint("DefaultLocale")
class AppListAdapter extends ArrayAdapter implements Filterable {

    /**
     * Shared with AppItemClickListener, AppNameFilter and UpgradeDialogListener, which reach the
     * activity through this field.
     */
    final AddTriggerAcivity activity;

    LayoutInflater inflater;


    public AppListAdapter(AddTriggerAcivity activity, Context context) {
        // The superclass list stays empty; the count comes from the getCount override instead.
        super(context, R.layout.item_package);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public AppInfo getAppAt(int position) {
        return activity.appList.get(position);
    }

    @Override
    public int getCount() {
        return activity.appList.size();
    }

    @Override
    public Filter getFilter() {
        return new AppNameFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return getAppAt(position);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        AppViewHolder holder = null;

        // Child views are looked up only for a newly inflated row; a recycled row carries its
        // AppViewHolder in its tag.
        if (converView == null) {
            converView = inflater.inflate(R.layout.item_package, null);

            holder = new AppViewHolder(this);
            holder.icon = (ImageView) converView.findViewById(R.id.icon);
            holder.title = (TextViewPlus) converView.findViewById(R.id.title);
            holder.subtitle = (TextViewPlus) converView.findViewById(R.id.subtitle);

            converView.setTag(holder);

        } else {
            holder = (AppViewHolder) converView.getTag();
        }

        AppInfo app = getAppAt(position);


        // Clears the icon a recycled row held before the new one is set.
        DensityUtils.releaseImage(holder.icon);

        Bitmap cachedIcon = activity.getBitmap(app.getPackageName());
        // On a cache miss the icon is loaded from the package manager. Only a BitmapDrawable can
        // be cached: any other drawable type fails the cast, the exception is swallowed, and
        // cachedIcon stays null, so the row shows no icon.
        if (cachedIcon == null) {
            Drawable icon = app.getPackageInfo().applicationInfo.loadIcon(activity.getPackageManager());
            try {
                cachedIcon = ((BitmapDrawable) icon).getBitmap();
                activity.putBitmap(app.getPackageName(), cachedIcon);
            } catch (Exception e) {
            }
        }

        holder.icon.setImageBitmap(cachedIcon);
        holder.title.setText(app.getLabel());
        holder.subtitle.setText(app.getPackageName());

        FilterRule trigger = FilterAutoService.findTrigger(app.getPackageName());
        // The app's own package always counts as triggered, so its row is greyed and cannot be
        // picked.
        if (app.getPackageName().equals(PlusApplication.packageName)) {
            trigger = new FilterRule();
        }

        // Rows are recycled, so the listener is cleared first; otherwise a row that was clickable
        // for one app would keep that listener while showing a triggered app.
        converView.setOnClickListener(null);
        if (trigger != null) {
            converView.setBackgroundColor(Color.parseColor("#99BDC3C7"));
        } else {
            converView.setBackgroundColor(Color.TRANSPARENT);
            converView.setOnClickListener(new AppItemClickListener(this, app));
        }

        return converView;
    }
}
