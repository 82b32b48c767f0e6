/*
 * Holds one parsed batch of socket messages: the decoded data strings grouped by message type, and
 * the ids of the messages in the order they were read.
 */
package android.drametro.core.net.socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SocketMessageCarrier {
	private Map<String, List<String>> mMap;
	private ArrayList<String> mIds;
	
	public SocketMessageCarrier(Map<String, List<String>> dispatcherMap, ArrayList<String> ids) {
		this.mMap = dispatcherMap;
		this.mIds = ids;
	}
	
	public ArrayList<String> getIds() {
		return mIds;
	}
	public void setIds(ArrayList<String> mIds) {
		this.mIds = mIds;
	}
	public Map<String, List<String>> getMap() {
		return mMap;
	}
	public void setMap(Map<String, List<String>> mMap) {
		this.mMap = mMap;
	}
}
