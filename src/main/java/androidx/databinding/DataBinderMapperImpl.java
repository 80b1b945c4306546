/*
 * DataBindingUtil's merged mapper, which its package-private constructor seeds with only the app
 * module's mapper.
 */
package androidx.databinding;

/**
 * The app's merged mapper that DataBindingUtil uses: the app module's mapper and, through its
 * dependencies, those of the libraries.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lordevia.eztaxi.DataBinderMapperImpl());
  }
}
