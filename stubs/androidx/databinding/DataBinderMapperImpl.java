// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler generates for the app:
// the merged mapper rooted at the app's com.syvotia.mmtp.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.syvotia.mmtp.DataBinderMapperImpl());
    }
}
