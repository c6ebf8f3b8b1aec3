package com.obvalin.teatalk.model.social;

import com.obvalin.teatalk.model.sync.TContact;

/**
 * An @-mention notice in a topic (comment_type 1); userId is the mentioning user.
 */
public class SocialAt extends BaseComment {
    public long userId;
    public TContact userContact;

    public SocialAt() {
        // Every instance carries type 1, the mention kind.
        type = 1;
    }
}
