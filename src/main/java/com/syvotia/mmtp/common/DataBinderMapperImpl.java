/*
 * Data binding mapper for a module that owns no layouts. Both getDataBinder overloads answer null
 * and getLayoutId answers 0, so lookups pass on to the other mappers. convertBrIdToString turns a
 * binding id into its name through a fixed table of 26 entries, and collectDependencies adds the
 * base adapters mapper so that it is searched as well.
 */
package com.syvotia.mmtp.common;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of the common module: it declares no layouts, so every lookup falls through to the other
 * mappers; it only names its binding ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in the table, for example 26 or any negative id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; the list holds exactly this one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The capacity matches the 26 keys 0 to 25 put below, so filling the table needs no resize.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      // Id 0 is the data binding library's id for a change to all properties of an object.
      sKeys.put(0, "_all");
      sKeys.put(1, "agentMatter");
      sKeys.put(2, "annex");
      sKeys.put(3, "annexCount");
      sKeys.put(4, "business");
      sKeys.put(5, "comment");
      sKeys.put(6, "content");
      sKeys.put(7, "context");
      sKeys.put(8, "data");
      sKeys.put(9, "describe");
      sKeys.put(10, "issue");
      sKeys.put(11, "jobName");
      sKeys.put(12, "loginViewModel");
      sKeys.put(13, "manager");
      sKeys.put(14, "message");
      sKeys.put(15, "mineFragment");
      sKeys.put(16, "moment");
      sKeys.put(17, "momentUnite");
      sKeys.put(18, "name");
      sKeys.put(19, "notice");
      sKeys.put(20, "originName");
      sKeys.put(21, "rxActivity");
      sKeys.put(22, "time");
      sKeys.put(23, "title");
      sKeys.put(24, "unReadCount");
      sKeys.put(25, "user");
    }
  }
}
