/*
 * Integer codes for the TV module. The U_ codes index DataTV's arrays and HandlerTV.update, so
 * each must stay below U_CNT_MAX. The other groups are plain enumerations of commands, TV types,
 * search states and formats.
 */
package module.tv;

public class FinalTV {
    public static final int MODULE_TV_NULL = 0x0;
    public static final int MODULE_TV_BY_MCU = 0x1;

    public static final int G_CHANNEL_FREQ = 0;

    /**
     * Sizes both DataTV arrays. Only codes 0 to 5 are named here, so slots 6 to 29 have no named
     * code.
     */
    public static final int U_CNT_MAX = 30;

    /**
     * ConnectionTV registers the TV callback under this code.
     */
    public static final int U_TV_TYPE = 0;
    public static final int U_FREQ = 1;
    public static final int U_CHANNEL = 2;
    public static final int U_FORMAT = 3;
    public static final int U_CHANNEL_CNT = 4;
    public static final int U_SEARCH_STATE = 5;

    public static final int C_PREV_CHANNEL = 0;
    public static final int C_NEXT_CHANNEL = 1;
    public static final int C_FREQ_UP = 2;
    public static final int C_FREQ_DOWN = 3;
    public static final int C_TV_TYPE = 4;
    public static final int C_SEARCH = 5;
    public static final int C_FORMAT = 6;

    public static final int TV_TYPE_NULL = 0x0;
    public static final int TV_TYPE_ANALOG = 0x1;
    public static final int TV_TYPE_DVBT = 0x2;
    public static final int TV_TYPE_CMMB = 0x3;

    public static final int SEARCH_STATE_NULL = 0x0;
    public static final int SEARCH_STATE_AUTO = 0x1;
    public static final int SEARCH_STATE_UP = 0x2;
    public static final int SEARCH_STATE_DOWN = 0x3;

// 制式
// 		D/K（pal dk）、B/G（pal bg）、I（pal i）、M（pal m/bg）、N（pal n)、N/M（NTSC M.N）
// 		以下参数 0-->5 表示
// 		0-->I
// 		1-->D/K
// 		2-->B/G
// 		3-->M
// 		4-->N
// 		5-->N/M

    public static final int FORMAT_PAL_I = 0;
    public static final int FORMAT_PAL_DK = 1;
    public static final int FORMAT_PAL_BG = 2;
    public static final int FORMAT_PAL_M = 3;
    public static final int FORMAT_PAL_N = 4;
    public static final int FORMAT_NTSC_MN = 5;
    /**
     * These two values go past the 0-to-5 range listed in the comment above.
     */
    public static final int FORMAT_SEACAM_DK = 6;
    public static final int FORMAT_SEACAML_BG = 7;

}
