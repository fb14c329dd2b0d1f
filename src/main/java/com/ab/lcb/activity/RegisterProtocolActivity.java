/*
 * Shows the registration agreement from the registerProtocol.txt asset in a scrollable TextView.
 * onCreate opens the asset, getFromAssets turns it into a string, and the result becomes the
 * view's text. If the asset cannot be opened, the stack trace is printed and the view's text is
 * not set. onResume and onPause report the page to Umeng.
 */
package com.ab.lcb.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用户注册协议界面
 */
public class RegisterProtocolActivity extends BaseActivity {
	
	public String mPageName = "注册协议页面";  //统计使用

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_protocol);
		setBarTitle("注册协议");
		
		TextView tv = (TextView) findViewById(R.id.tvRpProtocol);
		
		AssetManager assetManager = getAssets(); 
		try {
			InputStream in =  assetManager.open("registerProtocol.txt");
			String str = getFromAssets(in);
			tv.setText(str);
			//设置TextView可以滚动
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the stream line by line with the platform's default charset. If reading throws, the
	 * method returns the initial empty string, not the partial text.
	 */
	private String getFromAssets(InputStream in) { 
		String Result = ""; 
		InputStreamReader inputReader= null; 
		BufferedReader bufReader= null; 
		try { 
			inputReader=new InputStreamReader(in); 
			bufReader = new BufferedReader(inputReader); 
			String line = ""; 
			StringBuffer sb = new StringBuffer();   
			while ((line=bufReader.readLine()) != null) { 
				sb.append(line);   
				// Every line, including the last, is followed by "\n\r", so a three-line file ends
				// with three such pairs.
				sb.append("\n\r");
		     	} 
			Result = sb.toString(); 
			} 
		  catch (Exception e) { 
		   e.printStackTrace(); 
		   }
		     finally{
		      // The BufferedReader is closed first, then the InputStreamReader; each close catches
		      // its own IOException, so one failing close does not stop the other.
		      try { 
		       bufReader.close(); 
		       } 
		      catch (IOException e) {
		    	  e.printStackTrace();
	          } 
		      try { 
		       inputReader.close(); 
		      } catch (IOException e) { 
		       e.printStackTrace(); 
		       } 
		      }  
		return Result; 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);  //统计页面
		MobclickAgent.onResume(this);	   //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

}
