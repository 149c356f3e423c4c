/*
 * Lists the pages of a PDF opened in MuPDFCore, one row per page. Each bind sizes the image to the
 * page's aspect ratio, shows a progress bar, and starts an AsyncTask that renders the page to a
 * bitmap off the main thread. The bitmap is shown only if the row still belongs to that page when
 * rendering ends.
 */
package com.learning.hz.adapter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hongyin.pdf.MuPDFCore;
import com.learning.hz.R;

public class ListViewPdfAdapter extends BaseAdapter {
	private MuPDFCore pdfCore;
	private LayoutInflater inflater;
	private int pageWidth;

	public ListViewPdfAdapter(LayoutInflater inflater, MuPDFCore pdfCore,
			int width) {
		this.inflater = inflater;
		this.pdfCore = pdfCore;
		this.pageWidth = width;
	}

	@Override
	public int getCount() {
		return pdfCore.countPages();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vp_pdf, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PointF size = pdfCore.getPageSize(position);
		int width = pageWidth - 20;
		// The height keeps the page's ratio. A 600 by 800 page with pageWidth 520 gives a width of
		// 500 and a height of 800 * 500 / 600, which is 666 after truncation.
		int height = (int) (size.y * width / size.x);
		holder.iv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// The task compares this position tag against its own position when it finishes.
		holder.iv.setTag(position);
		holder.pb.setVisibility(View.VISIBLE);
		holder.iv.setVisibility(View.INVISIBLE);
		final ViewHolder pageHolder = holder;
		AsyncTask<Void, Void, Bitmap> async = new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				return renderPage(voids);
			}

			protected Bitmap renderPage(Void... v) {
				PointF ps = pdfCore.getPageSize(position);
				// The bitmap is drawn at pageWidth - 50, narrower than the view's pageWidth - 20,
				// with the same aspect ratio.
				int width = pageWidth - 50;
				int height = (int) (ps.y * width / ps.x);
				return pdfCore.drawPage1(position, width, height, 0, 0, width,
						height, 0L);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				showBitmap(bitmap);
			}

			// the holder may have been recycled for another page meanwhile
			protected void showBitmap(Bitmap bitmap) {
				// On a mismatch the bitmap is dropped, and the progress bar stays up for the newer
				// task of that row.
				if ((Integer) pageHolder.iv.getTag() == position) {
					pageHolder.pb.setVisibility(View.GONE);
					pageHolder.iv.setVisibility(View.VISIBLE);
					pageHolder.iv.setImageBitmap(bitmap);
				}
			}
		};

		async.execute();
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.iv)
		ImageView iv;
		@Bind(R.id.pb)
		ProgressBar pb;
		@Bind(R.id.item)
		FrameLayout item;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
