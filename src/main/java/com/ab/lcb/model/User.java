/*
 * Keeps the signed-in account both as a plain bean and in the private SharedPreferences file
 * lcbuser. saveUser writes five fields. getCurrentUser rebuilds a User only when both accountid
 * and token are non-empty, and clearUser drops the token through saveUser. The password field
 * lives only in memory and is never written or read back.
 */
package com.ab.lcb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class User {
	
	private String accountid;
	private String username;
	private String mobphone;
	private String pwd;
	private String nickname;
	private String token;
	
	/**
	 * 保存用户
	 * @param context
	 * @param user
	 */
	public static  void saveUser(Context context, User user){
		// 将用户存入本地
		SharedPreferences sp = context.getSharedPreferences("lcbuser",context.MODE_PRIVATE);
		//获取编辑器
		SharedPreferences.Editor editor = sp.edit();
		//存入数据
		editor.putString("accountid", user.getAccountid());
		editor.putString("username", user.getUsername());
		editor.putString("mobphone", user.getMobphone());
		editor.putString("nickname", user.getNickname());
		editor.putString("token", user.getToken());
		//提交
		editor.commit();
	}
	
	/**
	 * 清除Token
	 */
	public static void clearUser(Context context) {
		User user = getCurrentUser(context);
		// With no stored session there is nothing to clear, so the method returns without writing.
		if (user!=null) {
			// Saving a null token makes putString remove that key, which is why getCurrentUser
			// reports no user afterwards; accountid, username, mobphone and nickname stay stored.
			user.setToken(null);
			saveUser(context, user);
		}
	}
	
	/**
	 * 获取用户
	 * @return User
	 */
	public static User getCurrentUser(Context context) {
		User user = null;
		SharedPreferences sp = context.getSharedPreferences("lcbuser", context.MODE_PRIVATE);
		String accountid = sp.getString("accountid", null);
		String username = sp.getString("username", null);
		String mobphone = sp.getString("mobphone", null);
		String nickname = sp.getString("nickname", null);
		String token = sp.getString("token", null);
		// Both keys must be non-null and non-empty; username, mobphone and nickname may still be
		// null on the returned object.
		if(!TextUtils.isEmpty(accountid) && !TextUtils.isEmpty(token)){
			user = new User();
			user.setAccountid(accountid);
			user.setUsername(username);
			user.setMobphone(mobphone);
			user.setNickname(nickname);
			user.setToken(token);
		}	
		return user;
	}
	
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUsername() {
		return username;
	}
	public String getAccountid() {
		return accountid;
	}
	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMobphone() {
		return mobphone;
	}
	public void setMobphone(String mobphone) {
		this.mobphone = mobphone;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public User() {
		
	}
	@Override
	public String toString() {
		return "User [accountid=" + accountid + ", username=" + username
				+ ", mobphone=" + mobphone + ", pwd=" + pwd + ", nickname="
				+ nickname + ", token=" + token + "]";
	}
	/**
	 * Sets all six fields, including pwd, which saveUser does not persist.
	 */
	public User(String accountid, String username, String mobphone, String pwd,
			String nickname,String token) {
		super();
		this.accountid = accountid;
		this.username = username;
		this.mobphone = mobphone;
		this.pwd = pwd;
		this.nickname = nickname;
		this.token = token;
	}
	
	
	
	

}
