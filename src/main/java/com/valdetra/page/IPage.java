/*
 * Contract for a page that builds its content view and registers or drops its notifications.
 */
package com.valdetra.page;

import android.content.Context;
import android.view.View;

public interface IPage {

	View getContentView(Context context);

	boolean hasInnerAnim();

	void addNotify();

	void removeNotify();
}
