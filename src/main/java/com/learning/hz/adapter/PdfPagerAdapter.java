/*
 * Feeds a ViewPager one page per PDF page at full screen height, each rendered in the background
 * and shown when ready. All pages share one size, fixed in the constructor from page 0's aspect
 * ratio, so pages with other proportions are rendered at that same size. instantiateItem inflates
 * the page view, adds it to the container and returns that same view as its key. isViewFromObject
 * checks that key by identity and destroyItem removes it. Tapping a page asks the study activity
 * to toggle its controls.
 */
package com.learning.hz.adapter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hongyin.pdf.MuPDFCore;
import com.learning.hz.MyApplication;
import com.learning.hz.R;
import com.learning.hz.ui.StudyCourseActivity;

public class PdfPagerAdapter extends PagerAdapter {
    private StudyCourseActivity studyActivity;
    private LayoutInflater inflater;
    private int pageHeight;
    private int pageWidth;
    private MuPDFCore pdfCore;

    public PdfPagerAdapter(StudyCourseActivity studyActivity, LayoutInflater inflater, MuPDFCore pdfCore) {
        this.inflater = inflater;
        this.pdfCore = pdfCore;
        this.studyActivity = studyActivity;
        pageHeight = MyApplication.getScreenHeight();
        PointF size = pdfCore.getPageSize(0);
        // Width follows page 0's ratio at screen height: a 1920-pixel-tall screen and a 595×842
        // page give 1920*595/842 = 1356.8, which is truncated to 1356.
        pageWidth = (int) (pageHeight * size.x / size.y);
    }

    @Override
    public int getCount() {
        return pdfCore.countPages();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_vp_pdf, null);
        final ImageView imageView = view.findViewById(R.id.iv);
        final ProgressBar progressBar = view.findViewById(R.id.pb);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(pageWidth, pageHeight));
        // Rendering runs off the main thread, and onPostExecute then hides the spinner and sets
        // the bitmap on the UI thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return pdfCore.drawPage1(position, pageWidth, pageHeight, 0, 0, pageWidth, pageHeight, 0);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showPage(bitmap);
            }

            protected void showPage(Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
            }
        }.execute();
        // The view must already be in the container when it is returned, because the pager only
        // gets the key object back.
        container.addView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studyActivity.toggleControls();
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }
}
