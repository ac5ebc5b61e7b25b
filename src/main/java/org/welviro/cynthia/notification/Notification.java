/*
 * Carries no data; Notifier queues instances of it as they are.
 */
package org.welviro.cynthia.notification;

public class Notification {

}
