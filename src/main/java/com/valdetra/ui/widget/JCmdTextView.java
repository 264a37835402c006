package com.valdetra.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valdetra.parse.UiItem;
import com.valdetra.remote.RemoteTools;
import com.valdetra.utils.JTools;

/**
 * Text button that sends a toolkit command when clicked. The item's cmds are read as
 * module, cmd, values...; for example {4, 2, 3} sends sendInt(4, 2, 3), EQ mode 3 to the sound
 * module. With fewer than two entries a click sends nothing.
 */
public class JCmdTextView extends JTextView {
	int[] cmds;
	RemoteTools mRemoteTools;

	public JCmdTextView(Context context) {
		super(context);
	}

	public JCmdTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(UiItem ui) {
		super.init(ui);
		cmds = ui.getCmds();
		// Without this a plain text view would not take taps, so performClick and the command
		// would never run.
		setClickable(true);
	}

	public void setRemoteTools(RemoteTools tools) {
		mRemoteTools = tools;
	}

	/**
	 * The command goes out before any click listener runs, so a listener set by name
	 * (ViewController.addListener) does not replace it.
	 */
	@Override
	public boolean performClick() {
		sendCmds();
		return super.performClick();
	}

	void sendCmds() {
		if (mRemoteTools != null && JTools.check(cmds, 1)) {
			// Everything after module and cmd is passed on, so {4, 2} sends an empty value list.
			int[] values = new int[cmds.length - 2];
			System.arraycopy(cmds, 2, values, 0, values.length);
			mRemoteTools.sendInt(cmds[0], cmds[1], values);
		}
	}
}
