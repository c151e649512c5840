package com.belravel.common.android.bus.events;

/**
 * Posted on the app's bus (RxBus) when the user logs out of the ticketing account.
 */
public class TicketMasterLogOutEvent {
}
