/*
 * Models a queued HTTP post that can be stored in the request_task table and reused from a bounded
 * pool of free objects. create and createWithFiles take an object from obtain(), fill it for the
 * current user and flatten its parameter maps into text columns using the "=,=" and "=;="
 * splitters. restoreParames reverses that flattening once for a task marked fromDB. execute
 * reports progress, uploads the file if one is set, and then posts through HttpUtil with an
 * HttpResponseCallback that wraps the caller's callback. recycle resets every field, setting
 * fromDB back to true, and pushes the object onto the shared pool under sPoolLock.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.common.http.Parameter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import junit.framework.Assert;

import unnamed.MessageListener;
import unnamed.ResponseCallback;
import unnamed.RequestTaskProgressListener;
import unnamed.HttpResponseCallback;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;

/**
 * The fields marked with Column are the stored form. The maps, File, listener, result and pool
 * link have no column, so they exist only in memory and must be rebuilt from the text columns or
 * set again at run time.
 */
@Table(name = "request_task")
public class RequestTask implements Parcelable {
  /**
   * These are the status values execute writes. STATUS_READY is set at the start, and STATUS_FAIL
   * is set when there is no network or the upload returns a failure string.
   */
  public static final int STATUS_FAIL = 4;
  public static final int STATUS_READY = 2;
  /**
   * These are the request types execute dispatches on. TYPE_POST_FILE calls HttpUtil.postWithFiles
   * and TYPE_POST_No_FILE calls HttpUtil.post. Any other value sends nothing.
   */
  public static final int TYPE_POST_FILE = 2;
  public static final int TYPE_POST_No_FILE = 1;
  private boolean allowUseMobileNet;

  @Column(name = "associate_id_str", type = TypeEnum.TEXT)
  private String associateIdStr;

  /**
   * Filled only by parseFileParames from filesParamesStr, and passed to postWithFiles as the file
   * map.
   */
  private HashMap<String, File> filesParams;

  @Column(name = "file_parames_str", type = TypeEnum.TEXT)
  private String filesParamesStr;

  /**
   * Set by createWithFiles, or rebuilt from filePath in restoreParames. When it is non-null,
   * execute uploads it before the post.
   */
  private File file;

  /**
   * Stored only when the file existed at creation time. A file that was missing then has no path
   * saved, so restoreParames cannot rebuild it.
   */
  @Column(name = "file_path", type = TypeEnum.TEXT)
  private String filePath;

  /**
   * Key under which execute puts the upload result into stringsParams.
   */
  @Column(name = "file_key_string", type = TypeEnum.TEXT)
  private String fileKeyString;

  /**
   * True for objects built by the constructor, and false once create or restoreParames has run.
   * execute asserts it is false, so a task loaded through the constructor must call restoreParames
   * first.
   */
  private boolean fromDB;
  private MessageListener progressListener;
  private Parameter requestParames;

  /**
   * Flat text form of requestParames. For example, entries a→1 and b→2 become "a=,=1=;=b=,=2", in
   * the map's iteration order.
   */
  @Column(name = "request_parames_str", type = TypeEnum.TEXT)
  private String requestParamesStr;

  private Object requestResult;

  @Column(name = "request_url", type = TypeEnum.TEXT)
  private String requestUrl;

  /**
   * Links pooled objects into a free list. obtain and recycle both clear it before the object is
   * reused.
   */
  private RequestTask next;

  @Column(name = "task_id", type = TypeEnum.LONG, autoIncrement = true, primaryKey = true)
  private long taskId;

  @Column(name = "task_type", type = TypeEnum.INTEGER)
  private int taskType;

  @Column(name = "task_status", type = TypeEnum.INTEGER)
  private int taskStatus;

  @Column(name = "request_type", type = TypeEnum.INTEGER)
  private int taskRequestType;

  @Column(name = "user_id", type = TypeEnum.LONG)
  private long userId;

  @Column(name = "task_title", type = TypeEnum.TEXT)
  private String taskTitle;

  @Column(name = "strings_parames_str", type = TypeEnum.TEXT)
  private String stringsParamesStr;

  private HashMap<String, String> stringsParams;

  /**
   * Head of a singly linked free list built through next. sPoolSize counts its length, and recycle
   * stops adding objects at MAX_POOL_SIZE (50). All three are read and written only inside
   * sPoolLock.
   */
  private static RequestTask sPool;
  private static final Object sPoolLock = new Object();
  private static int sPoolSize = 0;
  private static final int MAX_POOL_SIZE = 50;

  /**
   * Static setters that return the value they store, so a caller can assign and use it in one
   * expression.
   */
  public static int setStatusOf(RequestTask requestTask, int status) {
    requestTask.taskStatus = status;
    return status;
  }

  public static Object setRequestResultOf(RequestTask requestTask, Object result) {
    requestTask.requestResult = result;
    return result;
  }

  public static MessageListener getProgressListenerOf(RequestTask requestTask) {
    return requestTask.progressListener;
  }

  public static String getAssociateIdOf(RequestTask task) {
    return task.associateIdStr;
  }

  public final long getTaskId() {
    return this.taskId;
  }

  public final int getTaskType() {
    return this.taskType;
  }

  public final int getTaskStatus() {
    return this.taskStatus;
  }

  public final synchronized void setTaskStatus(int taskStatus) {
    this.taskStatus = taskStatus;
  }

  public final String getAssociateIdStr() {
    return this.associateIdStr;
  }

  public final String getTaskTitle() {
    return this.taskTitle;
  }

  public final Parameter getRequestParames() {
    return this.requestParames;
  }

  public final HashMap<String, String> getStringsParams() {
    return this.stringsParams;
  }

  public final String getFilePath() {
    return this.filePath;
  }

  public final RequestTask getNext() {
    return this.next;
  }

  public final synchronized void setNext(RequestTask next) {
    this.next = next;
  }

  public final Object getRequestResult() {
    return this.requestResult;
  }

  public final void setProgressListener(MessageListener messageListener) {
    this.progressListener = messageListener;
  }

  public final boolean isAllowUseMobileNet() {
    return allowUseMobileNet;
  }

  public final void setAllowUseMobileNet(boolean allowUseMobileNet) {
    this.allowUseMobileNet = allowUseMobileNet;
  }

  /**
   * Leaves fromDB true and takes the current user id, or 0 when LosApp has no instance. obtain
   * also falls back to this constructor when the pool is empty, and create then overwrites the
   * fields.
   */
  public RequestTask() {
    this.taskType = 1;
    this.taskStatus = 0;
    this.taskRequestType = TYPE_POST_FILE;
    this.fromDB = true;
    this.userId =
        LosApp.getInstance() != null ? LosApp.getInstance().getCurrentUserId() : 0;
  }

  @Override
  public final String toString() {
    return "RequestTask [taskId=" + taskId
        + ", taskType=" + taskType
        + ", taskStatus=" + taskStatus
        + ", requestType=" + taskRequestType
        + ", userId=" + userId
        + ", associateIdStr=" + associateIdStr
        + ", taskTitle=" + taskTitle
        + ", requestUrl=" + requestUrl
        + ", requestParames=" + requestParames
        + ", requestParamesStr=" + requestParamesStr
        + ", stringsParams=" + stringsParams
        + ", stringsParamesStr=" + stringsParamesStr
        + ", filesParams=" + filesParams
        + ", filesParamesStr=" + filesParamesStr
        + ", file=" + file
        + ", filePath=" + filePath
        + ", fileKeyString=" + fileKeyString
        + ", requestResult=" + requestResult
        + ", mProgressListener=" + progressListener
        + ", fromDB=" + fromDB
        + ", allowUse\uff2dobileNet=" + allowUseMobileNet + "]";
  }

  /**
   * Pops the pool head and detaches its next link inside the lock, so a reused object never keeps
   * an old chain. With an empty pool it builds a new object outside the lock.
   */
  private static RequestTask obtain() {
    synchronized (sPoolLock) {
      if (sPool != null) {
        RequestTask task = sPool;
        sPool = task.next;
        task.next = null;
        sPoolSize--;
        return task;
      }
    }
    return new RequestTask();
  }

  /**
   * Returns null when the current user id is 0 or LosApp has no instance. Otherwise it marks the
   * task as not from the database and copies in the arguments. If parames is given, it stamps
   * request_time as "<millis>_<userId>" (for example "12345_42") and snapshots all entries into
   * requestParamesStr. Later changes to the Parameter object are therefore not reflected in the
   * stored string.
   */
  public static RequestTask create(int requestType, String taskTitle, String url,
                                   Parameter parames, int taskType, String fileKeyString,
                                   String associateIdStr) {
    RequestTask task = obtain();
    long userId = LosApp.getInstance() != null ? LosApp.getInstance().getCurrentUserId() : 0;
    if (userId != 0) {
      task.fromDB = false;
      task.userId = userId;
      task.taskRequestType = requestType;
      task.taskType = taskType;
      task.taskTitle = taskTitle;
      task.requestUrl = url;
      task.associateIdStr = associateIdStr;
      task.fileKeyString = fileKeyString;
      task.requestParames = parames;
      // The timestamp is added before encoding so that the stored string includes it.
      if (task.requestParames != null) {
        task.requestParames.put("request_time", "" + System.currentTimeMillis() + "_" + userId);
        encodeParames(task);
      }
      return task;
    }
    return null;
  }

  /**
   * Builds a TYPE_POST_FILE task through create, which can return null. It then keeps
   * stringsParams and flattens its entries with non-null values into stringsParamesStr, using the
   * same format as encodeParames.
   */
  public static RequestTask createWithFiles(String taskTitle, String requestUrl,
                                            Parameter requestParames, int taskType,
                                            String fileKeyString, String associateIdStr,
                                            HashMap<String, String> stringsParams,
                                            File file) {
    RequestTask task = create(TYPE_POST_FILE, taskTitle, requestUrl, requestParames, taskType,
        fileKeyString, associateIdStr);
    if (task != null) {
      task.stringsParams = stringsParams;
      if (stringsParams != null && !stringsParams.isEmpty()) {
        if (task.stringsParams != null && task.stringsParams.size() > 0) {
          StringBuffer sb = new StringBuffer();
          Set<Entry<String, String>> set = task.stringsParams.entrySet();
          for (Entry<String, String> entry : set) {
            if (entry.getValue() != null) {
              sb.append(entry.getKey() + ENTRY_KEY_VALUE_SPLITTER + entry.getValue() +
                  ENTRY_SPLITTER);
            }
          }
          // Removes the trailing "=;=". With one entry the buffer is "k=,=v=;=", which is 8
          // characters, so the index is 5 and "k=,=v" remains. If every value was null the buffer
          // is empty, the index is -3, and nothing is deleted.
          int lastSplitterIndex = sb.length() - ENTRY_SPLITTER.length();
          if (lastSplitterIndex > 0) {
            sb.delete(lastSplitterIndex, sb.length());
          }
          task.stringsParamesStr = sb.toString();
        }
      }

      // The File is kept even when it does not exist, so execute will still try to upload it. Only
      // a file that exists gets a filePath for storage.
      task.file = file;
      if (file != null && file.exists()) {
        if (task.file != null && task.file.exists()) {
          task.filePath = task.file.getAbsolutePath();
        }
      }
    }
    return task;
  }

  /**
   * String.split treats these splitters as regular expressions. They match literally because none
   * of "=", ";" or "," is special. Keys and values must not contain either sequence, or parsing
   * will cut them at the wrong place.
   */
  private static final String ENTRY_SPLITTER = "=;=";
  private static final String ENTRY_KEY_VALUE_SPLITTER = "=,=";

  /**
   * Each value is stored through toString, so non-string values come back from parseRequestParames
   * as strings.
   */
  private static void encodeParames(RequestTask requestTask) {
    if (requestTask.requestParames == null
        || requestTask.requestParames.size() <= 0) {
      return;
    }
    StringBuffer entryBuffer = new StringBuffer();
    Map<String, Object> params = requestTask.requestParames.getParams();
    for (Map.Entry<String, Object> entry : params.entrySet()) {
      if (entry.getValue() != null) {
        entryBuffer.append(entry.getKey() + ENTRY_KEY_VALUE_SPLITTER
            + entry.getValue().toString() + ENTRY_SPLITTER);
      }
    }
    int lastSplitterIndex = entryBuffer.length() - ENTRY_SPLITTER.length();
    if (lastSplitterIndex > 0) {
      entryBuffer.delete(lastSplitterIndex, entryBuffer.length());
    }
    requestTask.requestParamesStr = entryBuffer.toString();
  }

  /**
   * Splits the text on "=;=" and then each entry at its first "=,=". An entry with no splitter, or
   * with an empty key (splitter at index 0), is dropped. requestParames is created only when
   * needed, so an empty string leaves it null. For example, "a=,=1=;=b=,=2" yields a→"1" and
   * b→"2".
   */
  private void parseRequestParames() {
    if (!StringUtils2.isEmpty(requestParamesStr)) {
      String[] entrys = requestParamesStr.split(ENTRY_SPLITTER);
      for (String entry : entrys) {
        int index = entry.indexOf(ENTRY_KEY_VALUE_SPLITTER);
        if (index > 0) {
          if (requestParames == null) {
            requestParames = new Parameter();
          }
          requestParames.put(entry.substring(0, index),
              entry.substring(index + ENTRY_KEY_VALUE_SPLITTER.length()));
        }
      }
    }
  }

  /**
   * Same parsing as parseRequestParames, but the result goes into a plain String map.
   */
  private void parseStringsParames() {
    if (!StringUtils2.isEmpty(stringsParamesStr)) {
      String[] entrys = stringsParamesStr.split(ENTRY_SPLITTER);
      for (String entry : entrys) {
        int index = entry.indexOf(ENTRY_KEY_VALUE_SPLITTER);
        if (index > 0) {
          if (stringsParams == null) {
            stringsParams = new HashMap<String, String>();
          }
          stringsParams.put(entry.substring(0, index),
              entry.substring(index + ENTRY_KEY_VALUE_SPLITTER.length()));
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Always reports progress 0 and STATUS_READY first. Without network the task ends in STATUS_FAIL
   * without calling responseCallback. Preconditions: fromDB is false and requestParames is
   * non-null. The upload returns before the post is sent.
   */
  public final void execute(MessageListener messageListener, ResponseCallback responseCallback) {
    this.progressListener = messageListener;
    this.taskStatus = STATUS_READY;
    if (progressListener != null) {
      progressListener.onProgressChanged(0);
      progressListener.onTaskStatusChanged(STATUS_READY);
    }
    // With no network the listener is simply dropped. It never receives STATUS_FAIL, although it
    // was already told STATUS_READY.
    if (!NetworkUtil.isNetworkAvailable()) {
      this.taskStatus = STATUS_FAIL;
      progressListener = null;
    } else {
      // junit's assertFalse throws AssertionFailedError for a task that still has fromDB set.
      Assert.assertFalse(fromDB);
      boolean hasFile = this.file != null;
      if (hasFile) {
        RequestTaskProgressListener uploadProgressListener =
            new RequestTaskProgressListener(this);
        // uploadFile returns either one of the two failure strings checked next or a value that is
        // then posted under fileKeyString. On failure the method returns early and
        // progressListener stays set.
        String uploadResult = HttpUtil.uploadFile(file, uploadProgressListener);
        if ("fail_nonexistence".equals(uploadResult) || "fail_net_no_good".equals(uploadResult)) {
          this.taskStatus = STATUS_FAIL;
          return;
        }
        // the uploaded file is sent on under its key as a string parameter
        if (this.stringsParams == null) {
          this.stringsParams = new HashMap<String, String>();
        }
        this.stringsParams.put(this.fileKeyString, uploadResult);
      }
      // The response callback receives both this task and the caller's callback.
      HttpResponseCallback httpResponseCallback =
          new HttpResponseCallback(
              this, responseCallback);
      Logger.debug(this.getClass(), "entry of post:" + this.stringsParams);
      Logger.debug(this.getClass(), "parames of post:" + this.requestParames.getParams());
      if (taskRequestType == TYPE_POST_FILE)
        HttpUtil.postWithFiles(requestUrl, requestParames, stringsParams, filesParams, httpResponseCallback);
      else if (taskRequestType == TYPE_POST_No_FILE)
        HttpUtil.post(requestUrl, requestParames, httpResponseCallback);
      progressListener = null;
    }
  }

  /**
   * Each value is turned into a File from its path text. The files are not checked for existence
   * here.
   */
  private void parseFileParames() {
    if (StringUtils2.isEmpty(filesParamesStr) || StringUtils2.isEmpty(filesParamesStr))
      return;
    String[] entrys = filesParamesStr.split(ENTRY_SPLITTER);
    for (String entry : entrys) {
      int index = entry.indexOf(ENTRY_KEY_VALUE_SPLITTER);
      if (index > 0) {
        if (filesParams == null) {
          filesParams = new HashMap<String, File>();
        }
        filesParams.put(entry.substring(0, index), new File(entry.substring(index
            + ENTRY_KEY_VALUE_SPLITTER.length())));
      }
    }
  }

  /**
   * Runs only once, because fromDB is cleared at the end and a second call does nothing. file is
   * rebuilt only when filePath is non-empty.
   */
  public final void restoreParames() {
    if (this.fromDB) {
      this.parseFileParames();
      this.parseRequestParames();
      this.parseStringsParames();
      if (!StringUtils2.isEmpty(filePath) && !StringUtils2.isEmpty(filePath)) {
        this.file = new File(filePath);
      }
      this.fromDB = false;
    }
  }

  /**
   * The caller must drop its reference after this call, because the next obtain may hand the same
   * object out again. Once 50 objects are pooled, the reset object is not kept.
   */
  public final void recycle() {
    this.taskId = 0;
    this.taskRequestType = 0;
    this.taskStatus = 0;
    this.userId = 0;
    this.taskType = 0;
    this.associateIdStr = null;
    this.taskTitle = null;
    this.requestUrl = null;
    this.requestParames = null;
    this.requestParamesStr = null;
    this.stringsParamesStr = null;
    this.stringsParams = null;
    this.filesParams = null;
    this.filesParamesStr = null;
    this.fileKeyString = null;
    this.file = null;
    this.filePath = null;
    this.next = null;
    this.requestResult = null;
    this.progressListener = null;
    this.fromDB = true;
    this.allowUseMobileNet = false;
    synchronized (sPoolLock) {
      if (sPoolSize < MAX_POOL_SIZE) {
        this.next = sPool;
        sPool = this;
        sPoolSize++;
      }
    }
  }

    // Members under the names their callers use

    public final String getStudentId() {
        return associateIdStr;
    }
}
