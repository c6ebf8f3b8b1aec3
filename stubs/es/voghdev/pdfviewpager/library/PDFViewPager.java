// Stand-in for PdfViewPager's PDFViewPager: a ViewPager with one page per page of a local PDF file.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        setAdapter(new PDFPagerAdapter(context, pdfPath));
    }

    @Override
    protected void onDetachedFromWindow() {
        ((PDFPagerAdapter) getAdapter()).close();
        super.onDetachedFromWindow();
    }
}
