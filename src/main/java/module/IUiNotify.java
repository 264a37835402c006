/*
 * Callback receiving an update code with optional int, float and string data.
 */
package module;

public interface IUiNotify {
	public void onNotify(int update_code, int[] ints, float[] floats,
			String[] strings);
}
