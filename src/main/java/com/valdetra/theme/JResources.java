/*
 * Resolves resources by name, trying a theme package's Resources before the app's own, and reading
 * typefaces from assets. The constructor fixes both sources; if the theme package can't be opened,
 * both point at the app. Each getter swallows lookup errors and falls back to a value: the name
 * itself, a given default, Color.BLACK, AppController.UNDEFINED, null or 0. Drawables are cached
 * by name and handed out as fresh copies from the cached drawable's constant state. release() sets
 * the cache to null, so getDrawable needs a new instance after it.
 */
package com.valdetra.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.valdetra.AppController;
import com.valdetra.utils.StrUtils;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 加载主题资源的工具类
 */
public class JResources {

    /**
     * themePkg/theme describe the theme package and pkg/res the app; both pairs match when no
     * theme package is in use.
     */
    String themePkg;
    String pkg;
    Resources res;
    Resources theme;

    /**
     * mContext is the theme package context, used for its assets; original is the application
     * context.
     */
    Context mContext;
    Context original;

    /**
     * Holds the first Drawable loaded per name; callers get new instances, so bounds set by one
     * view don't move another's.
     */
    HashMap<String, Drawable> mHashMap = new HashMap<>();

    public JResources(Context context) {
        this(context, null);
    }

    /**
     * Resources are looked up first in `theme` (the package named by the `pkg` argument), then in
     * `res`, the app's own.
     */
    public JResources(Context context, String pkg) {
        original = context.getApplicationContext();
        mContext = original;
        res = mContext.getResources();
        this.pkg = mContext.getPackageName();
        // If the package is not found, the theme falls back to the app, and lookups then query the
        // app's resources twice.
        if (!StrUtils.isEmpty(pkg)) {
            try {
                mContext = mContext.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                mContext = original;
            }
        }
        theme = mContext.getResources();
        themePkg = mContext.getPackageName();
    }

    /**
     * A null or empty name gives ""; a name found in neither package is returned unchanged,
     * because getString on id 0 throws and is caught.
     */
    public String getString(String name) {
        String result = name;
        if (StrUtils.isEmpty(name)) {
            return "";
        }
        try {
            int id = theme.getIdentifier(name, "string", themePkg);
            if (id != 0) {
                return theme.getString(id);
            }
        } catch (Exception e) {
        }
        try {
            int resourceId = res.getIdentifier(name, "string", pkg);
            result = res.getString(resourceId);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns dft when neither package has the name as a bool.
     */
    public boolean getBoolean(String name, boolean dft) {
        boolean result = dft;
        try {
            int resourceId = theme.getIdentifier(name, "bool", themePkg);
            if (resourceId != 0) {
                return theme.getBoolean(resourceId);
            }
        } catch (Exception e) {
        }
        try {
            int resourceId = res.getIdentifier(name, "bool", pkg);
            result = res.getBoolean(resourceId);
        } catch (Exception e) {
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String name) {
        Drawable result = null;
        if (mHashMap.containsKey(name)) {
            result = mHashMap.get(name);
            if (result != null) {
                Drawable.ConstantState constantState = result.getConstantState();
                return constantState.newDrawable();
            }
        }
        try {
            int resourceId = theme.getIdentifier(name, "drawable", themePkg);
            if (resourceId != 0) {
                result = theme.getDrawable(resourceId);
            }
        } catch (Exception e) {
        }
        // The app is asked only when the theme gave no drawable.
        if (result == null) {
            try {
                int resourceId = res.getIdentifier(name, "drawable", pkg);
                result = res.getDrawable(resourceId);
            } catch (Exception e) {
            }
        }
        if (result != null) {
            mHashMap.put(name, result);
            Drawable.ConstantState constantState = result.getConstantState();
            return constantState.newDrawable();
        }
        return null;
    }

    /**
     * Resources.getDimension gives pixels; AppController.UNDEFINED is returned when neither
     * package has the name.
     */
    public float getDimension(String name) {
        float dimen = AppController.UNDEFINED;
        try {
            int resourceId = theme.getIdentifier(name, "dimen", themePkg);
            if (resourceId != 0) {
                return theme.getDimension(resourceId);
            }
        } catch (Exception e) {
        }
        try {
            int resourceId = res.getIdentifier(name, "dimen", pkg);
            dimen = res.getDimension(resourceId);
        } catch (Exception e) {
        }
        return dimen;
    }

    /**
     * Literal colors such as "#ff0000" parse directly and skip both lookups; unknown names end as
     * Color.BLACK.
     */
    public int getColor(String name) {
        int result = Color.BLACK;
        try {
            return Color.parseColor(name);
        } catch (Exception e) {
        }
        try {
            int resourceId = theme.getIdentifier(name, "color", themePkg);
            if (resourceId != 0) {
                return theme.getColor(resourceId);
            }
        } catch (Exception e) {
        }
        try {
            int resourceId = res.getIdentifier(name, "color", pkg);
            result = res.getColor(resourceId);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns null when neither package has the raw resource; the caller owns the stream and must
     * close it.
     */
    public InputStream open(String name) {
        InputStream ins = null;
        try {
            int resourceId = theme.getIdentifier(name, "raw", themePkg);
            if (resourceId != 0) {
                return theme.openRawResource(resourceId);
            }
        } catch (Exception e) {
        }
        try {
            int resourceId = res.getIdentifier(name, "raw", pkg);
            ins = res.openRawResource(resourceId);
        } catch (Exception e) {
        }
        return ins;
    }

    /**
     * 0 means neither package has a resource of that type and name.
     */
    public int getResourceId(String name, String defType) {
        int result = 0;
        try {
            result = theme.getIdentifier(name, defType, themePkg);
        } catch (Exception e) {
        }
        if (result != 0) {
            return result;
        }
        try {
            result = res.getIdentifier(name, defType, pkg);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * name is an asset path; the app's assets are tried only when a separate theme context exists.
     */
    public Typeface getTypeface(String name) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(mContext.getAssets(), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (typeface == null && mContext != original) {
            try {
                typeface = Typeface.createFromAsset(original.getAssets(), name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    /**
     * Returns null when the name is not found as a color in either package.
     */
    public ColorStateList getColorStateList(String name) {
        ColorStateList result = null;
        int resourceId = getResourceId(name, "color");
        if (resourceId > 0) {
            try {
                result = theme.getColorStateList(resourceId);
            } catch (Exception e) {
            }
            if (result == null) {
                try {
                    result = res.getColorStateList(resourceId);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns dft when neither package has the name as an integer.
     */
    public int getInteger(String name, int dft) {
        int result = dft;

        try {
            int resourceId = theme.getIdentifier(name, "integer", themePkg);
            if (resourceId != 0) {
                return theme.getInteger(resourceId);
            }
        } catch (Exception e) {
        }

        try {
            int resourceId = res.getIdentifier(name, "integer",
                    pkg);
            result = res.getInteger(resourceId);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The map is set to null here, so getDrawable cannot run afterwards.
     */
    public void release() {
        if (mHashMap != null && mHashMap.size() > 0) {
            mHashMap.clear();
        }
        mHashMap = null;
    }
}
