package com.eldanex.community;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so this module maps no layouts of its own.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The only dependency listed is the base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
