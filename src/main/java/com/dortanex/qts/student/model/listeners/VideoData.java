/*
 * Forwards a video list or a live-status string to the VideoListener given at construction, one
 * call each. The listener must be non-null, or either send method throws NullPointerException.
 */
package com.dortanex.qts.student.model.listeners;

import com.dortanex.qts.listeners.VideoListener;
import com.dortanex.qts.student.model.VideoModel;

import java.util.List;

public class VideoData {
    public VideoListener mListener;

    public VideoData(VideoListener listener) {
        this.mListener = listener;
    }

    public void sendVideoData(List<VideoModel> list) {
        mListener.getVideoData(list);
    }

    public void sendLiveStatus(String liveStatus) {
        mListener.getLiveStatus(liveStatus);
    }
}
