/*
 * Exit callback whose handleEvent calls onExit; GalvolinPlatform.exit is what triggers it.
 */
package com.galvolin.event.handler;

public abstract class ExitHandler {

	public final void handleEvent() {
		onExit();
	}

	protected abstract void onExit();

	protected abstract void onCancel();
}
