/*
 * Maps rows of the xUtils table history_record, where history_name is the id column and time is a
 * long column. Both are read and written through plain getters and setters.
 */
package com.learning.hz.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "history_record")
public class HistoryRecord{
	@Column(autoGen = true, isId = true, name = "history_name")
	private String history_name;
	
	@Column(name = "time")
	private long time;

	public String getHistory_name() {
		return history_name;
	}

	public void setHistory_name(String history_name) {
		this.history_name = history_name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
