/*
 * Supplies a list widget with one row per CadresStudy, showing the lecturer avatar, name, address,
 * time, credit and a seat count line. getView reuses recycled rows through a ViewHolder stored in
 * the row tag and alternates row backgrounds by position.
 */
package com.learning.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.learning.courseware.util.ImageLoader;
import com.learning.hz.R;
import com.learning.hz.bean.CadresStudyBean.CadresStudy;

import java.util.List;

public class CadresStudyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CadresStudy> studies;

	/**
	 * The list is kept by reference and there is no setter, so callers change its contents and
	 * must call notifyDataSetChanged themselves.
	 */
	public CadresStudyAdapter(Context context, List<CadresStudy> studies) {
		this.context = context;
		this.studies = studies;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return studies.size();
	}

	@Override
	public Object getItem(int position) {
		return studies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflating with attachToRoot false takes layout params from the parent while leaving
		// attachment to the list.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cadres_study, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even positions get gray1 and odd positions white, e.g. row 0 gray and row 1 white. It is
		// set on every bind because recycled rows keep their old colour.
		convertView.setBackgroundResource((position & 1) == 0 ? R.color.gray1 : R.color.white);
		CadresStudy study = studies.get(position);

		// The bgdefault image is shown while the avatar loads or when it is missing.
		ImageLoader.loadImage(context, study.getLecturer_avatar(), viewHolder.ivAvatar, R.mipmap.bgdefault);
		viewHolder.tvName.setText(study.getName());
		viewHolder.tvAddress.setText(study.getAddress());
		viewHolder.tvTime.setText(study.getTime());
		viewHolder.tvCredit.setText(study.getCredit());
		// Example: 12 reported and 50 total gives "12人(共50个座位)".
		viewHolder.tvNum.setText(study.getReported_count() + "人" + "(共" + study.getTotal_count() + "个座位)");
		return convertView;
	}

	/**
	 * ButterKnife fills the annotated fields in the constructor, so the layout must contain all
	 * six ids.
	 */
	static class ViewHolder {
		@Bind(R.id.iv_avatar) ImageView ivAvatar;
		@Bind(R.id.tv_name) TextView tvName;
		@Bind(R.id.tv_address) TextView tvAddress;
		@Bind(R.id.tv_time) TextView tvTime;
		@Bind(R.id.tv_credit) TextView tvCredit;
		@Bind(R.id.tv_num) TextView tvNum;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
