/*
 * A minimal BaseAppCtx that reports an empty sub-app package name and gives null for both the DAO
 * session and the DAO master.
 */
package android.drametro.core.TEST;

import android.drametro.core.app.BaseAppCtx;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;

public class TestAppCtx extends BaseAppCtx {
	@Override
	public String getSubAppPackName() {
		return "";
	}

	@Override
	public AbstractDaoSession getDaoSession() {
		return null;
	}

	@Override
	public AbstractDaoMaster getDaoMaster() {
		return null;
	}

}
