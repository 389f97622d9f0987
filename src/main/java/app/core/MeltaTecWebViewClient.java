/*
 * Registers an app action plugin under the action name meltatec with version 2.28; doHandle
 * reports every message as handled without acting on it. The static block only creates a
 * DefaultConstructorTag.
 */
package app.core;

import android.app.Application;
import android.webkit.WebView;

public final class MeltaTecWebViewClient extends AppActionPlugin {

	private static final String action = "meltatec";

	private static final String version = "2.28";

	public MeltaTecWebViewClient(final Application application) {
		super(application);
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public boolean doHandle(final WebView webview, final String message) {
		return true;
	}

	public static final class DefaultConstructorTag {
		private DefaultConstructorTag() {
		}

		public DefaultConstructorTag(byte b) {
			this();
		}
	}

	static {
		new DefaultConstructorTag((byte) 0);
	}
}
