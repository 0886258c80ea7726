/*
 * Holds one course category node as Strings: its id and name, a parent id in fatherID, an ancestor
 * id and name, a layer, a department, a description and ordering fields.
 */
package com.brirador.delegate.bean.learn;

import java.io.Serializable;

public class LearnCourseTypeBean implements Serializable {

	public String ancestorID;
	public String ancestorName;
	public String classID;
	public String className;
	public String departmentID;
	public String depict;
	public String fatherID;
	public String layerID;
	public String orderID;
	public String orderStr;

	@Override
	public String toString() {
		// classID, layerID and orderID print without quotes, unlike the other fields.
		return "LearnCourseTypeBean{" +
				"ancestorID='" + ancestorID + '\'' +
				", ancestorName='" + ancestorName + '\'' +
				", classID=" + classID +
				", className='" + className + '\'' +
				", departmentID='" + departmentID + '\'' +
				", depict='" + depict + '\'' +
				", fatherID='" + fatherID + '\'' +
				", layerID=" + layerID +
				", orderID=" + orderID +
				", orderStr='" + orderStr + '\'' +
				'}';
	}
}
