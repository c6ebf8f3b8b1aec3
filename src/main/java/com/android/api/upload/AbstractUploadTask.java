/*
 * Models one upload job as a list of file parts plus optional text, with store details and server
 * paths. Task-level state and progress come from the parts: setState accepts finished or failed
 * only once every part agrees, isTaskOver and isTaskFailed scan part states, and the size and
 * uploaded-byte figures are sums over the parts. updateTaskFinished is synchronized and returns
 * true only once, so of several callers only the first to see every part finished gets true.
 */
package com.android.api.upload;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 抽象的上传任务
 * 
 */
public class AbstractUploadTask implements Serializable , Comparable<AbstractUploadTask>{
	public static final int STATE_STARTED = 0;// 开始
	public static final int STATE_CONNECTING = 1;// 启动中..
	public static final int STATE_UPLOADING = 2;// 上传中
	public static final int STATE_PAUSED = 3;// 暂停
	public static final int STATE_FINISHED = 4;// 完成
	public static final int STATE_FAILED = 5;// 失败
	public static final int RETRY_COUNT = 10;
	/**
	 * 任务类型
	 */
	public static final int UPLOAD_TYPE_FENXIAO = 0;// 分销巡检
	public static final int UPLOAD_TYPE_SEC_CHENLIE = 1;// 二次陈列巡检
	public static final int UPLOAD_TYPE_SHOUYIN = 2;// 收银台巡检
	public static final int UPLOAD_TYPE_EA_CHENLIE = 3;// EA陈列巡检
	public static final int UPLOAD_TYPE_EA_CUXIAO = 4;// EA促销折扣巡检
	public static final int UPLOAD_TYPE_EA_SHOW = 5;// 查看EA数据
	private static final String TAG = "AbstractUploadTask";
	/**
	 * Share of the reported total that progressStrategy sets aside for the text.
	 */
	public static final int TEXT_PER = 5;// 文字所占百分比
	private int retry = RETRY_COUNT;// 重传次数
	private int type = -1;// 类型{@link #UPLOAD_TYPE_FENXIAO}
							// {@link #UPLOAD_TYPE_SEC_CHENLIE}
							// {@link #UPLOAD_TYPE_SHOUYIN}

	private boolean isTextFinished = false;// 文字是否上传完成
	/**
	 * 任务id
	 */
	protected String uuid = null;
	/**
	 * 状态
	 */
	protected int state = -1;
	/**
	 * 是否完成
	 */
	private boolean isFinished = false;
	/**
	 * 任务下所有文件总长度
	 */
	protected long size = -1;
	/**
	 * 已上传长度
	 */
	protected long uploadedSize = 0;
	/**
	 * 上次上传的进度
	 */
	private long lastUploadedSize = 0;
	/**
	 * 文件集合
	 */
	protected ArrayList<Part> parts = new ArrayList<Part>();

   /**
    * 门店id
    */
	protected String storeId;
	
	 /**
	    * 门店名称
	    */
		protected String storeName;
	/**
	 * 待上传的文字内容
	 */
	protected String uploadText;

	/**
	 * 图片在服务器的路径
	 */
	private ArrayList<String> serverPaths;
	/**
	 * 门店所在的城市
	 */
	protected String storeCity;
	/***
	 * 备注内容
	 */
	private String memo;
	/**
	 * 是否选中
	 */
	private boolean isCheck;
	/**
	 * 巡检时间
	 */
	private String inspectionTimeStr;
	
	public String getInspectionTimeStr() {
		return inspectionTimeStr;
	}

	public void setInspectionTimeStr(String inspectionTimeStr) {
		this.inspectionTimeStr = inspectionTimeStr;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void addServerPaths(String path) {
		if (serverPaths == null) {
			serverPaths = new ArrayList<String>();
		}
		serverPaths.add(path);
	}

	public ArrayList<String> getServerPaths() {
		return serverPaths;
	}

	public void setServerPaths(ArrayList<String> serverPaths) {
		this.serverPaths = serverPaths;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Sums the bytes each part reports as currently uploaded; the result is zero when parts is
	 * null or empty.
	 */
	public long getCurLength() {
		long len = 0;
		if (parts != null) {
			for (Part part : parts) {
				len += part.getCurLength();
			}
		}
		return len;
	}

	/**
	 * 获取上传任务总大小
	 * 
	 * @return
	 */
	public long getTotalSize() {
		// When parts exist, their sizes are scaled by progressStrategy so the text fills the
		// remaining share. With no parts the total is the text's byte length in the platform
		// default charset, and 0 when there is no text either.
		long len = 0;
		if (parts != null && parts.size() > 0) {
			for (Part part : parts) {
				len += part.getSize();
			}
			return progressStrategy(len);
		} else if (!TextUtils.isEmpty(uploadText)) {
			return uploadText.getBytes().length;
		}
		return 0;
	}
	
    /**
     * 上传进度计算策略
     * @param src 原始长度
     * @return
     */
	public static long progressStrategy(long src){
		// Scales the file bytes so they become 95% of the result: for 950 bytes, 950 + 5*950/95 =
		// 950 + 50 = 1000. Integer division rounds the added share down.
		return src + TEXT_PER * src / (100 - TEXT_PER);
	}

	/**
	 * @return {@link #UPLOAD_TYPE_FENXIAO} {@link #UPLOAD_TYPE_SEC_CHENLIE}
	 *         {@link #UPLOAD_TYPE_SHOUYIN}
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AbstractUploadTask() {
		uuid = UUID.randomUUID().toString();
	}

	public AbstractUploadTask(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<Part> getParts() {
		return parts;
	}

	public void setParts(ArrayList<Part> parts) {
		this.parts = parts;
	}

	public int getState() {
		return state;
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 *            {@link #STATE_STARTED} {@link #STATE_CONNECTING}
	 *            {@link #STATE_PAUSED} {@link #STATE_FINISHED}
	 */
	public void setState(int state) {
		
		// Transient states are stored as given. Finished or failed is stored only when every part
		// already has that same state, and at once when there are no parts. Any other value is
		// ignored.
		if (state == STATE_STARTED || state == STATE_CONNECTING
				|| state == STATE_UPLOADING || state == STATE_PAUSED) {
			this.state = state;
		} else if (state == STATE_FINISHED || state == STATE_FAILED) {
			for (Part part : parts) {
				if (part.getState() != state) {
					return;
				}
			}
			this.state = state;
		}
	}

	/**
	 * @return the storeId
	 */
	public String getStoreId() {
		return storeId;
	}

	/**
	 * @param storeId
	 *            the storeId to set
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * 所有文件都完成时标记任务完成，仅首次标记时返回true
	 */
	public synchronized boolean updateTaskFinished() {
		// Once the flag is set, later calls return false, so only one caller sees completion. With
		// no parts the first call returns true.
		if (isFinished) {
			return false;
		}
		isFinished = true;
		for (Part part : parts) {
			if (!part.isPartFinished()) {
				isFinished = false;
				break;
			}
		}
		return isFinished;
	}

	public boolean isTextFinished() {
		return isTextFinished;
	}

	public void setTextFinished(boolean isTextFinished) {
		this.isTextFinished = isTextFinished;
	}

	/**
	 * 判断所有的内容是否都上传成功
	 * 
	 * @return
	 */
	public boolean isAllFinished() {
		// Only the text flag decides this; part states are not consulted.
		if (isTextFinished) {
			return true;
		}
		return false;
	}

	public synchronized boolean isTaskOver() {
		// True when every part is finished or failed, which includes an empty list.
		for (Part part : parts) {
			if (part.getState() == STATE_FAILED
					|| part.getState() == STATE_FINISHED) {
				continue;
			}
			return false;
		}
		return true;
	}

	public synchronized boolean isTaskFailed() {
		// True only when no part is still pending and at least one part failed. An empty list
		// gives false, and a mix of failed and finished parts gives true.
		boolean isFaild = false;
		for (Part part : parts) {
			if (part.getState() == STATE_FAILED) {
				isFaild = true;
				continue;
			} else if (part.getState() == STATE_FINISHED) {
				continue;
			}
			return false;
		}
		return isFaild;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUploadedSize() {
		// Once the text is done, the stored figure is returned unchanged. Before that it is
		// recomputed as lastUploadedSize plus the parts' current lengths, then cached.
		if (isTextFinished) {
			return uploadedSize;
		}
		uploadedSize = lastUploadedSize + getCurLength();
		return uploadedSize;
	}

	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public long getLastUploadedSize() {
		return lastUploadedSize;
	}

	public void setLastUploadedSize(long lastUploadedSize) {
		this.lastUploadedSize = lastUploadedSize;
	}

	public String getUploadText() {
		return uploadText;
	}

	public void setUploadText(String uploadText) {
		this.uploadText = uploadText;
	}

	public String getStoreCity() {
		return storeCity;
	}

	public void setStoreCity(String storeCity) {
		this.storeCity = storeCity;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public ArrayList<String> getLocalPaths() {

		ArrayList<String> files = null;
		// Returns the paths of parts that are not finished. The list is empty when all parts are
		// finished, and the result is null when parts is null.
		if (parts != null) {
			files = new ArrayList<String>();
			for (Part part : parts) {
				if(part.getState() != STATE_FINISHED){
					files.add(part.getFilePath());
				}
			}
		}

		return files;
	}

	public ArrayList<Part> buildParts(ArrayList<String> paths) {
		ArrayList<Part> temp = null;
		// Paths whose file does not exist are dropped, and the new list replaces parts. With null
		// paths nothing changes and null is returned.
		if (paths != null) {
			temp = new ArrayList<Part>();
			for (String path : paths) {
				File file = new File(path);
				if (file.exists()) {
					Part part = new Part(this, path, file.getName());
					part.setSize(file.length());
					temp.add(part);
				}
			}
			setParts(temp);
		}

		return temp;
	}

    /**
     * 是否含有巡检结果
     * @return
     */
	public boolean hasInspectionResult(){
		// Every type except UPLOAD_TYPE_EA_SHOW counts as having a result, including the default
		// -1.
		return type != UPLOAD_TYPE_EA_SHOW;
	}
	public int getRetry() {
		return retry;
	}

	public void setRetry(int retry) {
		this.retry = retry;
	}
	
	/**
	 * These base versions return empty strings.
	 */
	protected  String buildParams(){
		return "";
	}
	
	protected  String getProgress(){
		return "";
	}

    protected String getTaskName(){
    	return "";
    }

    /**
     * 获取上传任务名字
     * @param type 
     * @return
     */
	public String getTaskName(int type){
		StringBuffer buffer = new StringBuffer();
		String taskName ="";
		// Maps a type to a bracketed label such as [分销巡检]; an unknown type gives an empty string.
		if (type == AbstractUploadTask.UPLOAD_TYPE_FENXIAO) {
			taskName = "分销巡检";
		} else if (type == AbstractUploadTask.UPLOAD_TYPE_SEC_CHENLIE) {
			taskName = "二次陈列巡检";
		} else if (type == AbstractUploadTask.UPLOAD_TYPE_SHOUYIN) {
			taskName = "收银台巡检";
		} else if (type == AbstractUploadTask.UPLOAD_TYPE_EA_CUXIAO) {
			taskName = "促销折扣巡检";
		} else if (type == AbstractUploadTask.UPLOAD_TYPE_EA_CHENLIE) {
			taskName = "陈列活动巡检";
		} else if (type == AbstractUploadTask.UPLOAD_TYPE_EA_SHOW) {
			taskName = "EA查看";
		}
		if(!TextUtils.isEmpty(taskName)){
			buffer.append("[");
			buffer.append(taskName);
			buffer.append("]");
		}
		return buffer.toString();
	}
	
	@Override
	public int compareTo(AbstractUploadTask task) {
		// The result is negated, so sorting puts larger inspectionTimeStr strings first. The
		// comparison is lexical and does not parse the time.
		return -inspectionTimeStr.compareTo(task.getInspectionTimeStr());
	}
}
