package com.valdetra.theme;

import android.graphics.drawable.Drawable;

/**
 * An installed theme package. Two themes are the same theme when their package names are equal,
 * whatever their icon and label.
 */
public class Theme {
	Drawable icon;
	String name;
	String pkgName;

	public Theme() {
	}

	// the removed package is gone by the time it is reported, so only its name is known
	public Theme(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPkgName() {
		return pkgName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Theme)) {
			return false;
		}
		String other = ((Theme) o).pkgName;
		// Only pkgName counts, so a Theme(pkgName) for a removed package matches the stored full
		// theme in AppList.remove.
		return pkgName == null ? other == null : pkgName.equals(other);
	}

	@Override
	public int hashCode() {
		// Hash from pkgName alone, matching equals; a null name gives 0.
		return pkgName == null ? 0 : pkgName.hashCode();
	}
}
