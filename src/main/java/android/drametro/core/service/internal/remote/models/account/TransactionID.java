/*
 * Holds one request id, readable only through getRequest_id.
 */
package android.drametro.core.service.internal.remote.models.account;

/**
 * 多步验证(更换手机号、安全号)中由服务端下发、下一步带回的请求 id
 */
public class TransactionID {

	private String request_id;

	public String getRequest_id() {
		return request_id;
	}
}
