package com.valdetra.gps;

/**
 * One visible satellite: id (PRN), elevation and azimuth in degrees, signal-to-noise ratio, a
 * used-in-fix flag (1 used, 0 not) and a system flag.
 */
public class SatelliteInfo {
	private int mPrn;
	private int mElevation;
	private int mAzimuth;
	private int mSnr;
	private int mIsUse;
	/**
	 * Read only by equals and hashCode here.
	 */
	private int mType;

	public SatelliteInfo(int prn, int elevation, int azimuth, int snr, int isUse, int type) {
		mPrn = prn;
		mElevation = elevation;
		mAzimuth = azimuth;
		mSnr = snr;
		mIsUse = isUse;
		mType = type;
	}

	public int getPrn() {
		return mPrn;
	}

	public int getElevation() {
		return mElevation;
	}

	public int getAzimuth() {
		return mAzimuth;
	}

	public int getSnr() {
		return mSnr;
	}

	public int getIsUse() {
		return mIsUse;
	}

	/**
	 * The same satellite is the same id in the same system; the lists use this to skip
	 * duplicates.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SatelliteInfo)) {
			return false;
		}
		SatelliteInfo other = (SatelliteInfo) o;
		// Elevation, azimuth, SNR and the used flag are ignored, so a new reading of a satellite
		// equals the old one.
		return mPrn == other.mPrn && mType == other.mType;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, as hash containers require.
		return mPrn * 31 + mType;
	}
}
