/*
 * Supplies a list-style view with one row per PDF page, and each row shows that page rendered at
 * the screen's width. getView reuses rows through a holder kept in the view's tag and sizes the
 * image from the page's aspect ratio. It then shows the progress bar and starts a background task
 * that renders the page. When the task finishes, the image is shown only if the row still carries
 * the same position tag. The page count, every page size and every render come from the MuPDFCore
 * passed in, which is read on each call.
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

import com.hongyin.pdf.MuPDFCore;
import com.learning.hz.MyApplication;
import com.learning.hz.R;

public class PdfPageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private MuPDFCore pdfCore;
    private Bitmap pageBitmap;
    private View rootView;

    public PdfPageAdapter(LayoutInflater inflater, MuPDFCore pdfCore, View rootView) {
        this.inflater = inflater;
        this.pdfCore = pdfCore;
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        // Asks the core for the count on every call, so no cached value is kept.
        return pdfCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        // Each item is simply its page index; there is no separate data list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PageViewHolder holder;
        // A row is inflated only when no recycled one is offered, and the holder saves the two
        // findViewById lookups on later reuses.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_vp_pdf, null);
            holder = new PageViewHolder();
            holder.thumbnail = convertView.findViewById(R.id.iv);
            holder.progressBar = convertView.findViewById(R.id.pb);
            if (pageBitmap == null) {
                pageBitmap = Bitmap.createBitmap(MyApplication.getScreenWidth(), MyApplication.getScreenHeight(), Bitmap.Config.ARGB_8888);
            } else if (pageBitmap.getWidth() != MyApplication.getScreenWidth() || pageBitmap.getHeight() != MyApplication.getScreenHeight()) {
                pageBitmap = Bitmap.createBitmap(MyApplication.getScreenWidth(), MyApplication.getScreenHeight(), Bitmap.Config.ARGB_8888);
            }
            convertView.setTag(holder);
        } else {
            holder = (PageViewHolder) convertView.getTag();
        }
        PointF size = pdfCore.getPageSize(position);
        int width = MyApplication.getScreenWidth();
        // Height keeps the page's aspect ratio at full screen width: a 595×842 page on a
        // 1080-pixel-wide screen gives 1080*842/595 = 1528.3, which is truncated to 1528.
        int height = (int) (width * size.y / size.x);
        holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // The position is stamped here, before the task starts, so that showPage can tell whether
        // a recycled row has since been rebound to another page.
        holder.thumbnail.setTag(position);
        // Each bind resets the row to its loading state, so a recycled row does not keep showing
        // the previous page's image while the new one renders.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.thumbnail.setVisibility(View.INVISIBLE);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Repeats the size computation off the main thread, so the bitmap is rendered at
                // the same width and height the view was just given.
                PointF size = pdfCore.getPageSize(position);
                int width = MyApplication.getScreenWidth();
                int height = (int) (width * size.y / size.x);
                return pdfCore.drawPage1(position, width, height, 0, 0, width, height, 0);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showPage(bitmap);
            }

            // Only show the bitmap if the recycled view still belongs to this page
            protected void showPage(Bitmap bitmap) {
                // A row that was rebound to another position drops this result and leaves the
                // newer task to fill it.
                if((int)holder.thumbnail.getTag() == position){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.thumbnail.setVisibility(View.VISIBLE);
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }
        }.execute();
        return convertView;
    }

    /**
     * Holds the two child views of a row; it is stored as the row's tag and fetched back on reuse.
     */
    class PageViewHolder {
        private ProgressBar progressBar;
        private ImageView thumbnail;
    }

}
