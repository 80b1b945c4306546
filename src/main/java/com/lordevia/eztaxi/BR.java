package com.lordevia.eztaxi;

/**
 * A convenience class to access fields in the data binding expressions.
 */
public class BR {
  /**
   * Each id here matches the name stored under the same number in
   * DataBinderMapperImpl.InnerBrLookup.
   */
  public static final int _all = 0;

  public static final int isError = 1;

  public static final int isVisible = 2;

  public static final int item = 3;

  public static final int noItemsFound = 4;

  public static final int noItemsFoundIcon = 5;

  public static final int noItemsFoundMessage = 6;

  public static final int tryAgainHandler = 7;

  public static final int vm = 8;
}
