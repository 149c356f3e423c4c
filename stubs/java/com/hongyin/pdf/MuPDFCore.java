// Stand-in for the native MuPDF renderer's MuPDFCore: members the app calls only, handed on to Apache PDFBox.
package com.hongyin.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;

public class MuPDFCore {
    private final PDDocument document;
    private final PDFRenderer renderer;

    /** Throws when the file can't be read or parsed as a PDF. */
    public MuPDFCore(Context context, String path) throws Exception {
        document = Loader.loadPDF(new File(path));
        renderer = new PDFRenderer(document);
    }

    /** Frees the document; the core is not used afterwards. */
    public synchronized void onDestroy() {
        try {
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized int countPages() {
        return document.getNumberOfPages();
    }

    /** Page size in points, as the page is shown (rotation applied). */
    public synchronized PointF getPageSize(int page) {
        PDPage p = document.getPage(page);
        float w = p.getCropBox().getWidth();
        float h = p.getCropBox().getHeight();
        return p.getRotation() % 180 == 0 ? new PointF(w, h) : new PointF(h, w);
    }

    /**
     * Renders page scaled to pageW x pageH and returns the patchW x patchH area at (patchX, patchY).
     * Returns null when the page can't be rendered.
     */
    public synchronized Bitmap drawPage1(int page, int pageW, int pageH, int patchX, int patchY,
                                         int patchW, int patchH, long cookie) {
        // The cookie is ignored, so a render here can't be aborted, unlike MuPDF, whose cookie
        // lets another thread cancel drawing midway.
        try {
            PointF size = getPageSize(page);
            BufferedImage image = new BufferedImage(patchW, patchH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setBackground(Color.WHITE); // PDFBox clears the page with the background colour
            g.clearRect(0, 0, patchW, patchH);
            g.translate(-patchX, -patchY);
            // Pages are rendered by PDFBox here, where MuPDFCore renders them through MuPDF's
            // native library.
            renderer.renderPageToGraphics(page, g, pageW / size.x, pageH / size.y);
            g.dispose();
            int[] pixels = image.getRGB(0, 0, patchW, patchH, null, 0, patchW);
            return Bitmap.createBitmap(pixels, patchW, patchH, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
