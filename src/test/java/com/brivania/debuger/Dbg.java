package com.brivania.debuger;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.debuger.activity.FYDebuggerActivity;
import com.brivania.stub.host.Launch;

/** Steps shared by the debugger tests, through the demo app as the launcher runs it. */
class Dbg {

    /** Starts the demo on a debug device and taps the debug button over MainActivity. */
    static void open() {
        new FYStorageUtils().setString("IS_DEBUG_DEVICE", "1");
        Launch.boot();
        Launch.step("tap:fy_debug_button");
        assertEquals(FYDebuggerActivity.class, Launch.top().getClass());
    }

    /** Taps the grid or list item that shows text, as a touch on it would. */
    static void item(String text) {
        View view = Launch.find(text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Launch.settle(300);
    }

    static boolean debugButtonShown() {
        return Launch.top().getWindow().getDecorView().findViewWithTag("fy_debug_button") != null;
    }
}
