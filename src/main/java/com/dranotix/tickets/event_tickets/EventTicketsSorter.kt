/*
 * Orders tickets by a status rank, then by the letters of the section label, then by its number,
 * then by row and seat. The status itself is derived from the transfer and posting fields. The
 * sort builds a chain of comparators: each one calls the one before it and looks at its own key
 * only on a tie. sortedWith returns a new, stably sorted list and leaves the receiver unchanged.
 */
package com.dranotix.tickets.event_tickets

import kotlin.comparisons.compareValues

/**
 * A lower rank sorts first, so regular tickets lead and canceled ones come last.
 */
private const val REGULAR = 0
private const val UPSELL = 1
private const val SENT = 2
private const val LISTED = 3
private const val CLAIMED = 4
private const val SOLD = 5
private const val VOIDED = 6
private const val CANCELED = 7


fun List<TmxEventTicketsResponseBody.EventTicket>.sort(): List<TmxEventTicketsResponseBody.EventTicket> {
    val statusComparator = object : Comparator<TmxEventTicketsResponseBody.EventTicket> {
        override fun compare(ticket1: TmxEventTicketsResponseBody.EventTicket, ticket2: TmxEventTicketsResponseBody.EventTicket): Int {
            // The when is exhaustive over EventTicketStatus, so a new status value needs a rank
            // here and in the matching block below before this compiles.
            val status = when (ticket1.getStatus()) {
                EventTicketStatus.REGULAR -> REGULAR
                EventTicketStatus.UPSELL -> UPSELL
                EventTicketStatus.SENT -> SENT
                EventTicketStatus.LISTED -> LISTED
                EventTicketStatus.CLAIMED -> CLAIMED
                EventTicketStatus.SOLD -> SOLD
                EventTicketStatus.VOIDED -> VOIDED
                EventTicketStatus.CANCELED -> CANCELED
            }
            val status2 = when (ticket2.getStatus()) {
                EventTicketStatus.REGULAR -> REGULAR
                EventTicketStatus.UPSELL -> UPSELL
                EventTicketStatus.SENT -> SENT
                EventTicketStatus.LISTED -> LISTED
                EventTicketStatus.CLAIMED -> CLAIMED
                EventTicketStatus.SOLD -> SOLD
                EventTicketStatus.VOIDED -> VOIDED
                EventTicketStatus.CANCELED -> CANCELED
            }

            return compareValues(status, status2)
        }
    }

    val sectionNameComparator = object : Comparator<TmxEventTicketsResponseBody.EventTicket> {
        override fun compare(ticket1: TmxEventTicketsResponseBody.EventTicket, ticket2: TmxEventTicketsResponseBody.EventTicket): Int {
            // The status rank decides first; the section name matters only on a tie.
            statusComparator.compare(ticket1, ticket2).takeIf { it != 0 }?.let { return it }

            // Digits are stripped so only the letters are compared, e.g. "A12" and "A3" both give
            // "A" and tie here. A null label sorts before any string.
            val sectionName1 = ticket1.mSectionLabel?.replace("[0-9]".toRegex(), "")
            val sectionName2 = ticket2.mSectionLabel?.replace("[0-9]".toRegex(), "")

            return compareValues(sectionName1, sectionName2)
        }
    }

    val sectionNumberComparator = object : Comparator<TmxEventTicketsResponseBody.EventTicket> {
        override fun compare(ticket1: TmxEventTicketsResponseBody.EventTicket, ticket2: TmxEventTicketsResponseBody.EventTicket): Int {
            sectionNameComparator.compare(ticket1, ticket2).takeIf { it != 0 }?.let { return it }

            // Only the digits are kept and read as a number, so "A12" (12) follows "A3" (3).
            // Digits from separate runs join, e.g. "1B2" gives 12. A label with no digits, or with
            // digits too long for Int, becomes null and sorts first.
            val sectionNumber1 = ticket1.mSectionLabel?.replace("[^0-9]".toRegex(), "")?.toIntOrNull()
            val sectionNumber2 = ticket2.mSectionLabel?.replace("[^0-9]".toRegex(), "")?.toIntOrNull()

            return compareValues(sectionNumber1, sectionNumber2)
        }
    }

    val rowComparator = object : Comparator<TmxEventTicketsResponseBody.EventTicket> {
        override fun compare(ticket1: TmxEventTicketsResponseBody.EventTicket, ticket2: TmxEventTicketsResponseBody.EventTicket): Int {
            sectionNumberComparator.compare(ticket1, ticket2).takeIf { it != 0 }?.let { return it }

            // Rows are compared as plain strings, so "10" sorts before "9".
            return compareValues(ticket1.mRowLabel, ticket2.mRowLabel)
        }
    }

    return sortedWith(object : Comparator<TmxEventTicketsResponseBody.EventTicket> {
        override fun compare(ticket1: TmxEventTicketsResponseBody.EventTicket, ticket2: TmxEventTicketsResponseBody.EventTicket): Int {
            rowComparator.compare(ticket1, ticket2).takeIf { it != 0 }?.let { return it }

            // Seat labels are also compared as plain strings, and only when everything above ties.
            return compareValues(ticket1.mSeatLabel, ticket2.mSeatLabel)
        }
    })
}

/**
 * The checks run in order and the first match wins. A TRANSFER PENDING ticket is SENT even if it
 * is posted, and a POSTED ticket is LISTED even with TRANSFER COMPLETE. All text matches ignore
 * case, and a null status fails each check.
 */
fun TmxEventTicketsResponseBody.EventTicket.getStatus(): EventTicketStatus {
    return if ("TRANSFER PENDING".equals(mTransferStatus, ignoreCase = true)) {
        EventTicketStatus.SENT
    } else if ("PENDING POSTED".equals(mPostingStatus, ignoreCase = true) || "POSTED".equals(mPostingStatus, ignoreCase = true)) {
        EventTicketStatus.LISTED
    } else if ("TRANSFER COMPLETE".equals(mTransferStatus, ignoreCase = true)) {
        EventTicketStatus.CLAIMED
    } else if ("PENDING SOLD".equals(mPostingStatus, ignoreCase = true) || "SOLD".equals(mPostingStatus, ignoreCase = true)) {
        EventTicketStatus.SOLD
    }else if (isVoidedOrder()) {
        EventTicketStatus.VOIDED
    } else if ("PENDING CANCELED".equals(mPostingStatus, ignoreCase = true) || "CANCELED".equals(mPostingStatus, ignoreCase = true)) {
        EventTicketStatus.CANCELED
    } else if (mTicketType == TmxEventTicketsResponseBody.EventTicket.TicketType.Upsell) {
        EventTicketStatus.UPSELL
    } else {
        EventTicketStatus.REGULAR
    }
}
