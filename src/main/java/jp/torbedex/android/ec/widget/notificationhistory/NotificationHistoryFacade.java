/*
 * Declares a public class in this package with no fields, constructors or methods.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

public class NotificationHistoryFacade {
}
