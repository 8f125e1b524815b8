/*
 * Holds one push message, a numeric type plus text content, read through final getters and written
 * to an Android Parcel. The static assign methods set a field on a given message and return the
 * value, and CREATOR is the object Android uses to rebuild messages from a parcel.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.PushMessageCreator;

public class PushMessage implements Parcelable{
	
	/** 消息类型*/
	@JsonFiledAnnotation(name="message_type", type=int.class)
	private int messageType;
	
	/** 消息内容*/
	@JsonFiledAnnotation(name="message_content", type=String.class)
	private String messageContent;

	//字段映射
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	//创建Parcelable的静态内部对象   
	public static final Parcelable.Creator<PushMessage> CREATOR = new PushMessageCreator();
	
	
	/**
	 * Sets the field on the given message and returns the value passed in, so the call can sit
	 * inside an expression.
	 */
	public static int assignMessageType(PushMessage message, int messageType) {
		message.messageType = messageType;
		return messageType;
	}

	public static String assignMessageContent(PushMessage message, String messageContent) {
		message.messageContent = messageContent;
		return messageContent;
	}

	public final int getMessageType() {
		return messageType;
	}

	public final String getMessageContent() {
		return messageContent;
	}

	@Override
	public final String toString() {
		return "PushMessage [MessageType=" + messageType + ", MessageContent=" + messageContent + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any reader of this parcel must take the int before the string, the order written here.
		dest.writeInt(messageType);
		dest.writeString(messageContent);
	}

}
