/*
 * Reads the TagCloudLayout XML attributes once into fields: horizontal and vertical spacing in
 * pixels, a maximum count and a single-line flag. Only the two spacings are exposed through
 * getters.
 */
package com.learning.hz.tagcloud;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.learning.hz.R;

public class TagCloudConfiguration {
	private int horizontalSpacing;
	private int verticalSpacing; 
	private int maxCount;
	private boolean singleLine;
	
	public TagCloudConfiguration(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
		try { 
			// 按 TagCloudLayout 属性下标读取
			horizontalSpacing = ta.getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacingHorizontal, 5);
			// Defaults are raw pixels, not dp: 10 vertical here, and 5 for the horizontal spacing
			// above.
			verticalSpacing = ta.getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacingVertical, 10);
			//列表数目
			maxCount = ta.getInteger(R.styleable.TagCloudLayout_tagMaxCount, 10);
			singleLine = ta.getBoolean(R.styleable.TagCloudLayout_tagSingleLine, false);
		} finally { 
			// Recycling in finally returns the TypedArray even if reading an attribute throws.
			ta.recycle();
		}
	} 

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}
 
	public int getVerticalSpacing() {
		return verticalSpacing;
	} 
	
}
