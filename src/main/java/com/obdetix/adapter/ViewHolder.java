/*
 * Caches the child views of one event row so that EventListAdapter can rebind a recycled row
 * without looking its views up again, and blanks those views before each rebind.
 */
package com.obdetix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetix.R;

import java.io.Serializable;

/**
 * It is Serializable so that a holder can travel in a Bundle, as UserInfoHandler reads one back
 * under the key v.
 */
public final class ViewHolder implements Serializable{
    public ImageView userFace;
    public TextView userName;
    public TextView userLevel;
    public TextView initTime;
    public TextView place;
    public TextView time;
    public TextView timeEnd;
    public RelativeLayout profileLayout;
    public LinearLayout eventDetail;
    public TextView level;
    public TextView personTake;
    public TextView desc;
    public TextView eventCount;
    public TextView note;
    public ImageView pkType;
    public TextView distance;
    public TextView photoCount;
    public TextView commentCount;
    final EventListAdapter adapter;

    public ViewHolder(EventListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Every view is null-checked, so fields that getView never fills, such as eventCount and note,
     * are skipped safely.
     */
    public void reset(){
        
        if (userFace != null) {
            // The default face covers the previous row's avatar until the new image loads.
            userFace.setImageResource(R.drawable.widget_dface);
        }
        if (userName != null) {
            userName.setText("");
        }
        if (userLevel != null) {
            userLevel.setText("");
        }
        if (initTime != null) {
            initTime.setText("");
        }        
        
        if (place != null) {
            place.setText("");
        }
        if (time != null) {
            time.setText("");
        }
        if (timeEnd != null) {
            timeEnd.setText("");
        }
        if (level != null) {
            level.setText("");
        }
        if (eventCount != null) {
            eventCount.setText("");
        }
        if (personTake != null) {
            personTake.setText("");
        }
        if (desc != null) {
            desc.setText("");
        }
        if (note != null) {
            note.setText("");
        }
        if (pkType != null) {
            // Clearing the icon leaves it blank when getView's pkType branches match nothing.
            pkType.setImageDrawable(null);
        }
        if (distance != null) {
            distance.setText("");
        }
        if (photoCount != null) {
            // The photo and comment counts go back to their placeholder words, matching what
            // getView shows for empty or zero counts.
            photoCount.setText("照片");
        }
        if (commentCount != null) {
            commentCount.setText("评论");
        }
    }
}
