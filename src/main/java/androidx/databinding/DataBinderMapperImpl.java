package androidx.databinding;

import android.view.View;

import com.obvomex.app1.R;
import com.obvomex.app1.databinding.ActivityAuthBindingImpl;
import com.obvomex.app1.databinding.ActivityHomeBindingImpl;
import com.obvomex.app1.databinding.FragmentHomeBinding;

/**
 * The mapper DataBindingUtil instantiates: it creates the binding of each data-binding layout, found by layout
 * id or by the tag its root carries ("layout/NAME_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_auth) {
            return new ActivityAuthBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_home) {
            return new ActivityHomeBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.fragment_home) {
            return new FragmentHomeBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No data-binding layout has a <merge> root, so no binding spans several views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_auth_0":
                return R.layout.activity_auth;
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts have no variables bound by id.
        return null;
    }
}
