/*
 * Gallery subclass with only the constructor used when inflating from layout XML, so layouts can
 * name it.
 */
package com.wellalor.jewelleryphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A list that scrolls sideways, as the editor's colour row. */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
