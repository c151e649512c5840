package com.dranotix.tickets.event_tickets

/**
 * Orders tickets by transfer state, then resale state, then seat position: TRANSFER PENDING first,
 * then TRANSFER COMPLETE, POSTED, PENDING POSTED and SOLD, then all others. These status checks
 * ignore case.
 */
class EventTicketComparator : Comparator<TmxEventTicketsResponseBody.EventTicket> {
    override fun compare(ticket1: TmxEventTicketsResponseBody.EventTicket,
                         ticket2: TmxEventTicketsResponseBody.EventTicket): Int {
        // When both tickets share one of the two transfer statuses, in any case, they are ordered
        // by section, row and seat.
        if (ticket1.mTransferStatus != null && ticket2.mTransferStatus != null &&
                ticket1.mTransferStatus.equals(ticket2.mTransferStatus, ignoreCase = true) &&
                (ticket1.mTransferStatus.equals("TRANSFER PENDING", ignoreCase = true) ||
                        ticket1.mTransferStatus.equals("TRANSFER COMPLETE", ignoreCase = true))) {
            return compareTicketsBySecRowSeat(ticket1, ticket2)
        }
        if (ticket1.mTransferStatus != null && ticket1.mTransferStatus.equals("TRANSFER PENDING", ignoreCase = true)) {
            return -1
        }
        if (ticket2.mTransferStatus != null && ticket2.mTransferStatus.equals("TRANSFER PENDING", ignoreCase = true)) {
            return 1
        }
        if (ticket1.mTransferStatus != null && ticket1.mTransferStatus.equals("TRANSFER COMPLETE", ignoreCase = true)) {
            return -1
        }
        if (ticket2.mTransferStatus != null && ticket2.mTransferStatus.equals("TRANSFER COMPLETE", ignoreCase = true)) {
            return 1
        }

        // Same rule for posting status. It is reached only when neither ticket has one of the
        // transfer statuses above.
        if (ticket1.mPostingStatus != null &&
                ticket2.mPostingStatus != null &&
                ticket1.mPostingStatus.equals(ticket2.mPostingStatus, ignoreCase = true) &&
                (ticket1.mPostingStatus.equals("POSTED", ignoreCase = true) ||
                        ticket1.mPostingStatus.equals("PENDING POSTED", ignoreCase = true) ||
                        ticket1.mPostingStatus.equals("SOLD", ignoreCase = true))) {
            return compareTicketsBySecRowSeat(ticket1, ticket2)
        }
        if (ticket1.mPostingStatus != null && ticket1.mPostingStatus.equals("POSTED", ignoreCase = true)) {
            return -1
        }
        if (ticket2.mPostingStatus != null && ticket2.mPostingStatus.equals("POSTED", ignoreCase = true)) {
            return 1
        }
        if (ticket1.mPostingStatus != null &&
                ticket1.mPostingStatus.equals("PENDING POSTED", ignoreCase = true)) {
            return -1
        }
        if (ticket2.mPostingStatus != null &&
                ticket2.mPostingStatus.equals("PENDING POSTED", ignoreCase = true)) {
            return 1
        }
        if (ticket1.mPostingStatus != null &&
                ticket1.mPostingStatus.equals("SOLD", ignoreCase = true)) {
            return -1
        }
        if (ticket2.mPostingStatus != null &&
                ticket2.mPostingStatus.equals("SOLD", ignoreCase = true)) {
            return 1
        }
        // Tickets with none of the statuses above compare only by seat position.
        return compareTicketsBySecRowSeat(ticket1, ticket2)
    }

    /**
     * Sorts two ticket events considering notch seat position between the following seat attributes:
     * 1. Section > 2. Row > 3. Seat number
     */
    private fun compareTicketsBySecRowSeat(ticket1: TmxEventTicketsResponseBody.EventTicket, ticket2: TmxEventTicketsResponseBody.EventTicket) : Int {
        val sectionResult = compareAlphanumeric(ticket1.mSectionLabel, ticket2.mSectionLabel)

        if (sectionResult != 0) {
            return sectionResult
        }

        val rowResult = compareAlphanumeric(ticket1.mRowLabel, ticket2.mRowLabel)

        if (rowResult != 0) {
            return rowResult
        }

        return compareAlphanumeric(ticket1.mSeatLabel, ticket2.mSeatLabel)
    }

    companion object {
        /**
         * Compares two strings in an alphanumeric way:
         * "a1" < "a2" < "a3" ... < "a11" < "a21" ... < "b2" < "b10".
         * Helpful for comparing Card Rows, Seat Numbers and Section names
         */
        fun compareAlphanumeric(str1: String?, str2: String?): Int {
            // Null and empty are treated alike and sort before any non-empty string. Two of them
            // compare as equal.
            if (str1.isNullOrEmpty() || str2.isNullOrEmpty()) {
                if (str1.isNullOrEmpty() && !str2.isNullOrEmpty()) {
                    return -1
                } else if (!str1.isNullOrEmpty() && str2.isNullOrEmpty()) {
                    return 1
                } else if (str1.isNullOrEmpty()){
                    return 0
                }
            }

            var c1: Char
            var c2: Char
            var i1: Int
            var i2: Int
            var diff: Long
            var i = 0
            // Both strings are non-empty here, since any null or empty input returned above. A
            // string that is a prefix of the other sorts first, so "a" < "ab".
            while (i < str1!!.length || i < str2!!.length) { /* check whether str1 has run out of characters */ if (i >= str1.length) {
                return -1
            } /* check whether str2 has run out of characters */ else if (i >= str2.length) {
                return 1
            }

                /* extract the next character of each string */
                c1 = str1[i]
                c2 = str2[i]
                when {
                    // A digit sorts before a non-digit at the same position, so "1a" < "a1".
                    Character.isDigit(c1) && !Character.isDigit(c2) -> { /* we have a digit in str1 but not in str2 */
                        return -1
                    }
                    !Character.isDigit(c1) && Character.isDigit(c2) -> { /* we have a digit in str2 but not in str1 */
                        return 1
                    }
                    // Only reached when both characters are digits, because the mixed cases
                    // returned above.
                    Character.isDigit(c1) || Character.isDigit(c2) -> { /* both are digits so we extract the two numbers then sort */
                        i1 = i + 1
                        i2 = i + 1
                        val sb1 = StringBuilder()
                        val sb2 = StringBuilder()

                        /* append the string, starting with the first digit -
                               * keep incrementing until we're out of characters or until we encounter a
                               * non digit */
                        for (j in i until str1.length) {
                            c1 = str1[j]
                            if (Character.isDigit(c1)) {
                                sb1.append(c1)
                            } else {
                                i1 = j
                                break
                            }
                        }
                        for (j in i until str2.length) {
                            c2 = str2[j]
                            if (Character.isDigit(c2)) {
                                sb2.append(c2)
                            } else {
                                i2 = j
                                break
                            }
                        }
                        // Digit runs compare by numeric value, so "a2" < "a10" even though '1' <
                        // '2'.
                        diff = sb1.toString().toLong() - sb2.toString().toLong()
                        if (diff == 0L) {
                            // When the numbers are equal, scanning resumes at the later of the two
                            // positions where a non-digit was found.
                            i = Math.max(i1, i2)
                        } else {
                            return Math.signum(diff.toDouble()).toInt()
                        }
                    }
                    c1 == c2 -> { /* characters are the same */ i++
                    }
                    else -> { /* we have two different characters so we return the difference */
                        // Other characters compare by code value, so ASCII uppercase letters sort
                        // before lowercase.
                        return Math.signum((c1 - c2).toDouble()).toInt()
                    }
                }

        }
            return 0
        }
    }
}
