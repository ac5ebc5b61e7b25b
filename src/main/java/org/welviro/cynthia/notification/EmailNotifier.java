/*
 * Notifier whose delivery step does nothing and returns false for every notification.
 */
package org.welviro.cynthia.notification;

public class EmailNotifier extends Notifier {

	@Override
	protected boolean doNotify(Notification notification) {
		return false;
	}
}
