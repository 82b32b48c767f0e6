/*
 * Callback a fragment implements to receive a Bundle from FragmentDataCaller.notifySetDataChanged.
 */
package com.drametro.swift.parent.app.fragments;

import android.os.Bundle;

public interface FragmentDatasetChangedListener
{
    void onDataSetChanged(Bundle data);
}
