package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app's own mapper, which in turn
 * brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elterel.unitedrentals.DataBinderMapperImpl());
  }
}
