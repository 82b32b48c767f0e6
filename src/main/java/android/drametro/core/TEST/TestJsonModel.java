/*
 * A plain data holder for a float average star level and an int remark count, each read and
 * written through a getter and setter pair.
 */
package android.drametro.core.TEST;

public class TestJsonModel {

	private float averageStarLevel;
	private int remarkCount;

	public float getAverageStarLevel() {
		return averageStarLevel;
	}

	public void setAverageStarLevel(float averageStarLevel) {
		this.averageStarLevel = averageStarLevel;
	}

	public int getRemarkCount() {
		return remarkCount;
	}

	public void setRemarkCount(int remarkCount) {
		this.remarkCount = remarkCount;
	}
}
