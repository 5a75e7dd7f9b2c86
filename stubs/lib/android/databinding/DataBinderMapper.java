package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the data-binding runtime's mapper contract (the runtime the generated bindings were
 * made for is not served): turns an inflated layout into its generated binding class.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the libraries this one was built against.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
