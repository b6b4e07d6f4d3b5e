/*
 * Extends d_2 and, through a(), supplies the data-binding mappers of four libraries: the androidx
 * base adapters and three com.dylanc.viewbinding modules. A new list and new mapper instances are
 * created on every call.
 */
package com.ixbevia.youth.camera;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.d_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d_2 {

  private static final SparseIntArray EMPTY_MAPPING = new SparseIntArray(0);

  @Override
  public List<d_2> a() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dylanc.viewbinding.DataBinderMapperImpl());
    result.add(new com.dylanc.viewbinding.base.DataBinderMapperImpl());
    result.add(new com.dylanc.viewbinding.nonreflection.DataBinderMapperImpl());
    // The list is built as ArrayList<DataBinderMapper>, then cast through a raw List to match the
    // List<d_2> return type; the cast is unchecked.
    return (List<d_2>) (List) result;
  }
}
