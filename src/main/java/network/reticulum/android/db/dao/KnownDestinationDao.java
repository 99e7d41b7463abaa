/*
 * Declares access to KnownDestinationEntity records: lookup by byte-array hash, upsert, a listing
 * of every record, and an int count.
 */
package network.reticulum.android.db.dao;

import java.util.List;

import network.reticulum.android.db.entity.KnownDestinationEntity;

public interface KnownDestinationDao {

    KnownDestinationEntity getByHash(byte[] hash);

    void upsert(KnownDestinationEntity destination);

    List<KnownDestinationEntity> getAll();

    int count();
}
