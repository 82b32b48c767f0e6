/*
 * Lets a model turn itself into a Draft record for saving.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis;

import android.drametro.core.db.Draft;

public interface Draftor {
    Draft toDraft();
}
