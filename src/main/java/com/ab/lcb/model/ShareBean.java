/*
 * Serializable holder for five share values whose names and types match fields of Result (id,
 * picShareUrl, pname, slogan, publicUrl). It has only the implicit no-argument constructor, so
 * values are copied in one setter at a time.
 */
package com.ab.lcb.model;

import java.io.Serializable;

public class ShareBean implements Serializable {

	private int id;
	private String picShareUrl;
	private String pname;
	private String slogan;
	private String publicUrl;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPicShareUrl() {
		return picShareUrl;
	}
	public void setPicShareUrl(String picShareUrl) {
		this.picShareUrl = picShareUrl;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public String getPublicUrl() {
		return publicUrl;
	}
	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}
}
