/*
 * Serializable holder for one attachment's id, URL, size, title, description, creation time and
 * attribute, each tagged with its JSON key through JsonFiledAnnotation. The fields are private and
 * the class declares no setters, so they change only through reflection or serialization. toString
 * prints all seven fields.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 附件模板.
 */
public class Attachment implements Serializable {

	private static final long serialVersionUID = -384425262654417349L;

	/**
	 * Static and shared by all instances, mapping String keys to reflected Field objects; nothing
	 * in this class fills it.
	 */
	static Map<String, Field> filedMap = new HashMap<String, Field>();

	/** 文件ID. */
	@JsonFiledAnnotation(name = "file_id", type = Long.class, serialize = true)
	private long fileId;

	/** URL. */
	@JsonFiledAnnotation(name = "url", type = String.class, serialize = true)
	private String url;

	/** 资源文件大小. */
	@JsonFiledAnnotation(name = "file_size", type = Integer.class, serialize = true)
	private int fileSize;

	/** 标题. */
	@JsonFiledAnnotation(name = "title", type = String.class, serialize = true)
	private String title;

	/** 描述. */
	@JsonFiledAnnotation(name = "instruction", type = String.class, serialize = true)
	private String instruction;

	/** 创建时间. */
	@JsonFiledAnnotation(name = "create_time", type = String.class, serialize = true)
	private String createTime;

	/** 属性. */
	@JsonFiledAnnotation(name = "attribute", type = Integer.class, serialize = true)
	private int attribute;

    @Override
    public final String toString() {
        return "Attachment [fileId=" + fileId + ", url=" + url + ", fileSize=" + fileSize
                + ", title=" + title + ", instruction=" + instruction + ", createTime=" + createTime
                + ", attribute=" + attribute + "]";
    }
}
