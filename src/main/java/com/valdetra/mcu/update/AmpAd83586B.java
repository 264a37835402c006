/*
 * Supplies fixed integer coefficient tables for three filter terms, A0, A1 and B1, chosen by a cf
 * code and a gain code. Each of the three static methods switches first on cf and then on gain,
 * and returns a newly allocated five-element int array, so a caller may change the result without
 * affecting later calls. Only the cf codes 5 to 9 (SRS_CF_50 through SRS_CF_950) have tables. The
 * codes 0 to 4, any other cf, and any gain outside 0 to 4 all end in a null return. The class
 * holds no state.
 */
package com.valdetra.mcu.update;

public class AmpAd83586B {
	/**
	 * Codes for the first argument of the make methods, numbered 0 to 9. Only codes 5 to 9 have
	 * cases in the switches, so passing SRS_CF_1000 through SRS_CF_19000 always yields null.
	 */
	public static final int SRS_CF_1000 = 0;
	public static final int SRS_CF_5000 = 1;
	public static final int SRS_CF_10000 = 2;
	public static final int SRS_CF_15000 = 3;
	public static final int SRS_CF_19000 = 4;
	public static final int SRS_CF_50 = 5;
	public static final int SRS_CF_250 = 6;
	public static final int SRS_CF_500 = 7;
	public static final int SRS_CF_750 = 8;
	public static final int SRS_CF_950 = 9;
	/**
	 * Codes for the second argument, numbered 0 to 4 in name order from SRS_GAIN_F10 to
	 * SRS_GAIN_10. Each code selects one row inside a cf block.
	 */
	public static final int SRS_GAIN_F10 = 0;
	public static final int SRS_GAIN_F5 = 1;
	public static final int SRS_GAIN_0 = 2;
	public static final int SRS_GAIN_5 = 3;
	public static final int SRS_GAIN_10 = 4;

	/**
	 * Looks up the A0 array as a plain table, with no arithmetic. For example, cf SRS_CF_250 with
	 * SRS_GAIN_0 returns {378576, 673215, 1197164, 2128892, 3785766}. Within every cf block the
	 * arrays rise from SRS_GAIN_F10 to SRS_GAIN_10, and within each array the five values rise
	 * from left to right.
	 */
	public static int[] makeSrsLpfA0(int cf, int gain, int fix) {
		switch (cf) {
		case SRS_CF_50:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 334912, 595568, 1059086, 1883352, 3349127 };
			case SRS_GAIN_F5:
				return new int[] { 337499, 600168, 1067267, 1897899, 3374996 };
			case SRS_GAIN_0:
				return new int[] { 342099, 608349, 1081814, 1923768, 3420998 };
			case SRS_GAIN_5:
				return new int[] { 350280, 622896, 1107683, 1969771, 3502803 };
			case SRS_GAIN_10:
				return new int[] { 364827, 648765, 1153685, 2051575, 3648275 };
			}
			// A gain with no case leaves the inner switch, and this break skips the remaining cf
			// cases so control reaches the null return.
			break;
		case SRS_CF_250:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 346447, 616080, 1095563, 1948218, 3464476 };
			case SRS_GAIN_F5:
				return new int[] { 358012, 636645, 1132133, 2013249, 3580120 };
			case SRS_GAIN_0:
				return new int[] { 378576, 673215, 1197164, 2128892, 3785766 };
			case SRS_GAIN_5:
				return new int[] { 415146, 738246, 1312807, 2334538, 4151462 };
			case SRS_GAIN_10:
				return new int[] { 480177, 853889, 1518453, 2700235, 4801772 };
			}
			break;
		case SRS_CF_500:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 358162, 636913, 1132609, 2014096, 3581626 };
			case SRS_GAIN_F5:
				return new int[] { 378844, 673691, 1198011, 2130398, 3788444 };
			case SRS_GAIN_0:
				return new int[] { 415622, 739092, 1314313, 2337216, 4156224 };
			case SRS_GAIN_5:
				return new int[] { 481024, 855395, 1521131, 2704997, 4810240 };
			case SRS_GAIN_10:
				return new int[] { 597326, 1062213, 1888912, 3359013, 5973264 };
			}
			break;
		case SRS_CF_750:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 368113, 654608, 1164077, 2070054, 3681135 };
			case SRS_GAIN_F5:
				return new int[] { 396539, 705158, 1253969, 2229907, 3965399 };
			case SRS_GAIN_0:
				return new int[] { 447090, 795050, 1413822, 2514171, 4470900 };
			case SRS_GAIN_5:
				return new int[] { 536982, 954904, 1698086, 3019672, 5369821 };
			case SRS_GAIN_10:
				return new int[] { 696835, 1239168, 2203587, 3918594, 6968355 };
			}
			break;
		case SRS_CF_950:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 375361, 667497, 1186997, 2110813, 3753615 };
			case SRS_GAIN_F5:
				return new int[] { 409429, 728079, 1294728, 2302388, 4094290 };
			case SRS_GAIN_0:
				return new int[] { 470010, 835809, 1486303, 2643062, 4700104 };
			case SRS_GAIN_5:
				return new int[] { 577741, 1027385, 1826977, 3248876, 5777410 };
			case SRS_GAIN_10:
				return new int[] { 769316, 1368059, 2432791, 4326183, 7693162 };
			}
			break;
		}

		// Reached for cf 0 to 4, for any cf outside 0 to 9, and for any gain outside 0 to 4.
		// Callers must test for null before indexing the result.
		return null;
	}

	/**
	 * Uses the same cf and gain lookup as makeSrsLpfA0, but the magnitudes here do not rise
	 * steadily with gain. For example, under SRS_CF_750 the SRS_GAIN_F5 row starts at 16741581
	 * while the SRS_GAIN_0 row starts at 14914. The rows must therefore be kept exactly as stored
	 * and cannot be interpolated from their neighbours.
	 */
	public static int[] makeSrsLpfA1(int cf, int gain, int fix) {
		switch (cf) {
		case SRS_CF_50:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 16469974, 16230853, 15805629, 15049462,
						13704786 };
			case SRS_GAIN_F5:
				return new int[] { 16472560, 16235453, 15813809, 15064009,
						13730656 };
			case SRS_GAIN_0:
				return new int[] { 16477161, 16243633, 15828357, 15089878,
						13776658 };
			case SRS_GAIN_5:
				return new int[] { 16485341, 16258181, 15854225, 15135881,
						13858463 };
			case SRS_GAIN_10:
				return new int[] { 16499888, 16284049, 15900228, 15217685,
						14003935 };
			}
			break;
		case SRS_CF_250:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 16554462, 16381097, 16072805, 15524576,
						14549672 };
			case SRS_GAIN_F5:
				return new int[] { 16566026, 16401661, 16109375, 15589607,
						14665315 };
			case SRS_GAIN_0:
				return new int[] { 16586591, 16438231, 16174406, 15705251,
						14870962 };
			case SRS_GAIN_5:
				return new int[] { 16623161, 16503262, 16290049, 15910897,
						15236658 };
			case SRS_GAIN_10:
				return new int[] { 16688192, 16618905, 16495695, 16276593,
						15886968 };
			}
			break;
		case SRS_CF_500:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 16640269, 16533685, 16344149, 16007102,
						15407738 };
			case SRS_GAIN_F5:
				return new int[] { 16660950, 16570463, 16409551, 16123404,
						15614556 };
			case SRS_GAIN_0:
				return new int[] { 16697728, 16635865, 16525853, 16330222,
						15982336 };
			case SRS_GAIN_5:
				return new int[] { 16763130, 16752167, 16732671, 16698003,
						16636352 };
			case SRS_GAIN_10:
				// Under SRS_CF_500 only this SRS_GAIN_10 row holds small values, while the other
				// four rows hold values above sixteen million.
				return new int[] { 102215, 181768, 323235, 574802, 1022159 };
			}
			break;
		case SRS_CF_750:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 16713155, 16663297, 16574635, 16416970,
						16136598 };
			case SRS_GAIN_F5:
				return new int[] { 16741581, 16713847, 16664527, 16576824,
						16420862 };
			case SRS_GAIN_0:
				return new int[] { 14914, 26522, 47164, 83871, 149146 };
			case SRS_GAIN_5:
				return new int[] { 104806, 186375, 331428, 589371, 1048068 };
			case SRS_GAIN_10:
				return new int[] { 264660, 470639, 836929, 1488293, 2646602 };
			}
			break;
		case SRS_CF_950:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 16766244, 16757703, 16742517, 16715511,
						16667487 };
			case SRS_GAIN_F5:
				return new int[] { 23094, 41068, 73031, 129869, 230944 };
			case SRS_GAIN_0:
				return new int[] { 83675, 148799, 264606, 470543, 836758 };
			case SRS_GAIN_5:
				return new int[] { 191406, 340374, 605280, 1076357, 1914064 };
			case SRS_GAIN_10:
				return new int[] { 382981, 681048, 1211094, 2153664, 3829816 };
			}
			break;
		}

		// Returns null under the same conditions as makeSrsLpfA0: an unsupported cf or a gain
		// outside 0 to 4.
		return null;
	}

	/**
	 * Returns an array that depends only on cf. All five gain cases in a block return five equal
	 * entries. For example, SRS_CF_500 gives {517100, 517100, 517100, 517100, 517100} for every
	 * gain from 0 to 4. A gain outside that range still reaches the null return, even though the
	 * values would be the same.
	 */
	public static int[] makeSrsLpfB1(int cf, int gain, int fix) {
		switch (cf) {
		case SRS_CF_50:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 982098, 982098, 982098, 982098, 982098 };
			case SRS_GAIN_F5:
				return new int[] { 982098, 982098, 982098, 982098, 982098 };
			case SRS_GAIN_0:
				return new int[] { 982098, 982098, 982098, 982098, 982098 };
			case SRS_GAIN_5:
				return new int[] { 982098, 982098, 982098, 982098, 982098 };
			case SRS_GAIN_10:
				return new int[] { 982098, 982098, 982098, 982098, 982098 };
			}
			break;
		case SRS_CF_250:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 751399, 751399, 751399, 751399, 751399 };
			case SRS_GAIN_F5:
				return new int[] { 751399, 751399, 751399, 751399, 751399 };
			case SRS_GAIN_0:
				return new int[] { 751399, 751399, 751399, 751399, 751399 };
			case SRS_GAIN_5:
				return new int[] { 751399, 751399, 751399, 751399, 751399 };
			case SRS_GAIN_10:
				return new int[] { 751399, 751399, 751399, 751399, 751399 };
			}
			break;
		case SRS_CF_500:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 517100, 517100, 517100, 517100, 517100 };
			case SRS_GAIN_F5:
				return new int[] { 517100, 517100, 517100, 517100, 517100 };
			case SRS_GAIN_0:
				return new int[] { 517100, 517100, 517100, 517100, 517100 };
			case SRS_GAIN_5:
				return new int[] { 517100, 517100, 517100, 517100, 517100 };
			case SRS_GAIN_10:
				return new int[] { 517100, 517100, 517100, 517100, 517100 };
			}
			break;
		case SRS_CF_750:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 318082, 318082, 318082, 318082, 318082 };
			case SRS_GAIN_F5:
				return new int[] { 318082, 318082, 318082, 318082, 318082 };
			case SRS_GAIN_0:
				return new int[] { 318082, 318082, 318082, 318082, 318082 };
			case SRS_GAIN_5:
				return new int[] { 318082, 318082, 318082, 318082, 318082 };
			case SRS_GAIN_10:
				return new int[] { 318082, 318082, 318082, 318082, 318082 };
			}
			break;
		case SRS_CF_950:
			switch (gain) {
			case SRS_GAIN_F10:
				return new int[] { 173121, 173121, 173121, 173121, 173121 };
			case SRS_GAIN_F5:
				return new int[] { 173121, 173121, 173121, 173121, 173121 };
			case SRS_GAIN_0:
				return new int[] { 173121, 173121, 173121, 173121, 173121 };
			case SRS_GAIN_5:
				return new int[] { 173121, 173121, 173121, 173121, 173121 };
			case SRS_GAIN_10:
				return new int[] { 173121, 173121, 173121, 173121, 173121 };
			}
			break;
		}

		// Reached for cf 0 to 4, for unknown cf codes, and for any gain without a case.
		return null;
	}
}
