package com.drametro.swift.parent.combeans.flowbeans.entitis.album;

import java.io.Serializable;

/**
 * A parent who claimed a photo of the album (FMAlbum's claim_parent_list), as the server sends
 * claimers: user id, avatar url and name.
 */
public class FMAlbumParentClaimer implements Serializable {

    private String userid;
    private String avatarurl;
    private String name;
}
