// Stand-in for PdfViewPager's PDFPagerAdapter over android.graphics.pdf.PdfRenderer: renders each page to a bitmap.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

public class PDFPagerAdapter extends PagerAdapter {
    private static final String TAG = "PDFPagerAdapter";
    private final Context mContext;
    private ParcelFileDescriptor mDescriptor;
    private PdfRenderer mRenderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        mContext = context;
        try {
            mDescriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + pdfPath, e);
            close();
        }
    }

    @Override
    public int getCount() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a plain ImageView holding its own freshly rendered bitmap, with no zoom;
        // the library's pages support pinch zoom.
        ImageView view = new ImageView(mContext);
        view.setAdjustViewBounds(true);
        PdfRenderer.Page page = mRenderer.openPage(position);
        int width = Math.max(1, container.getWidth() > 0 ? container.getWidth() : page.getWidth());
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "close", e);
        }
        mRenderer = null;
        mDescriptor = null;
    }
}
