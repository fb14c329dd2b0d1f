/*
 * Stand-in for the Umeng social SDK's SocializeEntity (outside code no registry serves):
 * the share's descriptor, handed to the listeners. Shares nothing.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String mDescriptor;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}
}
