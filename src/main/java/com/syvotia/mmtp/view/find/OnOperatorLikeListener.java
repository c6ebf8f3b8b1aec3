/*
 * Callback a feed row uses to report a like tap or a comment tap for one business id.
 */
package com.syvotia.mmtp.view.find;

public interface OnOperatorLikeListener {
    void operatorLike(long businessId, int like);
    void operatorComment(long businessId, int businessType);
}
