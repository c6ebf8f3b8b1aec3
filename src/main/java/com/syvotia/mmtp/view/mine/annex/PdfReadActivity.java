/*
 * Shows a PDF whose file path, plus an optional title, arrives as extras on the launching Intent.
 * initVariable copies the "pdfPath" and "title" extras into fields, and initView uses them to set
 * the bound title and add a PDFViewPager to the container. It therefore needs initVariable to run
 * first. Tapping the path label shows a toast with the stored path, or a failure message when
 * there is none.
 */
package com.syvotia.mmtp.view.mine.annex;

import android.content.Intent;
import android.text.TextUtils;

import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityPdfReadBinding;
import com.syvotia.mmtp.utils.ToastUtil;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

public class PdfReadActivity extends BaseActivity<ActivityPdfReadBinding, PdfReadViewModel> {

    private PDFPagerAdapter mAdapter;
    PDFViewPager pdfViewPager;
    private String pdfPath;
    private int pageNumber = 0;
    private String title;

    @Override
    protected boolean initVariable() {
        // With a null intent both fields stay null, so initView falls back to the default title
        // and builds no pager.
        Intent intent = getIntent();
        if (intent != null) {
            pdfPath = intent.getStringExtra("pdfPath");
            title = intent.getStringExtra("title");
            LogUtils.i("pdf:" + pdfPath);
        }

        return super.initVariable();
    }

    @Override
    protected void initView() {
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either one
        // gets the fallback title.
        if (!TextUtils.isEmpty(title)) {
            mBinding.setTitle(title);
        } else {
            mBinding.setTitle("开始阅读");
        }
        mBinding.setContext(this);
        // The pager is built from pdfPath only when one arrived; the path click below also checks it.
        if (!TextUtils.isEmpty(pdfPath)) {
            pdfViewPager = new PDFViewPager(this, pdfPath);
            mBinding.flContainer.addView(pdfViewPager);
        }
        // The listener is set even when no pager was built, so the label still answers a tap with
        // the failure toast.
        mBinding.tvPdfPath.setOnClickListener(v -> {
            if(TextUtils.isEmpty(pdfPath)){
                ToastUtil.showShort("文件存储路径获取失败");

            }else{
                ToastUtil.showShort("已保存到：" + pdfPath);
            }



        });
    }

    @Override
    protected PdfReadViewModel initViewModel() {
        return new PdfReadViewModel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
