/*
 * Callback contract that delivers a list of video models and a live-status string to whoever
 * implements it.
 */
package com.dortanex.qts.listeners;

import com.dortanex.qts.student.model.VideoModel;

import java.util.List;

public interface VideoListener {
    void getVideoData(List<VideoModel> list);

    void getLiveStatus(String status);
}
