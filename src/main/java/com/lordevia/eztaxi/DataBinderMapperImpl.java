/*
 * Maps layout resource ids and view tags to binding objects for four layouts, and resolves binding
 * property ids to their names. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP
 * into a small local constant. The root view's tag is then checked against the expected tag
 * string, and the binding is built only on a match. Layouts or ids not listed here give null or 0,
 * and collectDependencies supplies three more mappers from other modules.
 */
package com.lordevia.eztaxi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordevia.eztaxi.databinding.FragmentFixedPriceTripsBindingImpl;
import com.lordevia.eztaxi.databinding.IncludeNoItemsFoundLayoutBindingImpl;
import com.lordevia.eztaxi.databinding.IncludeTryAgainLayoutBindingImpl;
import com.lordevia.eztaxi.databinding.RowFixedPriceTripBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTFIXEDPRICETRIPS = 1;

  private static final int LAYOUT_INCLUDENOITEMSFOUNDLAYOUT = 2;

  private static final int LAYOUT_INCLUDETRYAGAINLAYOUT = 3;

  private static final int LAYOUT_ROWFIXEDPRICETRIP = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fixed_price_trips, LAYOUT_FRAGMENTFIXEDPRICETRIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_no_items_found_layout, LAYOUT_INCLUDENOITEMSFOUNDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_try_again_layout, LAYOUT_INCLUDETRYAGAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fixed_price_trip, LAYOUT_ROWFIXEDPRICETRIP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.row_fixed_price_trip maps to 4, which selects the
    // RowFixedPriceTripBindingImpl case, while an unknown layout id maps to 0 and falls through to
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the exact string for the layout; a different tag on a known layout
      // throws IllegalArgumentException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTFIXEDPRICETRIPS: {
          if ("layout/fragment_fixed_price_trips_0".equals(tag)) {
            return new FragmentFixedPriceTripsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fixed_price_trips is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDENOITEMSFOUNDLAYOUT: {
          if ("layout/include_no_items_found_layout_0".equals(tag)) {
            return new IncludeNoItemsFoundLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_no_items_found_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETRYAGAINLAYOUT: {
          if ("layout/include_try_again_layout_0".equals(tag)) {
            return new IncludeTryAgainLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_try_again_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFIXEDPRICETRIP: {
          if ("layout/row_fixed_price_trip_0".equals(tag)) {
            return new RowFixedPriceTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_fixed_price_trip is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // After the null or empty guard and the tag check on the first view, this array form returns
    // null for every layout id, even a listed one.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Turns a tag string back into its layout resource id, giving 0 for a null or unknown tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for an id outside 0 to 8.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lordevia.ezarchetypelib.DataBinderMapperImpl());
    result.add(new com.lordevia.ezbuyerlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the name table is built only on first use of convertBrIdToString; its keys
   * match the BR constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isError");
      sKeys.put(2, "isVisible");
      sKeys.put(3, "item");
      sKeys.put(4, "noItemsFound");
      sKeys.put(5, "noItemsFoundIcon");
      sKeys.put(6, "noItemsFoundMessage");
      sKeys.put(7, "tryAgainHandler");
      sKeys.put(8, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_fixed_price_trips_0", R.layout.fragment_fixed_price_trips);
      sKeys.put("layout/include_no_items_found_layout_0", R.layout.include_no_items_found_layout);
      sKeys.put("layout/include_try_again_layout_0", R.layout.include_try_again_layout);
      sKeys.put("layout/row_fixed_price_trip_0", R.layout.row_fixed_price_trip);
    }
  }
}
