/*
 * Copies event-level details from one EventInfo onto every ticket of that event, then adds resale
 * and transfer totals back onto the same EventInfo. map clears the totals first. For each ticket
 * it fills the shared fields and runs computePostingStatus and computeTransferStatus, and both of
 * these add to eventInfo as they go. The status checks are exact, case-sensitive matches, so a
 * status in any other casing adds nothing.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.network.TmxNetworkUtil

class EventTicketMapper {

    fun map(tickets: List<TmxEventTicketsResponseBody.EventTicket>,
            eventInfo: TmxEventListModel.EventInfo,
            eventDescription: String) {
        // The totals are cleared before the loop because the two compute methods only add to them.
        resetEventInfoCounts(eventInfo)
        for (ticket in tickets) {
            ticket.mEventId = eventInfo.mEventId
            // A ticket's own non-blank name is kept; a null, empty or whitespace-only name takes
            // the event's name.
            ticket.mEventName = if (ticket.mEventName.isNullOrBlank()) {
                eventInfo.mEventName
            } else
                ticket.mEventName
            ticket.mEventDescription = eventDescription
            ticket.mEventImageLink = eventInfo.mEventImageLink
            ticket.mIsPastEvent = eventInfo.mIsPastEvent
            ticket.mArtistId = eventInfo.mArtistId
            ticket.mArtistName = eventInfo.mArtistName
            ticket.mEventDate = eventInfo.mEventDate
            ticket.mVenue = eventInfo.mEventVenue
            ticket.mVenueDetails = eventInfo.mEventVenueDetails
            ticket.mIsF2FExchangeEnabled = eventInfo.mF2FExchangeEnabled
            ticket.mStreamingEvent = eventInfo.mStreamingEvent
            ticket.mPromoterBranding = eventInfo.mPromoterBranding
            ticket.mUseTmtt = eventInfo.mUseTmtt
            computePostingStatus(eventInfo, ticket)
            computeTransferStatus(eventInfo, ticket)
        }
    }

    private fun computePostingStatus(eventInfo: TmxEventListModel.EventInfo, ticket: TmxEventTicketsResponseBody.EventTicket) {
        when (ticket.mPostingStatus) {
            "POSTED", "PENDING POSTED" -> {
                // Both listed states count the ticket once toward the resale total. For example,
                // after a reset, two POSTED tickets and one SOLD ticket give mResaleCount 3 and
                // mResaleSoldCount 1.
                ticket.mResaleListedCount = 1
                ++eventInfo.mResaleCount
            }
            "SOLD" -> {
                ticket.mResaleSoldCount = 1
                ++eventInfo.mResaleSoldCount
                ++eventInfo.mResaleCount
            }
        }
    }

    private fun computeTransferStatus(eventInfo: TmxEventListModel.EventInfo, ticket: TmxEventTicketsResponseBody.EventTicket) {
        when (ticket.mTransferStatus) {
            "TRANSFER PENDING" -> {
                // A pending transfer adds the ticket's own mTransferSentCount to both totals
                // rather than 1, while a completed transfer below adds exactly 1.
                eventInfo.mTransferCount += ticket.mTransferSentCount
                eventInfo.mTransferSentCount += ticket.mTransferSentCount
            }
            "TRANSFER COMPLETE" -> {
                ticket.mTransferClaimedCount = 1
                ++eventInfo.mTransferCompleteCount
                ++eventInfo.mTransferCount
            }
        }
    }

    private fun resetEventInfoCounts(eventInfo: TmxEventListModel.EventInfo) {
        // When the device is offline, the old totals are kept and this map call adds its tickets
        // on top of them.
        if (TmxNetworkUtil.isDeviceConnected()) {
            eventInfo.mResaleCount = 0
            eventInfo.mResaleSoldCount = 0
            eventInfo.mTransferCount = 0
            eventInfo.mTransferCompleteCount = 0
            eventInfo.mTransferSentCount = 0
        }
    }
}
