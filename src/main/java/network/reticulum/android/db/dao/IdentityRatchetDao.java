/*
 * Declares lookup by byte-array hash, upsert, and deletion by a long threshold for
 * IdentityRatchetEntity records.
 */
package network.reticulum.android.db.dao;

import network.reticulum.android.db.entity.IdentityRatchetEntity;

public interface IdentityRatchetDao {

    IdentityRatchetEntity getByHash(byte[] hash);

    void upsert(IdentityRatchetEntity ratchet);

    void deleteExpiredBefore(long threshold);
}
