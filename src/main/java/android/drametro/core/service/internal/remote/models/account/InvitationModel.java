/*
 * Declares no fields, so a serialized instance carries only its class and serialVersionUID.
 */
package android.drametro.core.service.internal.remote.models.account;

import java.io.Serializable;

/**
 * 邀请信息，以数组形式放在 Intent extra 中传递，因此需可序列化
 */
public class InvitationModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
