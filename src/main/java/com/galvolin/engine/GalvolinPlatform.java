/*
 * Boots the platform layer from the app's run config. init reads the config, loads the class its
 * platformProxy names, builds it reflectively and keeps it as the static instance that getInstance
 * returns. The constructor has the subclass fill the managers, then registers the user and toolbar
 * managers with the controller's event manager; release undoes that registration. The activity
 * lifecycle calls forward to the managers: pause and resume hide and show the toolbar, and
 * activity results go to the payment manager.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.galvolin.utils.NotProguard;

/**
 * The platform SDK's entry point. init creates the platform proxy that the run config names.
 */
public abstract class GalvolinPlatform implements NotProguard {

	public interface PlatformInitCompleteCallback {
		void onPlatformInitComplete(int code);
	}

	/**
	 * Set only by init and cleared by release, so it is null before init and after release.
	 */
	private static GalvolinPlatform instance;

	private final GalvolinRunConfig config;
	protected AbstractUserManager userManager;
	protected AbstractPaymentManager paymentManager;
	protected AbstractToolBarManager toolbarManager;

	protected GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		this.config = config;
		// Runs inside this constructor, before any subclass field initializers, and must set
		// userManager and toolbarManager, which are registered next.
		createManager();
		// A login's own handler hears it before the toolbar's account events do.
		GalvolinController.getInstance().getEventManager().addListener(userManager);
		GalvolinController.getInstance().getEventManager().addListener(toolbarManager);
	}

	protected abstract void createManager();

	public static void init(Activity activity, PlatformInitCompleteCallback callback) {
		GalvolinRunConfig config = GalvolinRunConfig.initFromXML(activity);
		try {
			// The proxy class needs a public constructor taking (GalvolinRunConfig,
			// PlatformInitCompleteCallback); a missing class or constructor, or a constructor that
			// throws, ends as the IllegalStateException below.
			instance = (GalvolinPlatform) Class.forName(config.getPlatformProxy())
					.getConstructor(GalvolinRunConfig.class, PlatformInitCompleteCallback.class)
					.newInstance(config, callback);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + config.getPlatformProxy(), e);
		}
	}

	public static GalvolinPlatform getInstance() {
		return instance;
	}

	public static void release() {
		if (instance == null) {
			return;
		}
		// Toolbar resources are released before both managers stop hearing session events; the
		// instance is then dropped, so getInstance returns null until the next init.
		instance.toolbarManager.release();
		GalvolinController.getInstance().getEventManager().removeListener(instance.toolbarManager);
		GalvolinController.getInstance().getEventManager().removeListener(instance.userManager);
		instance = null;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public PaymentManager getPaymentManager() {
		return paymentManager;
	}

	public AbstractToolBarManager getToolbarManager() {
		return toolbarManager;
	}

	public String getChannel() {
		return config.getChannel();
	}

	public String getAppID() {
		return config.getAppId();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code travels as text, so -1 becomes "-1", and the intent travels as its URI
		// string, or as null when no intent came back.
		paymentManager.notifyActivityPayResult(requestCode, String.valueOf(resultCode),
				data == null ? null : data.toUri(0));
	}

	public void onActivityNewIntent(Intent intent) {
	}

	public void onActivityPause() {
		toolbarManager.hide();
	}

	public void onActivityRestart() {
	}

	public void onActivityResume() {
		toolbarManager.show();
	}

	public void onActivityStart() {
	}

	public void onActivityStop() {
	}

	/**
	 * This platform has no exit screen: the handler hears onExit at once.
	 */
	public void exit(Activity activity, ExitHandler handler) {
		handler.handleEvent();
	}
}
