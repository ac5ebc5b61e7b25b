/*
 * Base for notification senders: notify only enqueues the notification in a per-instance lock-free
 * queue and reports whether it was added. Subclasses drain the queue with pollCache and deliver
 * each item through doNotify. pollCache returns null once the queue is empty, and the queue
 * rejects a null notification with a NullPointerException.
 */
package org.welviro.cynthia.notification;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class Notifier {
	
	private NotificationCache<Notification> _cache = new NotificationCache<Notification>();

	public boolean notify(Notification notification){
		return cache(notification);
	}
	
	protected boolean cache(Notification notification){
		return _cache.add(notification);
	}
	
	protected Notification pollCache(){
		return _cache.poll();
	}

	protected abstract boolean doNotify(Notification notification);
	
	static class NotificationCache<T>{
		
		private ConcurrentLinkedQueue<T> _queue = new ConcurrentLinkedQueue<T>();
		
		public boolean add(T e){
			return _queue.add(e);
		}
		
		public T poll(){
			return _queue.poll();
		}
	}
}
