/*
 * Lists chat search results with the number of matching records for each. Each result wraps an
 * object that may be an RCSSession. A session row starts from the peer id and a default portrait,
 * then is filled from a map of user info keyed by session id. On each bind a new SessionViewModel
 * looks the user up, fills that map and, if the info was missing, redraws the row. Tapping a row
 * hands the cached info to the listener, or shows a toast if none has arrived yet.
 */
package com.syvotia.mmtp.view.server.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.SearchChatRecordItemBinding;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.server.SearchChatRecordViewModel;
import com.syvotia.mmtp.view.server.SessionViewModel;

import java.util.HashMap;
import java.util.Map;

public class SearchChatRecordAdapter extends BaseQuickAdapter<SearchResultInfo, BaseDataBindingHolder> {

 /**
  * Lifecycle owner for the observers that the lookups register.
  */
 private AppCompatActivity mContext;
 /**
  * Filled only by swapUserInfo callbacks and read by convert and the click handler. It lives as
  * long as the adapter.
  */
 private Map<String, IMUserInfo> mImUserInfoMap;
 private SearchChatRecordViewModel mViewModel;
 public OnItemClickListener mListener;

 public SearchChatRecordAdapter(AppCompatActivity context, SearchChatRecordViewModel viewModel) {
  super(R.layout.search_chat_record_item);
  mContext = context;
  mViewModel = viewModel;
  mImUserInfoMap = new HashMap<>();
 }

 @Override
 protected void convert(BaseDataBindingHolder holder, SearchResultInfo info) {
  ViewDataBinding dataBinding = holder.getDataBinding();
  if (dataBinding instanceof SearchChatRecordItemBinding) {
   SearchChatRecordItemBinding itemBinding = (SearchChatRecordItemBinding) dataBinding;
   Object object = info.getObject();
   // The tag records which result this view currently shows, so a late lookup for a recycled view
   // can tell that its row has moved on.
   itemBinding.rootLayout.setTag(R.id.root_layout, object);
   if (object instanceof RCSSession) {
    RCSSession session = (RCSSession) object;
    // Defaults are set first so a recycled view does not keep the previous row's name, job or
    // portrait when nothing is cached.
    itemBinding.tvName.setText(String.valueOf(session.getPeerId()));
    itemBinding.tvJobName.setText("");
    itemBinding.ivPortrait.setImageResource(R.mipmap.icon_portrait_man);
    IMUserInfo userInfo = mImUserInfoMap.get(session.getSessionId());
    if (userInfo != null) {
     itemBinding.tvName.setText(userInfo.getRealName());
     if (TextUtils.isEmpty(userInfo.getJobName())) {
      itemBinding.tvJobName.setText(userInfo.getOrgName());
     } else {
      itemBinding.tvJobName.setText(userInfo.getJobName());
     }
     if (userInfo.getSex() == 1) {
      itemBinding.ivPortrait.setImageResource(R.mipmap.icon_portrait_man);
     } else {
      itemBinding.ivPortrait.setImageResource(R.mipmap.icon_portrait_woman);
     }
     // A cached row still refreshes the cache but passes false, so the callback does not redraw
     // it.
     swapUserInfo(itemBinding, session, false);
    } else {
     swapUserInfo(itemBinding, session, true);
    }
    itemBinding.rootLayout.setOnClickListener(v -> {
     IMUserInfo currentUserInfo = mImUserInfoMap.get(session.getSessionId());
     if (currentUserInfo == null) {
      ToastUtil.showShort("查询不到该用户");
     } else {
      if (mListener != null) {
       mListener.onItemClick(session.getSessionId(), currentUserInfo);
      }
     }
    });
   } else {
    // Non-session results show only the record count. Their object is still stored in the tag.
    itemBinding.tvName.setText("");
   }
   // Counts above 1 are shown as they are, and 1, 0 or a negative count all read as one record.
   // For example, 5 gives "5条相关记录".
   itemBinding.tvRelateNum.setText(info.getReleateNum() > 1 ?
           info.getReleateNum() + "条相关记录" : "1条相关记录");

  }
 }

 /**
  * Each call adds an observer tied to the activity lifecycle, so rebinding rows adds more
  * observers. The callback redraws the row only while it still shows this session.
  */
 private void swapUserInfo(SearchChatRecordItemBinding itemBinding, RCSSession session, boolean need2Show) {

  SessionViewModel viewModel = new SessionViewModel();
  // The lookup goes by peer id, while results are cached under the session id.
  viewModel.swapUserId(String.valueOf(session.getPeerId()))
          .observe(mContext, imUserInfo -> {
           if (imUserInfo == null) {
            return;
           }

           // The identity check compares against the exact session object currently bound to the
           // view.
           if (need2Show && itemBinding.rootLayout.getTag(R.id.root_layout) == session) {
            itemBinding.tvName.setText(imUserInfo.getRealName());
            if (TextUtils.isEmpty(imUserInfo.getJobName())) {
             itemBinding.tvJobName.setText(imUserInfo.getOrgName());
            } else {
             itemBinding.tvJobName.setText(imUserInfo.getJobName());
            }

            if (imUserInfo.getSex() == 1) {
             itemBinding.ivPortrait.setImageResource(R.mipmap.icon_portrait_man);
            } else {
             itemBinding.ivPortrait.setImageResource(R.mipmap.icon_portrait_woman);
            }

           }
           // Writes the real name into the session object itself, so the search result changes
           // too.
           session.setName(imUserInfo.getRealName());
           mImUserInfoMap.put(session.getSessionId(), imUserInfo);
          });
 }

 public void setOnItemClickListener(OnItemClickListener listener) {
  mListener = listener;
 }

 public interface OnItemClickListener {
  void onItemClick(String sessionId, IMUserInfo info);
 }
}
