package android.drametro.core.service.internal.remote.models;

/**
 * 接口返回中的 "result" 部分，status 为 0 表示成功
 */
public class CommonResult {

	private int status;

	public int getStatus() {
		return status;
	}
}
