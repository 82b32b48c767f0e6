/*
 * Declares album persistence: saving album and claimer payloads received over the WebSocket,
 * paging stored albums, and reading or writing who claimed an album.
 */
package android.drametro.core.service.internal.db;

import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.db.AlbumItem;

import java.util.List;

public interface AlbumDBService {

    void saveAlbumListWithWsSocketData(List<String> data);

    void saveAlbumClaimersWithWsSocketData(List<String> data);


    List<AlbumItem> loadAlbumItems(final int offset,final int size);

    NameCard[] loadClaimers(AlbumItem item);

    void saveClaimers(AlbumItem item,  List<NameCard> nameCards);

}
