package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * update UI information 
 */
public class UpdateUiInfo {

	/**
	 * mandatory update flag
	 */
	private int mandatoryUpdate;
	/**
	 * the update path
	 */
	private String patchURL;
	/**
	 * hash
	 */
	private String hash;
	/**
	 * the full url
	 */
	private String url;
	/**
	 * base version hash
	 */
	private String baseHash;
	/**
	 * the patch size
	 */
	private long patchSize;
	/**
	 * app size
	 */
	private long appSize;
	/**
	 * version code
	 */
	private String verCode;

	
	
	
	/**
	 * checking from setting or not
	 * @return true: from setting false: not from setting
	 */
	public boolean isFromSetting() {
		// fromSetting has no initializer, so it reads false until setFromSetting is called.
		return fromSetting;
	}

	/**
	 * setting from setting or not
	 * @param fromSetting true: from setting false: not from setting
	 */
	public void setFromSetting(boolean fromSetting) {
		this.fromSetting = fromSetting;
	}

	/**
	 * from setting or not
	 */
	private boolean fromSetting;

	public long getAppSize() {
		return appSize;
	}

	/**
	 * Sizes are held as long, so values above Integer.MAX_VALUE are kept intact.
	 */
	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public long getPatchSize() {
		return patchSize;
	}

	public void setPatchSize(long patchSize) {
		this.patchSize = patchSize;
	}

	public String getBaseHash() {
		return baseHash;
	}

	public void setBaseHash(String baseHash) {
		this.baseHash = baseHash;
	}

	public int getMandatoryUpdate() {
		return mandatoryUpdate;
	}

	/**
	 * The flag is stored as an int exactly as given. No range is enforced here.
	 */
	public void setMandatoryUpdate(int mandatoryUpdate) {
		this.mandatoryUpdate = mandatoryUpdate;
	}

	public String getPatchURL() {
		return patchURL;
	}

	public void setPatchURL(String patchURL) {
		this.patchURL = patchURL;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	@Override
	public String toString() {
		// verCode is not part of this text. All other fields are.
		return "UpdateUiInfo [mandatoryUpdate=" + mandatoryUpdate
				+ ", patchURL=" + patchURL + ", hash=" + hash + ", url=" + url
				+ ", baseHash=" + baseHash + ", patchSize=" + patchSize
				+ ", appSize=" + appSize + ", isFromSetting=" + fromSetting
				+ "]";
	}

}
