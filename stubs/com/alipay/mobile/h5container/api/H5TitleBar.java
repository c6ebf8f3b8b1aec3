// Stand-in for mPaaS's default H5TitleBar: a status-bar spacer above a title row (title in the middle, option
// buttons on the right). Its views carry the app's ids h5_status_bar_adjust_view and h5_title_bar_layout, looked up
// by name, as the library's merged layout would give them.
package com.alipay.mobile.h5container.api;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.nebula.view.H5TitleView;

public class H5TitleBar implements H5TitleView {
    protected View contentView;
    protected TextView tvTitle;
    protected View h5NavOptions;
    protected View h5NavOptions1;
    protected View btIcon;
    protected View btIcon1;
    protected View btMenu;
    protected View btMenu1;

    public H5TitleBar(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View statusBar = new View(context);
        statusBar.setId(idOf(context, "h5_status_bar_adjust_view"));
        statusBar.setVisibility(View.GONE);
        root.addView(statusBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        RelativeLayout titleRow = new RelativeLayout(context);
        titleRow.setId(idOf(context, "h5_title_bar_layout"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        root.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        tvTitle = new TextView(context);
        tvTitle.setSingleLine(true);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleRow.addView(tvTitle, titleParams);

        LinearLayout options = new LinearLayout(context);
        options.setGravity(Gravity.CENTER_VERTICAL);
        btIcon1 = new ImageView(context);
        btMenu1 = new ImageView(context);
        h5NavOptions1 = group(context, btIcon1, btMenu1);
        btIcon = new ImageView(context);
        btMenu = new ImageView(context);
        h5NavOptions = group(context, btIcon, btMenu);
        options.addView(h5NavOptions1);
        options.addView(h5NavOptions);
        RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        optionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleRow.addView(options, optionParams);
        contentView = root;
    }

    private static LinearLayout group(Context context, View... children) {
        LinearLayout group = new LinearLayout(context);
        group.setGravity(Gravity.CENTER_VERTICAL);
        for (View child : children) {
            group.addView(child);
        }
        return group;
    }

    private static int idOf(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public String getTitle() {
        return tvTitle.getText().toString();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public TextView getMainTitleView() {
        return tvTitle;
    }
}
