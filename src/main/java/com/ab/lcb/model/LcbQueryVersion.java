/*
 * Carries the version-check reply: two version strings plus the download path and file name of the
 * new build. These are set either all at once through the four-argument constructor or one by one
 * through setters, and toString prints them.
 */
package com.ab.lcb.model;

/**
 * 版本更新查询时服务端返回信息对应实体
 */
public class LcbQueryVersion {
	/**
	 * Both version values stay Strings with no parsing, so any ordering between versions is left
	 * to the caller.
	 */
	private String verSeq;     //APP版本号
	private String verPublic;  //APP发布版本号
	private String fileurl;    //下载的新版本路径
	private String filename;   //新版本文件名
	
	public LcbQueryVersion() {
		super();
	}
	
	
	
	public LcbQueryVersion(String verSeq, String verPublic, String fileurl,
			String filename) {
		super();
		this.verSeq = verSeq;
		this.verPublic = verPublic;
		this.fileurl = fileurl;
		this.filename = filename;
	}

	public String getVerSeq() {
		return verSeq;
	}
	public void setVerSeq(String verSeq) {
		this.verSeq = verSeq;
	}
	public String getVerPublic() {
		return verPublic;
	}
	public void setVerPublic(String verPublic) {
		this.verPublic = verPublic;
	}
	public String getFileurl() {
		return fileurl;
	}
	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String toString() {
		return "LcbQueryVersion [verSeq=" + verSeq + ", verPublic="
				+ verPublic + ", fileurl=" + fileurl + ", filename=" + filename
				+ "]";
	}
	
}
