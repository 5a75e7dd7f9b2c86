/*
 * Connects layout resources to their binding classes. getDataBinder turns a layout resource id
 * into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names
 * the same layout, and builds the matching BindingImpl. getLayoutId does the reverse, from a tag
 * string to a resource id, and convertBrIdToString maps BR ids to property names.
 * collectDependencies adds the base adapters library's mapper alongside this one.
 */
package jp.torbedex.android.ec;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.torbedex.android.ec.databinding.ActivityLicenseBindingImpl;
import jp.torbedex.android.ec.databinding.ActivityMessageDetailBindingImpl;
import jp.torbedex.android.ec.databinding.ActivityMessageListBindingImpl;
import jp.torbedex.android.ec.databinding.ButtonMessageDetailBindingImpl;
import jp.torbedex.android.ec.databinding.FragmentMessageDetailBindingImpl;
import jp.torbedex.android.ec.databinding.ListItemMessageBindingImpl;
import jp.torbedex.android.ec.databinding.ViewNoMessageBindingImpl;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
     * mean a layout this mapper does not know.
     */
    private static final int LAYOUT_ACTIVITYLICENSE = 1;
    private static final int LAYOUT_ACTIVITYMESSAGEDETAIL = 2;
    private static final int LAYOUT_ACTIVITYMESSAGELIST = 3;
    private static final int LAYOUT_BUTTONMESSAGEDETAIL = 4;
    private static final int LAYOUT_FRAGMENTMESSAGEDETAIL = 5;
    private static final int LAYOUT_LISTITEMMESSAGE = 6;
    private static final int LAYOUT_VIEWNOMESSAGE = 7;
    /**
     * Keys are R.layout ids and values the local constants above, one entry for each of the seven
     * layouts.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_license, LAYOUT_ACTIVITYLICENSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail, LAYOUT_ACTIVITYMESSAGEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_list, LAYOUT_ACTIVITYMESSAGELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_message_detail, LAYOUT_BUTTONMESSAGEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_detail, LAYOUT_FRAGMENTMESSAGEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_message, LAYOUT_LISTITEMMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_message, LAYOUT_VIEWNOMESSAGE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, R.layout.list_item_message yields 6 and reaches the LAYOUT_LISTITEMMESSAGE
        // case, while an unknown layout yields 0 and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A missing tag is an error only for known layouts; unknown layouts return null before
            // the tag is read.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLICENSE: {
                    // The tag must match exactly; putting the constant first lets equals return
                    // false for a tag of another type, which then reaches the exception below.
                    if ("layout/activity_license_0".equals(tag)) {
                        return new ActivityLicenseBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_license is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMESSAGEDETAIL: {
                    if ("layout/activity_message_detail_0".equals(tag)) {
                        return new ActivityMessageDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message_detail is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYMESSAGELIST: {
                    if ("layout/activity_message_list_0".equals(tag)) {
                        return new ActivityMessageListBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + tag);
                }
                case LAYOUT_BUTTONMESSAGEDETAIL: {
                    if ("layout/button_message_detail_0".equals(tag)) {
                        return new ButtonMessageDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for button_message_detail is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMESSAGEDETAIL: {
                    if ("layout/fragment_message_detail_0".equals(tag)) {
                        return new FragmentMessageDetailBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_detail is invalid. Received: " + tag);
                }
                case LAYOUT_LISTITEMMESSAGE: {
                    if ("layout/list_item_message_0".equals(tag)) {
                        return new ListItemMessageBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_message is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWNOMESSAGE: {
                    if ("layout/view_no_message_0".equals(tag)) {
                        return new ViewNoMessageBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_no_message is invalid. Received: " + tag);
                }
            }
        }
        // Null for any layout id not in INTERNAL_LAYOUT_ID_LOOKUP.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only for known layouts.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/view_no_message_0" gives R.layout.view_no_message, while
        // "layout/view_no_message" without the suffix gives null, which the ternary turns into 0
        // instead of unboxing it.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids with no entry, such as 5, return null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The library mapper is returned as the single dependency, so the capacity of 1 fits
        // exactly.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * As a nested class it is initialized on first use, so the names are only built when
     * convertBrIdToString is first called.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(6);

        static {
            // These keys equal the constants in BR, so each name matches its BR field.
            sKeys.put(0, "_all");
            sKeys.put(1, "messageList");
            sKeys.put(2, "visibility");
            sKeys.put(3, "handlers");
            sKeys.put(4, "message");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The tag strings are the same ones getDataBinder compares against, mapped back to their
         * resource ids.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            sKeys.put("layout/activity_license_0", R.layout.activity_license);
            sKeys.put("layout/activity_message_detail_0", R.layout.activity_message_detail);
            sKeys.put("layout/activity_message_list_0", R.layout.activity_message_list);
            sKeys.put("layout/button_message_detail_0", R.layout.button_message_detail);
            sKeys.put("layout/fragment_message_detail_0", R.layout.fragment_message_detail);
            sKeys.put("layout/list_item_message_0", R.layout.list_item_message);
            sKeys.put("layout/view_no_message_0", R.layout.view_no_message);
        }
    }

}
