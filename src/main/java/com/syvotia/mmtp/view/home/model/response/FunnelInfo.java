/*
 * Groups five typed project lists into a single response object. Each getter returns the stored
 * List reference itself and each setter keeps the passed reference, so a change made to a list
 * through any holder shows up for every other holder.
 */
package com.syvotia.mmtp.view.home.model.response;

import java.util.List;

public class FunnelInfo {
    /**
     * All five lists stay null until set, so callers must check for null before iterating, not
     * only for an empty list.
     */
    private List<DoProject> doProjectVOS;
    private List<EoiProject> eoiProjectVOS;
    private List<FallProject> fallProjectVOS;
    private List<FinishProject> finishProjectVOS;
    private List<TalkProject> talkProjectVOS;

    public List<EoiProject> getEoiProjectVOS() {
        return this.eoiProjectVOS;
    }

    public void setEoiProjectVOS(List<EoiProject> eoiProjectVOS) {
        this.eoiProjectVOS = eoiProjectVOS;
    }

    public List<DoProject> getDoProjectVOS() {
        return this.doProjectVOS;
    }

    public void setDoProjectVOS(List<DoProject> doProjectVOS) {
        this.doProjectVOS = doProjectVOS;
    }

    public List<TalkProject> getTalkProjectVOS() {
        return this.talkProjectVOS;
    }

    public void setTalkProjectVOS(List<TalkProject> talkProjectVOS) {
        this.talkProjectVOS = talkProjectVOS;
    }

    public List<FallProject> getFallProjectVOS() {
        return this.fallProjectVOS;
    }

    public void setFallProjectVOS(List<FallProject> fallProjectVOS) {
        this.fallProjectVOS = fallProjectVOS;
    }

    public List<FinishProject> getFinishProjectVOS() {
        return this.finishProjectVOS;
    }

    public void setFinishProjectVOS(List<FinishProject> finishProjectVOS) {
        this.finishProjectVOS = finishProjectVOS;
    }
}
