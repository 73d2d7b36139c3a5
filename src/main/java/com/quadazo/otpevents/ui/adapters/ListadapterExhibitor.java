/*
 * Binds a list of exhibitors to RecyclerView rows that show a circular photo, the exhibitor's name
 * and its organization. onCreateViewHolder inflates the row layout and also stores the parent's
 * context and a Glide request manager in fields. onBindViewHolder uses those fields to load each
 * photo, so binding depends on at least one view holder having been created first.
 */
package com.quadazo.otpevents.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.Exhibitor;
import com.quadazo.otpevents.ui.customviews.glide.CircleTransform;

import java.util.ArrayList;

public class ListadapterExhibitor extends RecyclerView.Adapter<ListadapterExhibitor.RecycleViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument, and getItems returns that same
     * list, so edits to it show once the adapter is notified.
     */
    private ArrayList<Exhibitor> items = new ArrayList<>();
    private Context context;
    private RequestManager glide;

    public ListadapterExhibitor(ArrayList<Exhibitor> items) {
        this.items = items;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        glide = Glide.with(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listadapter_exhibitor, parent, false);
        return new RecycleViewHolder(view);
    }

    public ArrayList<Exhibitor> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int i) {
        Exhibitor item = items.get(i);

        // The photo URL is the media base from the otpevents.media_url system property plus the
        // stored file name. The image is cropped to a circle, shows a placeholder icon until it
        // loads, and appears without a fade-in.
        glide.load(System.getProperty("otpevents.media_url", "https://events.example/") + item.getPhoto_file_name())
                .transform(new CircleTransform(context))
                .dontAnimate()
                .placeholder(R.drawable.otp_event_app_exhibitor_placeholder_icon)
                .into(holder.img);

        holder.name.setText(item.getName());
        holder.desc.setText(item.getOrganization());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout all;
        ImageView img;
        TextView name;
        TextView desc;

        RecycleViewHolder(View view) {
            super(view);
            all = (LinearLayout) view.findViewById(R.id.all);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);
        }
    }

}
