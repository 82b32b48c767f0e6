package com.drametro.swift.parent.biz.management.model;

import java.io.Serializable;

/**
 * Version information held by DownloadManager. Nothing reads or writes its content, so it has no
 * members.
 */
public class VersionInfoPo implements Serializable {
}
