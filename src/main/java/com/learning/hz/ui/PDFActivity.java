/*
 * Displays a PDF file as a scrolling list of pages with a page counter, titled from the caller's
 * intent. onCreate finds the views first, then reads the path extra and calls showPdf. showPdf
 * opens the file through openPdf, attaches a page adapter and tracks the top visible page. The
 * opened document is held in core until onDestroy releases it.
 */
package com.learning.hz.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hongyin.pdf.MuPDFCore;
import com.learning.hz.R;
import com.learning.hz.adapter.PdfPageAdapter;

import java.io.File;

public class PDFActivity extends BaseActivity implements View.OnClickListener {

    // 控件
    private TextView titleView;
    private ListView pdfList;
    private RelativeLayout otherPdfLayout;
    private TextView pageCounter;
    // 变量
    private int pageType;// 文件类型
    private LayoutInflater inflater;
    private String pdfPath;

    private PdfPageAdapter pdfAdapter;
    private MuPDFCore core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        inflater = getLayoutInflater();
        // Views must be found before showPdf, which writes to pdfList and pageCounter.
        initViews();

        pageType = getIntent().getIntExtra("type", 0);
        String scoName = getIntent().getStringExtra("scoName");
        titleView.setText(scoName);
        pdfPath = getIntent().getStringExtra("PDFStr");
        showPdf(pdfPath);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        ImageView backButton=findViewById(R.id.iv_back);
        pdfList = findViewById(R.id.lv_pdf);
        otherPdfLayout = findViewById(R.id.rl_other_pdf);
        pageCounter = findViewById(R.id.tv_pdf_page);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // core stays null when opening failed, so it is released only if a document was opened.
        if (core != null) core.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * For a document with no pages, releases the core it opened and returns null instead, so
     * callers treat null as a failed parse. Other failures reach the caller as exceptions.
     */
    private MuPDFCore openPdf(String path) throws Exception {
        int lastSlashPos = path.lastIndexOf('/');
        String fileName = lastSlashPos == -1 ? path
                : path.substring(lastSlashPos + 1);
        new String(fileName);
        MuPDFCore core = new MuPDFCore(this, path);
        if (core != null && core.countPages() == 0) {
            core.onDestroy();
            core = null;
        }
        return core;
    }

    private void showPdf(String path) {
        File file = new File(path);
        try {
            core = openPdf(file.getAbsolutePath());

            // A null core means the file opened but had no pages. Exceptions thrown while opening
            // go to the second message in the catch block.
            if (core == null) {
                new AlertDialog.Builder(this).setMessage("解析文件错误1!")
                        .setPositiveButton("确定", null).show();
            } else {
                pdfAdapter = new PdfPageAdapter(inflater, core, otherPdfLayout);
                pdfList.setAdapter(pdfAdapter);
                // The counter starts at page 1 of the adapter's count before any scroll event
                // arrives.
                pageCounter.setText("1/" + pdfAdapter.getCount());
            }
            // PDF页码显示
            pdfList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        default:
                            break;
                    }
                }

                // Counts from the top visible row: when item index 4 is first of 20 rows, the
                // counter reads 5/20.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // 显示当前页
                    pageCounter.setText((firstVisibleItem + 1) + "/" + totalItemCount);
                }
            });
        } catch (Exception e) {
            // Any exception while opening the file or setting up the list shows this message, and
            // the screen stays open.
            new AlertDialog.Builder(this).setMessage("解析文件错误2!")
                    .setPositiveButton("确定", null).show();
        }
    }
}
