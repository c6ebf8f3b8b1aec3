/*
 * Pairs a MomentUnite with a Moment as one list entry; both references start null and are set on
 * their own, with nothing checking that they match.
 */
package com.syvotia.mmtp.view.find.model.response;

/**
 * Project 及对应的 Moment 列表数据
 */
public class MomentItem {
    private MomentUnite momentUniteVO;
    private com.syvotia.mmtp.view.find.model.response.Moment momentVO;

    public MomentUnite getMomentUniteVO() {
        return momentUniteVO;
    }

    public void setMomentUniteVO(MomentUnite momentUniteVO) {
        this.momentUniteVO = momentUniteVO;
    }

    public com.syvotia.mmtp.view.find.model.response.Moment getMomentVO() {
        return momentVO;
    }

    /**
     * The plain Moment here is the same class in this package that the getter names in full.
     */
    public void setMomentVO(Moment momentVO) {
        this.momentVO = momentVO;
    }
}
