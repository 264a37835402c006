package com.valdetra.onekeyinstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdetra.settings.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the APK files found: each item shows the package's icon and the file name. The lists are
 * the activity's own, filled by its scans; the activity calls notifyDataSetChanged.
 */
public class MyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mNames;
	protected ArrayList<String> mPaths;
	// 已读取的图标，按路径缓存，避免每次滚动都解析apk
	private HashMap<String, Drawable> mIcons = new HashMap<String, Drawable>();

	public MyAdapter(Context context, ArrayList<String> names, ArrayList<String> paths) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mNames = names;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mPaths == null ? 0 : mPaths.size();
	}

	/**
	 * The lists change before the activity's posted notifyDataSetChanged reaches the grid, so a
	 * position past the end gives null rather than an exception.
	 */
	@Override
	public Object getItem(int position) {
		// Read once, since setPaths can swap the list.
		ArrayList<String> paths = mPaths;
		if (paths == null || position < 0 || position >= paths.size()) {
			return null;
		}
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Not attached here; an AdapterView adds the row itself and rejects addView.
			convertView = mInflater.inflate(R.layout.onekey_girdlist, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
			holder.name = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = (String) getItem(position);
		// Past the end, the row is cleared so a recycled view does not show its old item.
		if (path == null) {
			holder.icon.setImageDrawable(null);
			holder.name.setText("");
		} else {
			holder.icon.setImageDrawable(getIcon(path));
			holder.name.setText(getName(position, path));
		}
		return convertView;
	}

	/**
	 * Names are kept only for some sources and are not cleared with the paths, so a name is taken
	 * from the list only while both lists line up; otherwise the file name is shown.
	 */
	private String getName(int position, String path) {
		ArrayList<String> names = mNames;
		if (names != null && mPaths != null && names.size() == mPaths.size()
				&& position < names.size()) {
			String name = names.get(position);
			if (name != null) {
				return name;
			}
		}
		// The last path segment; for example, "/mnt/usb/a.apk" gives "a.apk".
		return new File(path).getName();
	}

	private Drawable getIcon(String path) {
		Drawable icon = mIcons.get(path);
		if (icon == null) {
			icon = loadApkIcon(path);
			mIcons.put(path, icon);
		}
		return icon;
	}

	/**
	 * Reads the icon from the APK file itself. A file that cannot be parsed gets the system's
	 * default app icon.
	 */
	private Drawable loadApkIcon(String path) {
		PackageManager pm = mContext.getPackageManager();
		try {
			// Flags 0: only the application info is needed.
			PackageInfo info = pm.getPackageArchiveInfo(path, 0);
			if (info != null && info.applicationInfo != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				// Resources of an uninstalled package are found through these two paths.
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				Drawable icon = appInfo.loadIcon(pm);
				if (icon != null) {
					return icon;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pm.getDefaultActivityIcon();
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
