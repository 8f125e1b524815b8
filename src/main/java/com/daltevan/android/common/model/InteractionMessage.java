/*
 * Holds one message with its text, a file path, sender details and a play state, and carries it
 * between the Interaction_Message table, JSON, a Parcel and Java serialization through its
 * annotated fields. Its SoundTrack methods work on the same fields as its getters: playStatus is
 * the state, filePath is the id and resourceLength is the duration. writeToParcel and
 * readFromParcel handle the fifteen fields in one fixed order, so a change to one needs the same
 * change to the other. compareTo orders messages by creation day with the newest first, then by
 * resourceType ascending, then by createTime with the newest first. fileName is taken from
 * filePath only when init is called.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.InteractionMessageCreator;
import unnamed.SoundTrack;
import unnamed.StringUtils2;

@Table(name = "Interaction_Message")
public class InteractionMessage implements Parcelable, SoundTrack, Serializable, Cloneable, Comparable{
    private static final long   serialVersionUID   = -1079073220352461967L;

    static Map<String, Field> filedMap = new HashMap<String, Field>();

    /**
     * Every instance shares this formatter, and it uses the default locale and time zone, so the
     * day a createTime falls on depends on the device settings. SimpleDateFormat keeps state while
     * it formats, which is why getDateKey locks on it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static final Parcelable.Creator<InteractionMessage> CREATOR =
            new InteractionMessageCreator();
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Hands off to copy, so clone and copy return the same field-by-field copy made by
        // Object.clone.
        return copy();
    }

    @Override
    public final int compareTo(Object another) {
        // A null argument passes the cast and ends at the final -1; an argument that is not an
        // InteractionMessage throws ClassCastException.
        InteractionMessage im = (InteractionMessage) another;
        if (im != null) {
            // A later day on the other message puts this one after it, so newer days sort first.
            if (im.getDateKey() > getDateKey()) {
                return 1;
            } else if (im.getDateKey() >= getDateKey() && im.getResourceType() <= getResourceType()) {
                // Here both messages fall on the same day and the other's resourceType is not
                // greater. A smaller type puts this one after it: this type 2 against other type 1
                // gives 1.
                if (im.getResourceType() < getResourceType()) {
                    return 1;
                } else {
                    // Same day and same type: a later createTime on the other message puts this
                    // one after it, equal times give 0, and an earlier time falls through to -1.
                    if (im.getCreateTime() > getCreateTime()) {
                        return 1;
                    } else if (im.getCreateTime() >= getCreateTime()) {
                        return 0;
                    }
                }
            }
        }
        // Reached when the other message is null, is on an earlier day, is on the same day with a
        // greater resourceType, or has the same day and type with an earlier createTime.
        return -1;
    }
    
    /**
     * Sets fileName to the part after the last '/'. With no '/', lastIndexOf gives -1 and the
     * whole path is kept, so "a/b/c.txt" gives "c.txt" and "c.txt" stays "c.txt". A blank path
     * leaves fileName unchanged. setFilePath does not do this step, so call init after the path
     * changes.
     */
    public void init() {
        if (!StringUtils2.isBlank(filePath)) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
    }
    

	/**   
	 * id   
	 */
	@Column(name = "id", type = TypeEnum.LONG, autoIncrement = true, primaryKey = true)
	private long messageId;
	
	/**
	 * 时间戳
	 */
	@Column(name = "create_time", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "create_time", type = Long.class, serialize = true)
    private long createTime;

	/**
	 * 文本内容
	 */
	@Column(name = "upload_content_text", type = TypeEnum.TEXT)
	@JsonFiledAnnotation(name = "upload_content_text", type = String.class, serialize = true)
    private String contentText;

	/**
	 * 文件路径
	 */
    
	@JsonFiledAnnotation(name = "file_path", type = String.class, serialize = false)
	@Column(name = "file_path", type = TypeEnum.TEXT)
	private String filePath;
	
	/**
	 * 缩略图路径
	 */
	@JsonFiledAnnotation(name = "thumbnail_image_file_path", type = String.class, serialize = false)
	private String thumbnailImagePath;
	
	/**
	 * 文件名
	 */
	@Column(name = "file_name", type = TypeEnum.TEXT)
	@JsonFiledAnnotation(name = "file_name", type = String.class, serialize = true)
	private String fileName;
	
	/**
	 * 添加信息的用户姓名
	 */
	@JsonFiledAnnotation(name = "sender_name", type = String.class, serialize = false)
	private String senderName;

	/**
	 * 添加信息用户的id
	 */
	@JsonFiledAnnotation(name = "sender_id", type = long.class, serialize = false)
	private long senderId;
	
	/**
	 * 头像
	 */
	@JsonFiledAnnotation(name = "sender_head_portrait", type = String.class, serialize = false)
	private String senderHeadPortrait;
	
	/**
	 * 资源类型
	 */
	@Column(name = "resource_type", type = TypeEnum.INTEGER)
	@JsonFiledAnnotation(name = "resource_type", type = int.class, serialize = true)
	private int resourceType;
	
	/**
	 * Has no Column or JSON annotation, so it is kept only in memory, in the Parcel and in Java
	 * serialization. markChecked sets it to true, and only readFromParcel can set it back to
	 * false.
	 */
	private boolean checked;
	
	/**
	 * 语音长度
	 */
	@Column(name = "resource_lenght", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "resource_lenght", type = long.class, serialize = true)
    private long resourceLength;
	
    /**
     * 发送状态
     */
    private int sendStatus;

    /**
     * 阅读状态
     */
    private int readStatus = 2;
    
    /**
     * 播放状态，1: 未播放
     */
    private int playStatus = 1;

    /**
     * readStatus starts at 2 and playStatus at 1 from their initializers; every other field starts
     * at zero, false or null.
     */
    public InteractionMessage()
    {
    }

    public final long getCreateTime()
    {
        return createTime;
    }

    public final void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public final String getContentText()
    {
        return contentText;
    }

    public final void setContentText(String contentText)
    {
        this.contentText = contentText;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public final void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public final String getSenderName()
    {
        return senderName;
    }

    public final void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }

    public final long getSenderId()
    {
        return senderId;
    }

    public final void setSenderId(long senderId)
    {
        this.senderId = senderId;
    }

    public final String getSenderHeadPortrait()
    {
        return senderHeadPortrait;
    }
    
    public final int getResourceType()
    {
        return resourceType;
    }

    public final void setResourceType(int resourceType)
    {
        this.resourceType = resourceType;
    }

    public final boolean isChecked()
    {
        return checked;
    }
    
    public final void markChecked()
    {
        this.checked = true;
    }

    public final long getResourceLength()
    {
        return resourceLength;
    }

    public final void setResourceLength(long resourceLength)
    {
        this.resourceLength = resourceLength;
    }

    public final int getSendStatus()
    {
        return sendStatus;
    }

    public final void setSendStatus(int sendStatus)
    {
        this.sendStatus = sendStatus;
    }
    
    // Creation date as a yyyyMMdd number, used for day-level ordering
    private int getDateKey() {
        String str;
        // The lock is the shared static formatter, so calls from different threads format one at a
        // time.
        synchronized (dateFormat) {
            str = dateFormat.format(new Date(createTime));
        }
        // Removing the dashes turns yyyy-MM-dd into eight digits whose numeric order is day order,
        // and compareTo relies on that.
        return Integer.valueOf(str.replaceAll("-", ""));
    }

    @Override
    public final int getState()
    {
        return playStatus;
    }

    @Override
    public final void setState(int playStatus)
    {
        this.playStatus = playStatus;
    }

    @Override
    public final boolean isPlaying()
    {
        // Every playStatus other than 1, the default, counts as playing, including any value
        // passed to setState.
        return playStatus != 1;
    }

    @Override
    public final String getId()
    {
        // The track id is the file path, so two messages with the same path share an id, and a
        // message with no path has a null id.
        return getFilePath();
    }

    @Override
    public final long getSoundDuration() {
        return resourceLength;
    }
    
    @Override
    public String toString()
    {
        return "InteractionMessage [id=" + messageId + ", createTime=" + createTime
                + ", contentText=" + contentText + ", filePath=" + filePath
                + ", thumbnailImagePath=" + thumbnailImagePath + ", fileName=" + fileName
                + ", senderName=" + senderName + ", senderId=" + senderId
                + ", senderHeadPortrait=" + senderHeadPortrait + ", type=" + resourceType
                + ", checked=" + checked + ", resourceLenght=" + resourceLength + ", sendStatus="
                + sendStatus + ", readStatus=" + readStatus + ", playStatus=" + playStatus + "]";
    }

    public InteractionMessage copy() throws CloneNotSupportedException {
        // Object.clone copies each field as it is, so the copy shares the original's String
        // references; it works because the class implements Cloneable.
        InteractionMessage cloned = (InteractionMessage) super.clone();
        return cloned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel format and must match readFromParcel field for field; checked
        // is written as 1 or 0.
        dest.writeLong(messageId);
        dest.writeLong(createTime);
        dest.writeString(contentText);
        dest.writeString(filePath);
        dest.writeString(thumbnailImagePath);
        dest.writeString(fileName);
        dest.writeString(senderName);
        dest.writeLong(senderId);
        dest.writeString(senderHeadPortrait);
        dest.writeInt(resourceType);
        dest.writeInt(checked ? 1 : 0);
        dest.writeLong(resourceLength);
        dest.writeInt(sendStatus);
        dest.writeInt(readStatus);
        dest.writeInt(playStatus);
    }

    /**
     * Fills an existing instance instead of making a new one. It reads the fields in the order
     * writeToParcel writes them, and any checked value other than 1 reads as false.
     */
    public static void readFromParcel(Parcel source, InteractionMessage dest) {
        dest.messageId = source.readLong();
        dest.createTime = source.readLong();
        dest.contentText = source.readString();
        dest.filePath = source.readString();
        dest.thumbnailImagePath = source.readString();
        dest.fileName = source.readString();
        dest.senderName = source.readString();
        dest.senderId = source.readLong();
        dest.senderHeadPortrait = source.readString();
        dest.resourceType = source.readInt();
        dest.checked = source.readInt() == 1;
        dest.resourceLength = source.readLong();
        dest.sendStatus = source.readInt();
        dest.readStatus = source.readInt();
        dest.playStatus = source.readInt();
    }

    // Members under the names their callers use

    public final int getType() {
        // getType and setType read and write resourceType, the same field as getResourceType and
        // setResourceType.
        return resourceType;
    }

    public final void setType(int value) {
        this.resourceType = value;
    }

    /**
     * getContent and setContent use contentText, the same field as getContentText and
     * setContentText.
     */
    public final String getContent() {
        return contentText;
    }

    public final void setContent(String value) {
        this.contentText = value;
    }

    public final String getSoundFilePath() {
        return getFilePath();
    }

    public final void setSendTime(long value) {
        // Writes createTime, so it also changes the day this message is sorted under in compareTo.
        this.createTime = value;
    }

    public final void setSoundDuration(long value) {
        // setSoundDuration and setDuration both write resourceLength, the value getSoundDuration
        // returns.
        this.resourceLength = value;
    }

    public final void setDuration(long value) {
        this.resourceLength = value;
    }

    public final void setSyncFlag(int value) {
        // Writes sendStatus, the same field as setSendStatus.
        this.sendStatus = value;
    }
}
