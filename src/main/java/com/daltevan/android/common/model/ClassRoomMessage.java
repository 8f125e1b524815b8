/*
 * Holds one classroom message: its author, text and attachment, vote and reply counters, nested
 * replies, exercise questions with the user's answers, and the lecture, summary and error records
 * tied to it. Most fields carry a JsonFiledAnnotation that gives a key name, an element type and a
 * serialize flag. clone goes through deepCopy, which copies the reply tree recursively but leaves
 * every other reference shared with the source message.
 */
package com.daltevan.android.common.model;

import android.graphics.Bitmap;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassRoomMessage implements Serializable,Cloneable{
	private static final long serialVersionUID = -6561320495531463086L;
	
	@JsonFiledAnnotation(name = "question_size", type = Integer.class, serialize = true)
	private int questionSize;				// 教室课后习题的总数量

	// 消息基本信息
	@JsonFiledAnnotation(name = "messageId", type = Long.class, serialize = true)
	private long messageId;					// 消息的id
	@JsonFiledAnnotation(name = "user_id", type = Long.class, serialize = true)
	private long userId;					// 发表消息人的id
	@JsonFiledAnnotation(name = "real_name", type = String.class, serialize = true)
	private String userName;				// 消息发表人的用户名
	@JsonFiledAnnotation(name = "email", type = String.class, serialize = true)
	private String userMail;				// 消息发表人的邮箱
	@JsonFiledAnnotation(name = "messageType", type = Integer.class, serialize = true)
	private int messageType = 0;			// 消息的类型
	@JsonFiledAnnotation(name = "content", type = String.class, serialize = true)
	private String content;					// 消息的内容，可为问题的文字
	@JsonFiledAnnotation(name = "attachment", type = Attachment.class, serialize = true)
	private Attachment attachment;			// 消息的附件，可为问题的图片
	@JsonFiledAnnotation(name = "quintessenceNumber", type = Integer.class, serialize = true)
	private int quintessenceNumber = 0;		// 精髓问答的数量编号
	
	@JsonFiledAnnotation(name = "isQuintessence", type = Boolean.class, serialize = true)
	private boolean isQuintessence = false;	// 表示当前的消息是否是精髓
	@JsonFiledAnnotation(name = "replyTotalAmount", type = Integer.class, serialize = true)
	private int replyTotalAmount = 0;		// 对当前消息的回复总数
	
	@JsonFiledAnnotation(name = "jackUpNumber", type = Integer.class, serialize = true)
	private int jackUpNumber = 0;			// 消息点赞数量
	@JsonFiledAnnotation(name = "treadDownNumber", type = Integer.class, serialize = true)
	private int treadDownNumber = 0;		// 消息踩的数量
	
	/**
	 * The annotation gives the element class ClassRoomMessage, so replies hold further replies to
	 * any depth; deepCopy and toString both walk this tree.
	 */
	@JsonFiledAnnotation(name = "replyList", type = ClassRoomMessage.class, serialize = true)
	private List<ClassRoomMessage> replyMessages = new ArrayList<ClassRoomMessage>();	// 当前消息的回复列表	
	
	@JsonFiledAnnotation(name = "themes", type = ExaminationQuestion.class, serialize = true)
	private List<ExaminationQuestion> questions = new ArrayList<ExaminationQuestion>();		// 习题集
	
	@JsonFiledAnnotation(name = "pic_path", type = String.class, serialize = true)
	private String userPortraitUrl;			// 消息发表人的头像URL
	@JsonFiledAnnotation(name = "thumbnail_pic_path", type = String.class, serialize = true)
	private String thumbnailUserPortraitUrl;// 消息发表人头像的缩略图URL
	/**
	 * Unannotated, so unlike the fields above it has no JSON key; clone copies it by reference.
	 */
	private Bitmap userPortraitBitmap;		// 消息发表人的头像Bitmap
	
	@JsonFiledAnnotation(name = "timeStr", type = String.class, serialize = true)
	private String timeStr;					// 消息发表时间的String表示
	
	/**
	 * Unannotated like the bitmap, so it has no JSON key.
	 */
	private boolean haveBeenReviewed;		// 是否被提醒过老师
	
	@JsonFiledAnnotation(name = "isAnswer", type = Integer.class, serialize = true)
	private int isAnswer;					// 消息是否被回复的状态
	/**
	 * The only annotation in this class with serialize set to false; it still names the key
	 * order_msg_id.
	 */
	@JsonFiledAnnotation(name = "order_msg_id", type = Long.class, serialize = false)
	private long orderId;					// 消息在列表中的顺序编号
	
	@JsonFiledAnnotation(name = "star_grade", type = Integer.class, serialize = true)
	private int teacherEvaluation;											// 老师对学生的评定
	@JsonFiledAnnotation(name = "teacher_replynum", type = Integer.class, serialize = true)
	private int teacherReplyNum;											// 服务器对老师回复信息的统计值
	/**
	 * The annotation names the value type UserAnswer rather than the map type, just as the list
	 * annotations name their element types.
	 */
	@JsonFiledAnnotation(name = "answers", type = UserAnswer.class, serialize = true)
	private HashMap<Long, UserAnswer> userAnswerMap = new HashMap<Long, UserAnswer>();	// 记录当前用户在当前课堂的各习题的答案
	
	@JsonFiledAnnotation(name = "class_room_instruction", type = ClassRoomInstruction.class, serialize = true)
	private ClassRoomInstruction classRoomInstruction;		// 课堂讲义
	@JsonFiledAnnotation(name = "class_room_brief_summary", type = ClassRoomBriefSummary.class, serialize = true)
	private ClassRoomBriefSummary briefSummary;				// 课堂提要
	
	@JsonFiledAnnotation(name = "stu_evaluate_class_num", type = Integer.class, serialize = true)
	private int stuEvaluateClassNum;						// 服务器对学生对课堂评定的统计的值
	@JsonFiledAnnotation(name = "wrongTheme", type = ErrorQuestionRecord.class, serialize = true)
	private ErrorQuestionRecord errorRecord;		// 错题记录
	
	
	public ClassRoomMessage() {
	
	}
	
	/**
	 * Implementing Cloneable means super.clone inside deepCopy does not throw, even though the
	 * signature declares the exception.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException { 
		return deepCopy();
	}


	// 回复列表逐个深拷贝，其余引用对象共享
	private ClassRoomMessage deepCopy() throws CloneNotSupportedException {
		// Object.clone copies every field: primitives by value, references as they are. The copy
		// therefore starts out sharing all lists, maps and objects with this message.
		ClassRoomMessage message = (ClassRoomMessage) super.clone();
		// A fresh reply list filled with recursive copies means that adding or removing replies on
		// either message leaves the other untouched. Replies two levels down are copied by the
		// nested deepCopy call.
		message.replyMessages = new ArrayList<ClassRoomMessage>();
		for(ClassRoomMessage m : this.replyMessages){
			message.replyMessages.add(m.deepCopy());
		}
		// These lines keep what super.clone already set up: questions, attachment and errorRecord
		// stay the same objects in both messages, as do userAnswerMap, the bitmap and the two
		// summaries.
		message.questions = this.questions;
		message.attachment = this.attachment;
		message.errorRecord = this.errorRecord;
		return message;
	
	}
	

	/**
	 * Final, so subclasses cannot change it. It prints replies through the list's toString, which
	 * calls each reply's toString, so the output grows with the whole reply tree.
	 */
	@Override
	public final String toString() {
		return "ClassRoomMessage [messageId=" + messageId + ", userName=" + userName + ", userMail=" + userMail + ", messageType=" + messageType + ", content=" + content + ", attachment=" + attachment + ", quintessenceNumber=" + quintessenceNumber + ", isQuintessence=" + isQuintessence + ", replyTotalAmount=" + replyTotalAmount + ", jackUpNumber=" + jackUpNumber + ", treadDownNumber=" + treadDownNumber + ", replyMessages=" + replyMessages + ", questions=" + questions + ", userPortraitUrl=" + userPortraitUrl + ", thumbnailUserPortraitUrl=" + thumbnailUserPortraitUrl + ", userPortraitBitmap=" + userPortraitBitmap + ", timeStr=" + timeStr + ", haveBeenReviewed=" + haveBeenReviewed + ", isAnswer=" + isAnswer + ", orderId=" + orderId + ", teacherEvaluation=" + teacherEvaluation + ", teacherReplyNum=" + teacherReplyNum + ", userAnswerMap=" + userAnswerMap + ", classRoomInstruction=" + classRoomInstruction + ", briefSummary=" + briefSummary + ", stuEvaluateClassNum=" + stuEvaluateClassNum + ", questionSize=" + questionSize + ", errorRecord=" + errorRecord + ", userId=" + userId + "]";
	}

	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
}
