/*
 * Entry activity that only routes. It opens EQActivity when EQType reports a car amp. Otherwise it
 * starts the com.valdetra.amp action when an amp exists, and falls back to EQActivity. It then
 * finishes itself, so it does not remain in the back stack.
 */
package com.valdetra.eq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valdetra.eq.utils.EQType;

public class Launch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (EQType.hasCarAmp(this)) {
			startActivity(new Intent(this, EQActivity.class));
		} else if (EQType.hasAmp(this)) {
			Intent intent = new Intent("com.valdetra.amp");
			// NEW_TASK lets the external amp screen start in its own task, separate from this
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			startActivity(intent);
		} else {
			startActivity(new Intent(this, EQActivity.class));
		}

		finish();
	}
}
