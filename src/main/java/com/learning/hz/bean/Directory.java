/*
 * Holds one Scorm alongside a list of Scorm entries; both are plain references that are null until
 * set.
 */
package com.learning.hz.bean;

import java.util.List;

public class Directory {
	private Scorm mScorm;
	private List<Scorm> mScorms;
	
	public Scorm getmScorm() {
		return mScorm;
	}
	public void setmScorm(Scorm mScorm) {
		this.mScorm = mScorm;
	}
	public List<Scorm> getmScorms() {
		return mScorms;
	}
	public void setmScorms(List<Scorm> mScorms) {
		this.mScorms = mScorms;
	}
	
}
