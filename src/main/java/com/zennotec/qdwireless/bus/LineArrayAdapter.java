package com.zennotec.qdwireless.bus;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * An ArrayAdapter over the route names, one row of the given layout each.
 */
public class LineArrayAdapter<T> extends ArrayAdapter<T> {

    public LineArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }
}
