/*
 * Holds one step of a rectification's progress in private fields with plain getters and setters,
 * and builds the request map for the supervise progress call. getSuperviseProcess sets APICode and
 * returns a map holding only the ID it is given.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 园区端的整改步骤
 */
public class Hx_B_QualityReviseProcess extends BBase implements Serializable {

	/*
		ID			long		整改进度表
		Step		Text(100) - 步骤 比如发起整改,整改,复查,重整改
		Status		Text(10)	- 状态   提交 通过 不通过 受理
		UserID		long        - 操作人员ID
		UserName	Text(10)	- 操作人员Name
		CreateDate	Date and Time	- 操作时间*
		FileCount	Int 32		- 附件个数
		FileID		long			- 附件ID
		FileKind	Char - 附件类型(1-图片 2-视频)
		Remark		Text		- 描述
	*/
	
	public void setID(long iD) {
		ID = iD;
	}
	
	public void setStep(String step) {
		Step = step;
	}
	
	public void setStatus(String status) {
		Status = status;
	}
	public void setUserID(long userID) {
		UserID = userID;
	}
	
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public void setFileID(long fileID) {
		FileID = fileID;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setFileCount(int fileCount) {
		FileCount = fileCount;
	}
	
	public void setFileKind(short fileKind) {
		FileKind = fileKind;
	}
	private long ID;
	private String	Step;
	private String Status;
	private long UserID;
	private String UserName;
	private long FileID;
	private String Remark;
	/**
	 * Held as text rather than a date type, though the column above is described as date and time.
	 */
	private String CreateDate;
	private int FileCount;
	private short FileKind;
	
	public long getID() {
		return ID;
	}
	
	public String getStep() {
		return Step;
	}
	public String getStatus() {
		return Status;
	}
	public long getUserID() {
		return UserID;
	}
	public String getUserName() {
		return UserName;
	}
	
	public long getFileID() {
		return FileID;
	}
	
	public String getRemark() {
		return Remark;
	}
	
	public String getCreateDate() {
		return CreateDate;
	}
	
	public int getFileCount() {
		return FileCount;
	}
        
	public short getFileKind() {
		return FileKind;
	}
	
	/**
	 * The map is keyed by the id argument, not by this object's ID field, and holds Object values,
	 * so the number is not turned into a string as in the other request builders.
	 */
	public HashMap<String, Object> getSuperviseProcess(long id) {
		APICode = "617111";
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("ID", id);
		return reqData;
	}
}
