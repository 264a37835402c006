/*
 * Constants for the iPod module: connection states, update codes, list types and list size limits.
 * The U_ codes index DataIpod's arrays, and ConnectionIpod subscribes to U_IPOD_ENABLE.
 */
package module.ipod;

public class FinalIpod {
    public static final int IPOD_STATE_DISCONNECTED = 0;
    public static final int IPOD_STATE_CONNECTING = 1;
    public static final int IPOD_STATE_LOADING = 2;
    public static final int IPOD_STATE_CONNECTED = 3;

    // update code (unit = int)
    public static final int U_IPOD_STATE = 0;
    public static final int U_TYPE = 1;
    public static final int U_LIST = 2;
    public static final int U_TRACK = 3;
    public static final int U_TYPE_LIST_CNT = 4;
    public static final int U_TYPE_LIST_CNT_OK = 5;
    public static final int U_TRACK_LIST_CNT = 6;
    public static final int U_TRACK_LIST_CNT_OK = 7;
    public static final int U_ID3_TITLE = 8;
    public static final int U_ID3_ARTIST = 9;
    public static final int U_ID3_ALBUM = 10;
    public static final int U_PLAY_TIME = 11;
    public static final int U_TOTAL_TIME = 12;
    public static final int U_TRACK_IN_LIST = 13;
    public static final int U_IPOD_ENABLE = 14;
    public static final int U_EXIST_IPOD = 15;
    /**
     * Sizes both DataIpod arrays. Any update code passed to HandlerIpod must stay below 1000, or
     * the array access throws ArrayIndexOutOfBoundsException.
     */
    public static final int U_CNT_MAX = 1000;

    // update code (unit = command)
    public static final int C_TYPE = 0;
    public static final int C_LIST = 1;
    public static final int C_TRACK = 2;
    public static final int C_IPOD_ENABLE = 3;
    // update code (unit = char *)
    public static final int G_TYPE_LIST_TEXT = 0;
    public static final int G_TRACK_LIST_TEXT = 1;

    // list type
    public static final int TYPE_PLAYLIST = 1;
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_GENRE = 4;
    public static final int TYPE_TRACK = 5;
    public static final int TYPE_COMPOSER = 6;
    public static final int TYPE_AUDIOBOOT = 7;
    public static final int TYPE_PODCAST = 8;
    public static final int TYPE_NESTED_PLAYLIST = 9;
    /**
     * Equals the largest list type value (9), which also matches the number of types because they
     * start at 1.
     */
    public static final int TYPE_CNT_MAX = 9;

    public static final int TYPE_LIST_CNT_MAX = 2048;
    public static final int TRACK_LIST_CNT_MAX = 10240;

    // module id
    public static final int MODULE_NULL = 0;
    public static final int MODULE_IPOD = 1;
}
