/*
 * Repository with no members of its own, using only what BaseRepository provides.
 */
package com.syvotia.mmtp.persistence;

import com.syvotia.mmtp.base.BaseRepository;

public class DefaultRepository extends BaseRepository {

}
