/*
 * Base for feed models kept in the local flow cache. It holds one integer cache state, which
 * starts at the ordinal of CacheStore.State.ORIGIN_UNDEFINED. Subclasses read and write that state
 * and supply the timestamp used to order items.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis;

import android.drametro.core.db.CachedFlow;

import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.IFlowCacheable;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.io.Serializable;

public abstract class AbsCachedFlowModel implements IFlowCacheable,Serializable,IListTypesItem{

    /**
     * The state is stored as an enum ordinal, not as the enum itself, so every comparison (such as
     * isCStateUndefined) must compare against an ordinal too.
     */
    protected int cstate = CacheStore.State.ORIGIN_UNDEFINED.ordinal();

    public AbsCachedFlowModel() {
        this(null);
    }

    /**
     * The CachedFlow argument is ignored, and the no-argument constructor passes null here.
     */
    public AbsCachedFlowModel(CachedFlow model) {
    }

    @Override
    public String getUniqueKey() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    public void setCState(int cstate) {
        this.cstate=cstate;
    }

    public int getCState(){
        return cstate;
    }

    /**
     * Dereferences the model, so a null argument throws NullPointerException.
     */
    public static boolean isCStateUndefined(AbsCachedFlowModel model){
        return model.getCState()== CacheStore.State.ORIGIN_UNDEFINED.ordinal();
    }

    public abstract long getCTimeStamp();
}
