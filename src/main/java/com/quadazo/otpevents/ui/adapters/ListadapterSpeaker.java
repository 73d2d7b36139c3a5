/*
 * Binds a list of speakers to RecyclerView rows, each showing a circular photo loaded with Glide
 * next to the speaker's name and organization. The context and the Glide request manager are
 * captured when a row is created and reused each time a row is bound.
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
import com.quadazo.otpevents.models.Speaker;
import com.quadazo.otpevents.ui.customviews.glide.CircleTransform;

import java.util.ArrayList;

public class ListadapterSpeaker extends RecyclerView.Adapter<ListadapterSpeaker.RecycleViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes show once the
     * adapter is notified.
     */
    private ArrayList<Speaker> items = new ArrayList<>();
    private Context context;

    private RequestManager glide;

    public ListadapterSpeaker(ArrayList<Speaker> items) {
        this.items = items;
    }

    @Override
    public ListadapterSpeaker.RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView creates a holder before it binds one, so context and glide are set here
        // before onBindViewHolder uses them.
        this.context = parent.getContext();

        glide = Glide.with(parent.getContext());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listadapter_speaker, parent, false);
        return new ListadapterSpeaker.RecycleViewHolder(v);
    }

    public ArrayList<Speaker> getItems() {
        return items;
    }

    /**
     * Replaces the list without notifying, so the caller must call a notify method afterwards for
     * the RecyclerView to redraw.
     */
    public void setItems(ArrayList<Speaker> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        Speaker speaker = items.get(position);

        // The photo file name is appended to the media base address; the placeholder shows
        // while the image loads or if it fails.
        glide.load(System.getProperty("otpevents.media_url", "https://app-media.example/") + speaker.getPhoto_file_name())
                .transform(new CircleTransform(context))
                .dontAnimate()
                .placeholder(R.drawable.otp_event_app_speaker_placeholder_icon)
                .into(holder.img);

        holder.name.setText(speaker.getName());
        holder.desc.setText(speaker.getOrganization());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    class RecycleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout all;
        ImageView img;
        TextView name;
        TextView desc;

        RecycleViewHolder(View v) {
            super(v);

            all = (LinearLayout) v.findViewById(R.id.all);
            img = (ImageView) v.findViewById(R.id.img);
            name = (TextView) v.findViewById(R.id.name);
            desc = (TextView) v.findViewById(R.id.desc);
        }
    }
}
