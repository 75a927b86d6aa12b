/*
 * Creates HnItemView from a built attribute set and checks how itemName, isShowLine and rightType
 * show up in its child views.
 */
package com.norvivel.pig.little.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvivel.pig.little.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HnItemViewTest {
    @Test
    public void attributesAreReadByTheirIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // rightType "2" is expected to hide the right arrow and show the right-hand text, and
        // isShowLine "false" to hide the separator.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itemName, "设置")
                .addAttribute(R.attr.isShowLine, "false")
                .addAttribute(R.attr.rightType, "2")
                .build();
        // The two-argument constructor receives the attributes as it would during XML inflation.
        HnItemView item = new HnItemView(activity, attrs);
        assertEquals("设置", ((TextView) item.findViewById(R.id.tv_left_desc)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.separator_line).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.iv_right_arrow).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.tv_right_desc).getVisibility());
    }
}
