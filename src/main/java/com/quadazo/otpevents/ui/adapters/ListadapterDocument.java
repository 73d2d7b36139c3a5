/*
 * Adapts a list of Document objects to list rows, inflating the row layout only when no recycled
 * view is passed in and setting its name text from the item at that position.
 */
package com.quadazo.otpevents.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.Document;

import java.util.ArrayList;

/**
 * Event book document rows, each showing the document's name.
 */
public class ListadapterDocument extends ArrayAdapter<Document> {

    private LayoutInflater layoutInflater;

    public ListadapterDocument(Context context, ArrayList<Document> items) {
        super(context, R.layout.listadapter_document, items);
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row already holds the layout, so inflation is skipped; passing parent with
        // false gives the row the list's layout params without attaching it.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.listadapter_document, parent, false);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(getItem(position).getName());

        return convertView;
    }
}
